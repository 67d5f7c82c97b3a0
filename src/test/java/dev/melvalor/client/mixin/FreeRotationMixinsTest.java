package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import net.minecraft.client.renderer.block.model.BlockElementRotation;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A model element's free rotation, read by the deserializer mixin and applied by the bakery mixin. */
class FreeRotationMixinsTest {
    /** The rotation the deserializer mixin hands back for this element, or null when vanilla parses it. */
    private static BlockElementRotation read(String element) throws Exception {
        CallbackInfoReturnable<BlockElementRotation> cir = new CallbackInfoReturnable<>("getRotation", true);
        Mixins.invoke(new BlockElementDeserializerMixin() {}, "melvalor$freeRotation",
                JsonParser.parseString(element).getAsJsonObject(), cir);
        return cir.getReturnValue();
    }

    /** Runs the bakery mixin on the point; true when it turned the point instead of vanilla. */
    private static boolean bake(Vector3f point, BlockElementRotation rotation) throws Exception {
        CallbackInfo ci = new CallbackInfo("applyElementRotation", true);
        Mixins.invoke(new FaceBakeryMixin() {}, "melvalor$freeRotation", point, rotation, ci);
        return ci.isCancelled();
    }

    @Test
    void aFreeRotationIsReadAndTurnsPointsAboutItsOrigin() throws Exception {
        BlockElementRotation turn = read("{\"rotation\": {\"origin\": [8, 8, 8], \"y\": 90}}");
        Vector3f p = new Vector3f(1, 0.5f, 0.5f);
        assertTrue(bake(p, turn));
        assertEquals(0.5f, p.x, 1e-5);
        assertEquals(0.5f, p.y, 1e-5);
        assertEquals(0f, p.z, 1e-5);
    }

    @Test
    void rescaleStretchesEachTurnedAxisBackToTheBlockGrid() throws Exception {
        Vector3f p = new Vector3f(1, 0.5f, 0.5f);
        assertTrue(bake(p, read("{\"rotation\": {\"origin\": [8, 8, 8], \"z\": 45, \"rescale\": true}}")));
        assertEquals(1f, p.x, 1e-5);
        assertEquals(1f, p.y, 1e-5);
        assertEquals(0.5f, p.z, 1e-5);
    }

    @Test
    void vanillaRotationsAreLeftToVanilla() throws Exception {
        assertNull(read("{\"rotation\": {\"origin\": [8, 8, 8], \"axis\": \"y\", \"angle\": 45, \"y\": 90}}"));
        assertNull(read("{\"rotation\": {\"origin\": [8, 8, 8], \"angle\": 45}}"));
        assertNull(read("{}"));
        Vector3f p = new Vector3f(1, 0.5f, 0.5f);
        assertFalse(bake(p, new BlockElementRotation(new Vector3f(0.5f), Direction.Axis.Y, 45, false)));
        assertFalse(bake(p, null));
        assertEquals(new Vector3f(1, 0.5f, 0.5f), p);
    }
}
