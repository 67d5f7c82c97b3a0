// Stand-in for Minecraft's ItemEntity: an item lying in the world (none drop in the stand-in).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level, ItemStack item) {
        super(type, level);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
}
