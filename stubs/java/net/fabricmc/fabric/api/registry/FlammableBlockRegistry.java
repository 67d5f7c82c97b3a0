// Stand-in for Fabric API's FlammableBlockRegistry: how readily fire takes and burns each block.
package net.fabricmc.fabric.api.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();

    private final Map<Block, Entry> entries = new HashMap<>();

    public static FlammableBlockRegistry getDefaultInstance() { return DEFAULT; }

    /** burn: how readily fire catches on it; spread: how fast it burns away. */
    public void add(Block block, int burn, int spread) { entries.put(block, new Entry(burn, spread)); }

    public Entry get(Block block) { return entries.get(block); }

    public record Entry(int burnChance, int spreadChance) {
    }
}
