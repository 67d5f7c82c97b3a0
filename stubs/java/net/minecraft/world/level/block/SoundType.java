// Stand-in for Minecraft's SoundType: the sounds of a block; nothing is played.
package net.minecraft.world.level.block;

public enum SoundType {
    STONE, WOOD, GRAVEL, GRASS, SAND, SNOW, WOOL, MUD, MOSS, MOSS_CARPET, TUFF, BASALT, LILY_PAD,
    LEAF_LITTER, CHERRY_LEAVES, AZALEA_LEAVES
}
