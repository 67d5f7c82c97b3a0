// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: a creative tab's contents are being filled.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

/**
 * Forwards each item it accepts directly to the tab output it was built with.
 */
public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tab;
    private final CreativeModeTab.Output output;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output) {
        this.tab = tab;
        this.output = output;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tab; }

    public void accept(ItemLike item) { output.accept(item); }
}
