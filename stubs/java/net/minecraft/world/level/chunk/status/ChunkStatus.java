// Stand-in for Minecraft's ChunkStatus: the generation steps a chunk has been through, in the game's order.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    EMPTY, STRUCTURE_STARTS, STRUCTURE_REFERENCES, BIOMES, NOISE, FEATURES, SPAWN, FULL;

    public boolean isOrAfter(ChunkStatus other) {
        return ordinal() >= other.ordinal();
    }
}
