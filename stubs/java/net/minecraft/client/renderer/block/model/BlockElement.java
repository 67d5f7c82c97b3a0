// Stand-in for Minecraft's BlockElement: a box of a block model (in block units) and its rotation, read from the model's JSON.
package net.minecraft.client.renderer.block.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import net.minecraft.core.Direction;
import net.minecraft.util.GsonHelper;

import org.joml.Vector3f;

public record BlockElement(Vector3f from, Vector3f to, BlockElementRotation rotation) {
    /** Reads an element of a model's "elements": its from and to corners in sixteenths, and its rotation. */
    public static class Deserializer implements JsonDeserializer<BlockElement> {
        @Override
        public BlockElement deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject element = json.getAsJsonObject();
            return new BlockElement(sixteenths(element, "from"), sixteenths(element, "to"), getRotation(element));
        }

        /** The element's turn about one axis: origin, axis, angle and rescale; null without a rotation. */
        private BlockElementRotation getRotation(JsonObject element) {
            if (!element.has("rotation")) return null;
            JsonObject rotation = GsonHelper.getAsJsonObject(element, "rotation");
            return new BlockElementRotation(sixteenths(rotation, "origin"), Direction.Axis.valueOf(rotation.get("axis").getAsString().toUpperCase()),
                    GsonHelper.getAsFloat(rotation, "angle", 0), GsonHelper.getAsBoolean(rotation, "rescale", false));
        }

        private static Vector3f sixteenths(JsonObject json, String member) {
            JsonArray a = GsonHelper.getAsJsonArray(json, member);
            return new Vector3f(GsonHelper.convertToFloat(a.get(0), member), GsonHelper.convertToFloat(a.get(1), member),
                    GsonHelper.convertToFloat(a.get(2), member)).mul(1 / 16f);
        }
    }
}
