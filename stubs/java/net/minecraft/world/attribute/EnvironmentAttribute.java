// Stand-in for Minecraft's EnvironmentAttribute: a value the environment gives at a position.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(T defaultValue) {
}
