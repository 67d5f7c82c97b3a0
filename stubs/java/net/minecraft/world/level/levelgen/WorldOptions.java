// Stand-in for Minecraft's WorldOptions: a new world's seed.
package net.minecraft.world.level.levelgen;

import java.util.OptionalLong;

public record WorldOptions(long seed) {
    /** A typed seed: none when blank, the number when it is one, else the text's hash. */
    public static OptionalLong parseSeed(String text) {
        String s = text.trim();
        if (s.isEmpty()) {
            return OptionalLong.empty();
        }
        try {
            return OptionalLong.of(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return OptionalLong.of(s.hashCode());
        }
    }
}
