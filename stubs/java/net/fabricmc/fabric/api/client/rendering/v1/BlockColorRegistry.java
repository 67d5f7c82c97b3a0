// Stand-in for Fabric API's BlockColorRegistry: keeps each block's tint sources.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public final class BlockColorRegistry {
    private static final Map<Block, List<BlockTintSource>> TINTS = new HashMap<>();

    public static void register(List<BlockTintSource> sources, Block... blocks) {
        for (Block block : blocks) TINTS.put(block, List.copyOf(sources));
    }

    /** The block's tint sources, or null. */
    public static List<BlockTintSource> get(Block block) { return TINTS.get(block); }

    public static int count() { return TINTS.size(); }
}
