// Stand-in for Minecraft's TagValueInput: saved values read from a compound tag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public record TagValueInput(CompoundTag tag) implements ValueInput {
    @Override
    public boolean getBooleanOr(String key, boolean fallback) { return tag.get(key) instanceof Boolean b ? b : tag.get(key) instanceof Number n ? n.intValue() != 0 : fallback; }
}
