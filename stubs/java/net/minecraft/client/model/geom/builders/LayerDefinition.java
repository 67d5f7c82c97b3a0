// Stand-in for Minecraft's LayerDefinition: the parts and texture size of a model layer.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
