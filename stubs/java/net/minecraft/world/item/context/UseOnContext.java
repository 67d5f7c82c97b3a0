// Stand-in for Minecraft's UseOnContext.
package net.minecraft.world.item.context;

public class UseOnContext {
}
