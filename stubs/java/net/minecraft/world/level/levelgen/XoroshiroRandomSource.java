// Stand-in for Minecraft's XoroshiroRandomSource: a seeded xoroshiro128++ random source.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class XoroshiroRandomSource implements RandomSource {
    private long lo, hi;

    public XoroshiroRandomSource(long seed) {
        setSeed(seed);
    }

    @Override
    public void setSeed(long seed) {
        lo = mix(seed);
        hi = mix(seed + 0x9E3779B97F4A7C15L);
    }

    /** A 64-bit mix: nearby inputs give unrelated outputs (WorldgenRandom's seeds use it too). */
    static long mix(long z) {
        z = (z ^ z >>> 30) * 0xBF58476D1CE4E5B9L;
        z = (z ^ z >>> 27) * 0x94D049BB133111EBL;
        return z ^ z >>> 31;
    }

    @Override
    public long nextLong() {
        long l = lo, h = hi, r = Long.rotateLeft(l + h, 17) + l;
        h ^= l;
        lo = Long.rotateLeft(l, 49) ^ h ^ h << 21;
        hi = Long.rotateLeft(h, 28);
        return r;
    }

    @Override
    public int nextInt() {
        return (int) nextLong();
    }

    @Override
    public int nextInt(int bound) {
        // Plain remainder with no bound check; the game's source throws on non-positive bounds and
        // avoids modulo bias.
        return (int) Math.floorMod(nextLong() >>> 1, (long) bound);
    }

    @Override
    public boolean nextBoolean() {
        return nextLong() < 0;
    }

    @Override
    public float nextFloat() {
        return (nextLong() >>> 40) * 0x1.0p-24f;
    }

    @Override
    public double nextDouble() {
        return (nextLong() >>> 11) * 0x1.0p-53;
    }

    @Override
    public double nextGaussian() {
        return new java.util.Random(nextLong()).nextGaussian();
    }
}
