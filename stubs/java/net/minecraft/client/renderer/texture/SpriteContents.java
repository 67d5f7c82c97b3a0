// Stand-in for Minecraft's SpriteContents: a sprite's name, size and first frame's ARGB pixels.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name, int width, int height, int[] pixels) {
    /** Only frame 0 is held. */
    public boolean isTransparent(int frame, int x, int y) { return pixels[y * width + x] >>> 24 == 0; }
}
