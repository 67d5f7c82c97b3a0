package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** A block model whose element carries the mod's free rotation, read by the game's deserializer and baked by its face bakery. */
class FreeRotationMixinsTest {
    /** A face of an upright plane across the block's middle, turned by the rotation given. */
    private static BakedQuad bake(String rotation, Direction face) {
        BlockModel model = BlockModel.fromStream(new StringReader(
                "{\"elements\": [{\"from\": [0, 0, 8], \"to\": [16, 16, 8], \"rotation\": " + rotation + "}]}"));
        return new FaceBakery().bakeQuad(model.elements().getFirst(), face);
    }

    private static void corner(float x, float y, float z, BakedQuad quad, int corner) {
        int[] v = quad.getVertices();
        Vector3f at = new Vector3f(Float.intBitsToFloat(v[corner * 8]), Float.intBitsToFloat(v[corner * 8 + 1]), Float.intBitsToFloat(v[corner * 8 + 2]));
        assertTrue(at.equals(new Vector3f(x, y, z), 1e-5f), "corner " + corner + " at " + at);
    }

    @Test
    void aFreeRotationLoadsAndTurnsTheFaceAndAVanillaOneIsLeftToVanilla() {
        BakedQuad quarter = bake("{\"origin\": [8, 8, 8], \"y\": 90}", Direction.NORTH);
        corner(0.5f, 0, 1, quarter, 0);
        corner(0.5f, 0, 0, quarter, 1);
        // Rescaled, a turned axis stretches back to the block's grid.
        corner(1.5f, 0.5f, 0.5f, bake("{\"origin\": [8, 8, 8], \"z\": 45, \"rescale\": true}", Direction.EAST), 0);
        // An axis wins over the free fields: vanilla turns it by its angle.
        float r = (float) Math.sqrt(0.125);
        corner(0.5f - r, 0, 0.5f + r, bake("{\"origin\": [8, 8, 8], \"axis\": \"y\", \"angle\": 45, \"y\": 90}", Direction.NORTH), 0);
    }
}
