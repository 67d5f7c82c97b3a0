// Stand-in for Minecraft's ModelLayerLocation: names an entity model layer.
package net.minecraft.client.model.geom;

public record ModelLayerLocation() {
}
