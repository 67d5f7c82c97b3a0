/*
 * Buffers the registrations mod code makes through Platform and replays each buffer when its
 * NeoForge event arrives, with MelvaLorNeoForge's listeners calling the package-private replay
 * methods. Attributes and spawn rules are stored as data, while flammability changes are stored as
 * runnables run during common setup. Paths, mod lookups and payload sending go straight to
 * NeoForge.
 */
package dev.melvalor.neoforge;

import dev.melvalor.neoforge.mixin.FireBlockInvoker;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** NeoForge's {@link Platform}: registrations are collected and replayed on their bus events. */
final class NeoForgePlatform extends Platform {

    /**
     * One pending spawn rule; the shared type parameter keeps the entity type and its predicate
     * matched.
     */
    private record Placement<T extends Mob>(
            EntityType<T> type,
            SpawnPlacementType placement,
            Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate
    ) {
        void register(final RegisterSpawnPlacementsEvent event) {
            // REPLACE makes this rule override any placement already registered for the type.
            event.register(this.type, this.placement, this.heightmap, this.predicate, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        }
    }

    /** Attributes collected until EntityAttributeCreationEvent. */
    private final Map<EntityType<? extends LivingEntity>, Supplier<AttributeSupplier.Builder>> attributes = new LinkedHashMap<>();
    /** Spawn rules collected until RegisterSpawnPlacementsEvent. */
    private final List<Placement<?>> placements = new ArrayList<>();
    /** Block setters run at FMLCommonSetupEvent on the main thread. */
    private final List<Runnable> flammables = new ArrayList<>();

    @Override
    public Path gameDir() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(final String id) {
        return ModList.get().isLoaded(id);
    }

    @Override
    public String loader() {
        return "neoforge";
    }

    /**
     * Nothing is changed yet: the lambda runs later from flammables(), once common setup work is
     * processed.
     */
    @Override
    public void flammable(final Block block, final int igniteOdds, final int burnOdds) {
        // Routed through the setFlammable invoker on the fire block.
        this.flammables.add(() -> ((FireBlockInvoker) Blocks.FIRE).melvalor$setFlammable(block, igniteOdds, burnOdds));
    }

    @Override
    public void sendBlockyTerrain(final ServerPlayer player, final BlockyTerrain message) {
        // Only players whose connection reports the optional BlockyTerrain channel are sent the
        // payload; others are skipped silently.
        if (player.connection.hasChannel(BlockyTerrain.TYPE)) {
            PacketDistributor.sendToPlayer(player, message);
        }
    }

    @Override
    public void attributes(final EntityType<? extends LivingEntity> type, final Supplier<AttributeSupplier.Builder> attributes) {
        // A second call for the same type replaces the earlier supplier while keeping the type's
        // first insertion position.
        this.attributes.put(type, attributes);
    }

    @Override
    public <T extends Mob> void spawnPlacement(final EntityType<T> type, final SpawnPlacementType placement, final Heightmap.Types heightmap, final SpawnPlacements.SpawnPredicate<T> predicate) {
        this.placements.add(new Placement<>(type, placement, heightmap, predicate));
    }

    void attributes(final EntityAttributeCreationEvent event) {
        // Each supplier is called only here, so builders are created when the event fires, not
        // when attributes(type, supplier) was called.
        this.attributes.forEach((type, builder) -> event.put(type, builder.get().build()));
    }

    void placements(final RegisterSpawnPlacementsEvent event) {
        // Registered in the order they were added.
        this.placements.forEach(p -> p.register(event));
    }

    void flammables() {
        // Runs every collected flammability setter, in the order added.
        this.flammables.forEach(Runnable::run);
    }
}
