// Stand-in for Minecraft's ValueInput: where an object reads its saved values back.
package net.minecraft.world.level.storage;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);
}
