// Stand-in for Minecraft's ValueOutput: where an object writes its saved values.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putBoolean(String key, boolean value);
}
