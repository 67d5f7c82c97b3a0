// Stand-in for Minecraft's SpawnPlacements: the spawn rules of each entity type.
package net.minecraft.world.entity;

public final class SpawnPlacements {
    private SpawnPlacements() {}

        public interface SpawnPredicate<T extends Entity> {
    }
}
