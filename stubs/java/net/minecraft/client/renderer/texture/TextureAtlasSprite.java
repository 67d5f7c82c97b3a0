// Stand-in for Minecraft's TextureAtlasSprite: a sprite placed on an atlas.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(SpriteContents contents) {
}
