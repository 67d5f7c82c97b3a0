/*
 * Implements Platform as thin delegations. Paths and mod presence come from FabricLoader, and the
 * loader name is a constant. Flammability, default attributes and spawn placements go straight
 * into their registries. The terrain payload is sent over Fabric's play networking.
 */
package dev.melvalor.fabric;

import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;

/** Fabric's {@link Platform}: Fabric registries take each call at once, so nothing is deferred. */
final class FabricPlatform extends Platform {

    @Override
    public Path gameDir() {
        // Comes from FabricLoader's singleton, so the result is whatever game directory the loader
        // was started with.
        return FabricLoader.getInstance().getGameDir();
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public boolean isModLoaded(String id) {
        // Takes a mod id and looks it up in the loader's own list of loaded mods.
        return FabricLoader.getInstance().isModLoaded(id);
    }

    @Override
    public String loader() {
        // A fixed lowercase name, which other code can compare against to tell which loader is
        // running.
        return "fabric";
    }

    @Override
    public void flammable(Block block, int encouragement, int flammability) {
        // Both numbers go on to Fabric's default flammable registry in the order they arrive, and
        // the registry records them against the block.
        FlammableBlockRegistry.getDefaultInstance().add(block, encouragement, flammability);
    }

    @Override
    public void sendBlockyTerrain(ServerPlayer player, BlockyTerrain terrain) {
        // Clients without the mod never registered the payload, so they are skipped.
        if (ServerPlayNetworking.canSend(player, BlockyTerrain.TYPE)) {
            ServerPlayNetworking.send(player, terrain);
        }
    }

    @Override
    public void attributes(EntityType<? extends LivingEntity> type, Supplier<AttributeSupplier.Builder> builder) {
        // The supplier is invoked once, here, and the builder it returns is registered as the
        // type's default attributes.
        FabricDefaultAttributeRegistry.register(type, builder.get());
    }

    @Override
    public <T extends Mob> void spawnPlacement(EntityType<T> type, SpawnPlacementType placement,
                                               Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
        // Goes to the game's own SpawnPlacements table, so the placement type, heightmap and
        // predicate given here govern natural spawns of this type.
        SpawnPlacements.register(type, placement, heightmap, predicate);
    }
}
