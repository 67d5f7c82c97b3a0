// Stand-in for Minecraft's TagValueOutput: saved values written into a compound tag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public record TagValueOutput(CompoundTag tag) implements ValueOutput {
    @Override
    public void putBoolean(String key, boolean value) { tag.put(key, value); }
}
