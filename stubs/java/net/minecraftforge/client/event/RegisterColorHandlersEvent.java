// Stand-in for Forge's RegisterColorHandlersEvent: mods give their blocks' tint sources; the event keeps them.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public class RegisterColorHandlersEvent {
    public static class Block extends RegisterColorHandlersEvent {
        public final Map<net.minecraft.world.level.block.Block, List<BlockTintSource>> tints = new HashMap<>();

        public void register(List<BlockTintSource> sources, net.minecraft.world.level.block.Block block) { tints.put(block, sources); }
    }
}
