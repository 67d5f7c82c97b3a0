// Stand-in for Minecraft's EntityTypes: the vanilla entity types the mod counts (none of them is made here).
package net.minecraft.world.entity;

public final class EntityTypes {
    public static final EntityType<Entity> HORSE = EntityType.Builder.<Entity>of((t, l) -> null, MobCategory.CREATURE).build(null);
    public static final EntityType<Entity> POLAR_BEAR = EntityType.Builder.<Entity>of((t, l) -> null, MobCategory.CREATURE).build(null);

    private EntityTypes() {}
}
