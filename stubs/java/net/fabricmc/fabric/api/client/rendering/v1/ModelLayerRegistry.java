// Stand-in for Fabric API's ModelLayerRegistry: keeps the mod's model layers, built when the game asks.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();

    public static void registerModelLayer(ModelLayerLocation layer, Supplier<LayerDefinition> provider) {
        LAYERS.put(layer, provider);
    }

    public static Set<ModelLayerLocation> layers() { return LAYERS.keySet(); }

    /** Builds the layer's definition, or null when none was registered. */
    public static LayerDefinition get(ModelLayerLocation layer) {
        Supplier<LayerDefinition> provider = LAYERS.get(layer);
        return provider == null ? null : provider.get();
    }
}
