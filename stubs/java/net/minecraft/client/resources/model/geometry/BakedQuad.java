// Stand-in for Minecraft's BakedQuad (as NeoForge has it): a baked quad's four corners, texture coordinates, face and material.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.quad.BakedNormals;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                        Direction direction, Material.Baked materialInfo, BakedNormals bakedNormals, int bakedColors) {
    /**
     * Here, and in packedUV, an index outside 0 to 3 gives vertex 3; the game's record throws
     * IndexOutOfBoundsException instead.
     */
    public Vector3fc position(int vertex) {
        return switch (vertex) { case 0 -> position0; case 1 -> position1; case 2 -> position2; default -> position3; };
    }

    public long packedUV(int vertex) {
        return switch (vertex) { case 0 -> packedUV0; case 1 -> packedUV1; case 2 -> packedUV2; default -> packedUV3; };
    }
}
