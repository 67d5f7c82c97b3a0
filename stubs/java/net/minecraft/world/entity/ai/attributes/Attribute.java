// Stand-in for Minecraft's Attribute: a named mob statistic with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
