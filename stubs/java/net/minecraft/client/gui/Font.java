// Stand-in for Minecraft's Font: measures and wraps text, every character 6 pixels wide; draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR = 6;

    public int width(String text) {
        return CHAR * text.codePointCount(0, text.length());
    }

    public String plainSubstrByWidth(String text, int width) {
        int n = Math.max(0, Math.min(text.length(), width / CHAR));
        return text.substring(0, n);
    }

    /** Words laid into lines no wider than width (a longer word gets a line of its own). */
    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > width) {
                lines.add(new FormattedCharSequence(line.toString()));
                line.setLength(0);
            }
            line.append(line.isEmpty() ? "" : " ").append(word);
        }
        lines.add(new FormattedCharSequence(line.toString()));
        return lines;
    }
}
