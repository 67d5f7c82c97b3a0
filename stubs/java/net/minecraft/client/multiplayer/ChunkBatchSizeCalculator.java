// Stand-in for Minecraft's ChunkBatchSizeCalculator: the client's wish for chunks a tick (the stand-in's connection has none).
package net.minecraft.client.multiplayer;

public class ChunkBatchSizeCalculator {
    public float getDesiredChunksPerTick() { return 0F; }
}
