// Stand-in for Minecraft's BlockModelShaper (older versions): the name of a block state's model, "ns:block#variant".
package net.minecraft.client.renderer.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockModelShaper {
    public static Identifier stateToModelLocation(BlockState state) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String s = state.toString();
        int props = s.indexOf('[');
        return Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "#" + (props < 0 ? "" : s.substring(props + 1, s.length() - 1)));
    }
}
