// Stand-in for Minecraft's Items: the vanilla items the mod names, and bone meal.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item IRON_AXE = register("iron_axe");
    public static final Item APPLE = register("apple"), BEEF = register("beef"), CHICKEN = register("chicken"),
            COD = register("cod"), HAY_BLOCK = register("hay_block"), MELON_SLICE = register("melon_slice"),
            RABBIT = register("rabbit"), SALMON = register("salmon"), SPIDER_EYE = register("spider_eye"),
            STICK = register("stick"), SWEET_BERRIES = register("sweet_berries"),
            TROPICAL_FISH = register("tropical_fish"), WHEAT = register("wheat"),
            WHEAT_SEEDS = register("wheat_seeds");
    /**
     * No block description prefix is set here, which Minecraft's block item registration adds.
     */
    public static final Item COBBLESTONE = register("cobblestone", p -> new BlockItem(Blocks.COBBLESTONE, p));
    public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new);

    private Items() {}

    private static Item register(String name) {
        return register(name, Item::new);
    }

    private static Item register(String name, java.util.function.Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
    }
}
