// Stand-in for Minecraft's Item: a kind of item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    protected final Properties properties;

    /**
     * Properties without an id are accepted here; Minecraft's Item constructor throws for them.
     */
    public Item(Properties properties) { this.properties = properties; }

    @Override
    public Item asItem() { return this; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        ResourceKey<Item> id;
        boolean blockDescription;
        EntityType<?> spawnEgg;

        public Properties setId(ResourceKey<Item> key) { id = key; return this; }

        public Properties useBlockDescriptionPrefix() { blockDescription = true; return this; }

        public Properties spawnEgg(EntityType<?> type) { spawnEgg = type; return this; }
    }
}
