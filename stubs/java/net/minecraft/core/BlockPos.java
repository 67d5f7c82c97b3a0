// Stand-in for Minecraft's BlockPos: a block's position.
package net.minecraft.core;

public class BlockPos {
    public static class MutableBlockPos extends BlockPos {
    }
}
