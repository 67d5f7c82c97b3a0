// Stand-in for Minecraft's EntityBlock.
package net.minecraft.world.level.block;

public class EntityBlock {
}
