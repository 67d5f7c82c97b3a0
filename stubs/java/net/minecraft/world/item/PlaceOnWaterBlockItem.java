// Stand-in for Minecraft's PlaceOnWaterBlockItem.
package net.minecraft.world.item;

public class PlaceOnWaterBlockItem {
}
