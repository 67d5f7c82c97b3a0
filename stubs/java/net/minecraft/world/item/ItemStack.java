// Stand-in for Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void shrink(int n) { count -= n; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isIn(tag, BuiltInRegistries.ITEM.getKey(getItem())); }

    /** Nothing wears items down here. */
    public int getDamageValue() { return 0; }

    /**
     * An empty stack copies to a new stack with its own item and count; Minecraft returns EMPTY.
     */
    public ItemStack copy() { return new ItemStack(item, count); }

    @Override
    public String toString() { return count + " " + item; }
}
