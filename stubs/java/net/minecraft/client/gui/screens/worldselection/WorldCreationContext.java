// Stand-in for Minecraft's WorldCreationContext: a world being created (options, dimensions, registries).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

/**
 * Holds only options, dimensions and registries, unlike the game's record, which also holds
 * data-pack state.
 */
public record WorldCreationContext(WorldOptions options, WorldDimensions selectedDimensions, RegistryAccess worldgenLoadContext) {
    public WorldCreationContext withDimensions(WorldDimensions dimensions) {
        return new WorldCreationContext(options, dimensions, worldgenLoadContext);
    }
}
