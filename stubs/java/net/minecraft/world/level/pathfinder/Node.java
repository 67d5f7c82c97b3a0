// Stand-in for Minecraft's Node: one block of a path, and what kind of place it is.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Node {
    private final BlockPos pos;
    public PathType type = PathType.OPEN;

    public Node(BlockPos pos) { this.pos = pos; }

    public BlockPos asBlockPos() { return pos; }
}
