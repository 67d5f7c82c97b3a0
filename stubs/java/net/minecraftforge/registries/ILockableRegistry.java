// Stand-in for Forge's ILockableRegistry: a game registry that can be locked.
package net.minecraftforge.registries;

public interface ILockableRegistry {
    void lock();
}
