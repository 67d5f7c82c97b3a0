package dev.melvalor.platform;

import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The loader seam: services the shared code needs that each loader provides differently, with one
 * implementation per platform.
 */
public abstract class Platform {
    /**
     * Null until set is called, so get returns null before the platform installs itself.
     */
    private static Platform instance;

    public static Platform get() {
        return instance;
    }

    /**
     * Replaces any earlier instance; nothing here prevents a second call.
     */
    public static void set(Platform platform) {
        instance = platform;
    }

    public abstract Path gameDir();
    /** Where to store config files. */
    public abstract Path configDir();
    public abstract boolean isModLoaded(String modId);
    /** The loader's name. */
    public abstract String loader();

    /** Sets a block's flammability. */
    public abstract void flammable(Block block, int encouragement, int flammability);

    /** Sends the blocky-terrain flag to a player. */
    public abstract void sendBlockyTerrain(ServerPlayer player, BlockyTerrain terrain);

    public abstract void attributes(EntityType<? extends LivingEntity> type, Supplier<AttributeSupplier.Builder> builder);
    /**
     * Registers the placement type, the heightmap used to find spawn height, and a predicate
     * checked for each natural spawn of this mob type.
     */
    public abstract <T extends Mob> void spawnPlacement(
        EntityType<T> type,
        SpawnPlacementType placement,
        Heightmap.Types heightmap,
        SpawnPlacements.SpawnPredicate<T> predicate
    );
}
