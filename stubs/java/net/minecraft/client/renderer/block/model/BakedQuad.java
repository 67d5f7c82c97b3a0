// Stand-in for Minecraft's BakedQuad (older versions): a baked face, its packed vertex data (8 ints a vertex), tint, face and sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    private final int[] vertices;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade, ambientOcclusion;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade, boolean ambientOcclusion) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
        this.ambientOcclusion = ambientOcclusion;
    }

    public int[] getVertices() { return vertices; }

    public int getTintIndex() { return tintIndex; }

    public Direction getDirection() { return direction; }

    public TextureAtlasSprite getSprite() { return sprite; }

    public boolean isShade() { return shade; }

    public boolean hasAmbientOcclusion() { return ambientOcclusion; }
}
