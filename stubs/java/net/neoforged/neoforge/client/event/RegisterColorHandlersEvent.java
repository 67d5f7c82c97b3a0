// Stand-in for NeoForge's RegisterColorHandlersEvent: registration of block tints; it keeps what it is given.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        public final Map<Block, List<BlockTintSource>> tints = new LinkedHashMap<>();

        public void register(List<BlockTintSource> sources, Block... blocks) {
            for (Block block : blocks) tints.put(block, List.copyOf(sources));
        }
    }
}
