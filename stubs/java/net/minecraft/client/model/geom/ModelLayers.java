// Stand-in for Minecraft's ModelLayers: the game's own entity model layers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    /**
     * Only seven of the game's entity layers exist here.
     */
    public static final ModelLayerLocation CHICKEN = main("chicken"), COW = main("cow"), GOAT = main("goat"),
            OCELOT = main("ocelot"), PIG = main("pig"), POLAR_BEAR = main("polar_bear"), WOLF = main("wolf");

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", name), "main");
    }
}
