// Stand-in for Minecraft's GsonHelper: typed reads of JSON members, failing on a missing or wrong one.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public final class GsonHelper {
    private GsonHelper() {}

    public static JsonObject getAsJsonObject(JsonObject json, String member) {
        JsonElement e = json.get(member);
        // Throws plain JsonParseException; Minecraft's GsonHelper throws its JsonSyntaxException
        // subclass.
        if (e == null || !e.isJsonObject()) throw new JsonParseException("Expected " + member + " to be an object");
        return e.getAsJsonObject();
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null || !e.isJsonArray()) throw new JsonParseException("Expected " + member + " to be an array");
        return e.getAsJsonArray();
    }

    public static float convertToFloat(JsonElement e, String member) {
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber())
            throw new JsonParseException("Expected " + member + " to be a number");
        return e.getAsFloat();
    }

    public static float getAsFloat(JsonObject json, String member, float fallback) {
        return json.has(member) ? convertToFloat(json.get(member), member) : fallback;
    }

    public static boolean getAsBoolean(JsonObject json, String member, boolean fallback) {
        if (!json.has(member)) return fallback;
        JsonElement e = json.get(member);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new JsonParseException("Expected " + member + " to be a boolean");
        return e.getAsBoolean();
    }
}
