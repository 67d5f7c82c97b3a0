// Stand-in for Minecraft's BlockModel: a block model's elements, read from its JSON through the element deserializer.
package net.minecraft.client.renderer.block.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.util.List;

public record BlockModel(List<BlockElement> elements) {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(BlockElement.class, new BlockElement.Deserializer()).create();

    public static BlockModel fromStream(Reader reader) {
        return GSON.fromJson(reader, BlockModel.class);
    }
}
