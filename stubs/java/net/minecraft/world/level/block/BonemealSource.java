// Stand-in for Minecraft's BonemealSource: what bone meal was applied by.
package net.minecraft.world.level.block;

public enum BonemealSource {
    ITEM, DISPENSER
}
