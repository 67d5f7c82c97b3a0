/*
 * Bridges NeoForge's mod and game event buses to the loader-neutral Events hooks and to the
 * registration buffers in NeoForgePlatform. The constructor installs the platform first, then
 * subscribes lambdas. Block registration runs MelvaLor.init, and later mod-bus events replay the
 * attributes, spawn placements and flammables the platform collected. Game-bus events fan out to
 * Events listeners. Entity joins are queued in JOINED and fired by joined() at the end of the next
 * server tick, and on the client distribution the client wiring is added as well.
 */
package dev.melvalor.neoforge;

import dev.melvalor.MelvaLor;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.neoforge.client.MelvaLorNeoForgeClient;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("melvalor")
public class MelvaLorNeoForge {
    /**
     * The one platform instance both installed through Platform.set and used by the replay
     * listeners below, so whatever mod code records through Platform is what those listeners
     * replay.
     */
    private static final NeoForgePlatform PLATFORM = new NeoForgePlatform();
    /**
     * Key of the vanilla natural blocks creative tab, compared against the key of each tab being
     * built.
     */
    private static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("minecraft", "natural_blocks"));

    /** An entity that joined a server level; its load hooks fire at the end of the next server tick. */
    private record Joined(Entity entity, ServerLevel level) {
    }

    /**
     * Pending joins, appended by the EntityJoinLevelEvent listener and emptied by joined() after
     * each server tick.
     */
    private static final List<Joined> JOINED = new ArrayList<>();

    /** Fires the deferred entity loads, skipping entities that were removed or changed level meanwhile. */
    private static void joined() {
        if (JOINED.isEmpty()) {
            return;
        }
        // Snapshot then clear, so a listener whose work makes new entities join appends to JOINED
        // for the next tick instead of changing the list being iterated.
        final List<Joined> now = new ArrayList<>(JOINED);
        JOINED.clear();
        for (final Joined j : now) {
            // The level is compared by identity: an entity discarded, or moved to another
            // dimension, between its join and the end of the tick gets no load call.
            if (!j.entity().isRemoved() && j.entity().level() == j.level()) {
                Events.ENTITY_LOAD.forEach(l -> l.accept(j.entity(), j.level()));
            }
        }
    }

    public MelvaLorNeoForge(final IEventBus modBus, final ModContainer container) {
        // Installed before any listener is added, so code run from those listeners can already
        // reach this platform.
        Platform.set(PLATFORM);
        modBus.addListener((final RegisterEvent e) -> {
            // RegisterEvent fires per registry; only the block registry's event triggers
            // MelvaLor.init.
            if (e.getRegistryKey().equals(Registries.BLOCK)) MelvaLor.init();
        });
        modBus.addListener((final EntityAttributeCreationEvent e) -> PLATFORM.attributes(e));
        // The channel is registered as version "1" and optional, so a peer without it can still
        // connect; the handler only copies message.on() into SmoothGround.blockyWorld.
        modBus.addListener((final RegisterPayloadHandlersEvent event) ->
                event.registrar("1").optional().playToClient(BlockyTerrain.TYPE, BlockyTerrain.CODEC, (message, context) ->
                        SmoothGround.blockyWorld = message.on()));
        NeoForge.EVENT_BUS.addListener((final PlayerEvent.PlayerLoggedInEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer sp) Events.PLAYER_JOIN.forEach(l -> l.accept(sp));
        });
        modBus.addListener((final RegisterSpawnPlacementsEvent e) -> PLATFORM.placements(e));
        // enqueueWork runs the fire-block changes on the main thread after common setup, rather
        // than on the thread the event arrives on.
        modBus.addListener((final FMLCommonSetupEvent e) -> e.enqueueWork(PLATFORM::flammables));
        modBus.addListener((final BuildCreativeModeTabContentsEvent e) -> {
            if (e.getTabKey().equals(NATURAL_BLOCKS)) {
                // e::accept gives each listener a sink that adds items to the tab currently being
                // built.
                Events.NATURAL_BLOCKS_TAB.forEach(l -> l.accept(e::accept));
            } else if (e.getTabKey().equals(CreativeModeTabs.SPAWN_EGGS)) {
                Events.SPAWN_EGGS_TAB.forEach(l -> l.accept(e::accept));
            }
        });

        NeoForge.EVENT_BUS.addListener((final ServerAboutToStartEvent e) -> Events.fire(Events.SERVER_STARTING, e.getServer()));
        NeoForge.EVENT_BUS.addListener((final ServerStoppedEvent e) -> Events.fire(Events.SERVER_STOPPED, e.getServer()));

        NeoForge.EVENT_BUS.addListener((final ServerTickEvent.Post e) -> {
            // END_SERVER_TICK listeners run before the queued entity loads of this tick.
            Events.fire(Events.END_SERVER_TICK, e.getServer());
            joined();
        });
        NeoForge.EVENT_BUS.addListener((final EntityJoinLevelEvent e) -> {
            // Only server-level joins are queued; the load hooks are deferred instead of running
            // inside the join event.
            if (e.getLevel() instanceof ServerLevel level) JOINED.add(new Joined(e.getEntity(), level));
        });
        NeoForge.EVENT_BUS.addListener((final LivingDamageEvent.Post e) -> Events.AFTER_DAMAGE.forEach(h -> h.hurt(e.getEntity(), e.getSource(), e.getInflictedDamage())));

        // Client classes are only reached on the client distribution, so a dedicated server never
        // calls into them.
        if (FMLEnvironment.getDist().isClient()) MelvaLorNeoForgeClient.init(modBus);
    }
}
