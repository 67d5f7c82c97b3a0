// Stand-in for Minecraft's reader of environment attributes: every position has the attributes' defaults.
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;

public final class EnvironmentAttributeReader {
    public static final EnvironmentAttributeReader DEFAULTS = new EnvironmentAttributeReader();

    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        return attribute.defaultValue();
    }
}
