// Stand-in for Minecraft's ServerLevelAccessor: a server-side world view, where entities are added.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.attribute.EnvironmentAttributeReader;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelReader, ScheduledTickAccess {
    ServerLevel getLevel();

    RandomSource getRandom();

    boolean addFreshEntity(Entity entity);

    /** Adds the entity and its passengers (the stand-in's entities carry none). */
    default void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
    }

    default DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return getLevel().getCurrentDifficultyAt(pos);
    }

    default EnvironmentAttributeReader environmentAttributes() {
        return EnvironmentAttributeReader.DEFAULTS;
    }
}
