// Stand-in for Minecraft's Util: small shared helpers.
package net.minecraft.util;

import java.util.List;

public final class Util {
    private Util() {}

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }

    public static <T> T getRandom(List<T> list, RandomSource random) { return list.get(random.nextInt(list.size())); }
}
