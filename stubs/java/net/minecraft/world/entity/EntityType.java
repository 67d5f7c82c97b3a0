// Stand-in for Minecraft's EntityType: a registered kind of entity, with its size and spawn group.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace("player"),
            Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6F, 1.8F).build(null));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory; this.category = category; this.width = width; this.height = height;
    }

    /**
     * The spawn reason is ignored and the level's enabled features are not checked, unlike
     * Minecraft, where create gives null for a type the level does not enable.
     */
    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }
    /**
     * Always true in this stub; in Minecraft a type built with noSummon gives false.
     */
    public boolean canSummon() { return true; }

    /** The box a new entity of this type takes, standing at x, y, z. */
    public AABB getSpawnAABB(double x, double y, double z) {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /** A new entity of the type with the tag's data, passed through {@code then}; null if none could be made. */
    public static Entity loadEntityRecursive(EntityType<?> type, CompoundTag tag, Level level, EntitySpawnReason reason,
                                             Function<Entity, Entity> then) {
        // Passengers listed in the tag are not loaded here, unlike Minecraft, which loads them
        // recursively.
        Entity e = type.create(level, reason);
        if (e == null) return null;
        e.load(new TagValueInput(tag));
        return then.apply(e);
    }
    public MobCategory getCategory() { return category; }
    @SuppressWarnings("unchecked")
    public net.minecraft.core.Holder.Reference<EntityType<?>> builtInRegistryHolder() { return net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }

        public Builder<T> clientTrackingRange(int range) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, category, width, height); }
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
