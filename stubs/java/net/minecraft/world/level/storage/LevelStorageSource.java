// Stand-in for Minecraft's LevelStorageSource: the saves folder; an access holds one world's lock (none here).
package net.minecraft.world.level.storage;

public class LevelStorageSource {
    public static class LevelStorageAccess {
        /** Releases the world's lock, never throwing. */
        public void safeClose() {}
    }
}
