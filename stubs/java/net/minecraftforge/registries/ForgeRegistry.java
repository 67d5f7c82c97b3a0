// Stand-in for Forge's ForgeRegistry: Forge's hold on a game registry, frozen outside its own registry event.
package net.minecraftforge.registries;

public class ForgeRegistry<V> {
    private boolean locked = true;

    public boolean isLocked() { return locked; }

    public void freeze() { locked = true; }

    public void unfreeze() { locked = false; }
}
