// Stand-in for the far-view mod's FarSourceProvider: what a mod lists in META-INF/services to give a level its far terrain.
package net.sprezmods.farview.api;

import net.minecraft.server.level.ServerLevel;

public interface FarSourceProvider {
    /** The level's source, or null when this provider has none for it. */
    FarSource sourceFor(ServerLevel level);
}
