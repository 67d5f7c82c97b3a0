// Stand-in for Minecraft's RandomSupport: seeds for random sources.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomSupport {
    private RandomSupport() {}

    /** A fresh seed that differs from call to call. */
    public static long generateUniqueSeed() {
        return ThreadLocalRandom.current().nextLong() ^ System.nanoTime();
    }
}
