// Stand-in for Minecraft's BlockStateParser: reads a block state written as ns:id[key=value,...].
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockStateParser {
    private BlockStateParser() {}

    /**
     * allowNbt is ignored, so a trailing {...} is never read; Minecraft's parser reads block
     * entity data when it is allowed.
     */
    public static BlockResult parseForBlock(HolderLookup<Block> blocks, String text, boolean allowNbt) throws CommandSyntaxException {
        int open = text.indexOf('[');
        String name = open < 0 ? text : text.substring(0, open);
        Block block = blocks.get(ResourceKey.create(Registries.BLOCK, Identifier.parse(name)))
                .orElseThrow(() -> new CommandSyntaxException("Unknown block " + name)).value();
        BlockState state = block.defaultBlockState();
        if (open >= 0) {
            if (!text.endsWith("]")) throw new CommandSyntaxException("Unclosed properties in " + text);
            String inside = text.substring(open + 1, text.length() - 1);
            // A property given twice takes its last value here, while Minecraft's parser rejects
            // the duplicate.
            for (String pair : inside.isEmpty() ? new String[0] : inside.split(",")) {
                String[] kv = pair.split("=", 2);
                Property<?> property = block.getStateDefinition().getProperty(kv[0].trim());
                if (property == null || kv.length < 2) throw new CommandSyntaxException("Bad property " + pair + " of " + name);
                state = with(state, property, kv[1].trim());
            }
        }
        return new BlockResult(state);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value)
            throws CommandSyntaxException {
        T v = property.getValue(value).orElseThrow(() -> new CommandSyntaxException("Bad value " + value + " of " + property));
        return state.setValue(property, v);
    }

    public record BlockResult(BlockState blockState) {
    }
}
