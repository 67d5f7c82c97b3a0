// Stand-in for Minecraft's SnowyBlock.
package net.minecraft.world.level.block;

public class SnowyBlock {
}
