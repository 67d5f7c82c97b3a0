// Stand-in for Minecraft's CreativeModeTab: a tab of the creative inventory.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    /** Where a tab's contents are added, in order. */
    public interface Output { void accept(ItemLike item); }
}
