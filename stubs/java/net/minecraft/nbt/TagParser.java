// Stand-in for Minecraft's TagParser.
package net.minecraft.nbt;

public class TagParser {
}
