// Stand-in for Minecraft's BlockTintSources: the game's biome tints (one plain colour each here).
package net.minecraft.client.color.block;

public final class BlockTintSources {
    private static final BlockTintSource GRASS = s -> 0xFF7CBD5A, FOLIAGE = s -> 0xFF5A9E2F, DOUBLE_TALL_GRASS = s -> 0xFF7CBD5A;

    public static BlockTintSource grass() { return GRASS; }

    public static BlockTintSource foliage() { return FOLIAGE; }

    public static BlockTintSource doubleTallGrass() { return DOUBLE_TALL_GRASS; }
}
