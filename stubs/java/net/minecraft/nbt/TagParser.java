// Stand-in for Minecraft's TagParser: reads SNBT text into a CompoundTag.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) {
        this.s = s;
    }

    /** The compound the whole text spells, e.g. {@code {Count:3b,Name:"x",Pos:[1.0d,2.0d]}}. */
    public static CompoundTag parseCompoundFully(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        p.expect('{');
        CompoundTag tag = p.compound();
        if (p.skip() < text.length()) throw p.error("trailing text");
        return tag;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        CompoundTag tag = new CompoundTag();
        if (peek() == '}') { i++; return tag; }
        do {
            String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
            expect(':');
            tag.put(key, value());
        } while (next(',', '}'));
        return tag;
    }

    private Object value() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') { i++; return compound(); }
        if (c == '"' || c == '\'') return quoted();
        if (c == '[') {
            i++;
            List<Object> list = new ArrayList<>();
            // A B;, I; or L; prefix is skipped, so typed arrays come back as plain lists.
            // Minecraft makes byte, int and long array tags from them.
            if (skip() + 1 < s.length() && s.charAt(i + 1) == ';' && "BIL".indexOf(s.charAt(i)) >= 0) i += 2;
            if (peek() == ']') { i++; return list; }
            do list.add(value()); while (next(',', ']'));
            return list;
        }
        return number(bare());
    }

    private static Object number(String t) {
        if (t.equals("true") || t.equals("false")) return (byte) (t.equals("true") ? 1 : 0);
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            return switch (last) {
                case 'b' -> Byte.parseByte(n);
                case 's' -> Short.parseShort(n);
                case 'l' -> Long.parseLong(n);
                case 'f' -> Float.parseFloat(n);
                case 'd' -> Double.parseDouble(n);
                default -> t.matches("-?\\d+") ? (Object) Integer.parseInt(t) : (Object) Double.parseDouble(t);
            };
        } catch (NumberFormatException e) {
            return t;
        }
    }

    private String bare() throws CommandSyntaxException {
        int start = skip();
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "._+-".indexOf(s.charAt(i)) >= 0)) i++;
        if (i == start) throw error("expected a value");
        return s.substring(start, i);
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(skip());
        StringBuilder b = new StringBuilder();
        for (i++; i < s.length() && s.charAt(i) != q; i++) b.append(s.charAt(i) == '\\' ? s.charAt(++i) : s.charAt(i));
        if (i++ >= s.length()) throw error("unclosed string");
        return b.toString();
    }

    private boolean next(char more, char end) throws CommandSyntaxException {
        char c = peek();
        if (c != more && c != end) throw error("expected '" + more + "' or '" + end + "'");
        i++;
        return c == more;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (peek() != c) throw error("expected '" + c + "'");
        i++;
    }

    private char peek() throws CommandSyntaxException {
        if (skip() >= s.length()) throw error("unexpected end");
        return s.charAt(i);
    }

    private int skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private CommandSyntaxException error(String what) {
        return new CommandSyntaxException(what + " at " + i + ": " + s);
    }
}
