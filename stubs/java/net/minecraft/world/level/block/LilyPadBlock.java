// Stand-in for Minecraft's LilyPadBlock.
package net.minecraft.world.level.block;

public class LilyPadBlock {
}
