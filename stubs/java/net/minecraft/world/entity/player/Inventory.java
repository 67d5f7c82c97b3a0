// Stand-in for Minecraft's Inventory: a player's items, of which the hotbar slot chosen.
package net.minecraft.world.entity.player;

public class Inventory {
    private int selected;

    public int getSelectedSlot() { return selected; }
}
