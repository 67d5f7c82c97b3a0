// Stand-in for Minecraft's EnumProperty: a block-state property over an enum.
package net.minecraft.world.level.block.state.properties;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
}
