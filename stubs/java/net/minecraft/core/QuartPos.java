// Stand-in for Minecraft's QuartPos: quarter-chunk (4-block) coordinates, as biomes are kept.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {}

    public static int fromBlock(int block) { return block >> 2; }
}
