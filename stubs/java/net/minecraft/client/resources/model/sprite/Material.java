// Stand-in for Minecraft's Material: a texture of an atlas (Baked: the sprite it was baked to).
package net.minecraft.client.resources.model.sprite;

public class Material {
    public static class Baked {
    }
}
