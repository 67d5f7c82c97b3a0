// Stand-in for Minecraft's WorldgenRandom: a random source reseeded per chunk and per feature.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) {
        this.source = source;
    }

    /** Seeds from the level seed and a block column, mixed so that neighbouring columns roll independently; returns the seed. */
    public long setDecorationSeed(long levelSeed, int x, int z) {
        long seed = XoroshiroRandomSource.mix(XoroshiroRandomSource.mix(levelSeed + x) + z);
        setSeed(seed);
        return seed;
    }

    /** Seeds from a decoration seed, a feature's index and its step, mixed likewise. */
    public void setFeatureSeed(long decorationSeed, int index, int step) {
        setSeed(XoroshiroRandomSource.mix(decorationSeed + index + 10_007L * step));
    }

    @Override
    public void setSeed(long seed) {
        source.setSeed(seed);
    }

    @Override
    public int nextInt() {
        return source.nextInt();
    }

    @Override
    public int nextInt(int bound) {
        return source.nextInt(bound);
    }

    @Override
    public long nextLong() {
        return source.nextLong();
    }

    @Override
    public boolean nextBoolean() {
        return source.nextBoolean();
    }

    @Override
    public float nextFloat() {
        return source.nextFloat();
    }

    @Override
    public double nextDouble() {
        return source.nextDouble();
    }

    @Override
    public double nextGaussian() {
        return source.nextGaussian();
    }
}
