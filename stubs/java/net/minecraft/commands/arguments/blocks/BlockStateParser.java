// Stand-in for Minecraft's BlockStateParser.
package net.minecraft.commands.arguments.blocks;

public class BlockStateParser {
}
