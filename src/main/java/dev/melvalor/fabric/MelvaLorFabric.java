/*
 * Bridges Fabric's loader and event callbacks into the platform-neutral Events listener lists that
 * MelvaLor.init() fills. onInitialize installs the Fabric platform, registers the terrain payload,
 * runs the shared init, then hooks each Fabric event so it calls every listener in the matching
 * list, in list order.
 */
package dev.melvalor.fabric;

import dev.melvalor.MelvaLor;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;

public class MelvaLorFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Set first, so the platform is in place when MelvaLor.init() runs.
        Platform.set(new FabricPlatform());
        // Registers BlockyTerrain's type and codec as a clientbound play payload, which Fabric
        // needs before the server can send it to clients.
        PayloadTypeRegistry.clientboundPlay().register(BlockyTerrain.TYPE, BlockyTerrain.CODEC);
        MelvaLor.init();

        ServerLifecycleEvents.SERVER_STARTING.register(server -> Events.fire(Events.SERVER_STARTING, server));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> Events.fire(Events.SERVER_STOPPED, server));
        ServerTickEvents.END_SERVER_TICK.register(server -> Events.fire(Events.END_SERVER_TICK, server));
        // Join listeners receive only the joining player taken from the connection handler, not
        // the handler, sender or server.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            for (var l : Events.PLAYER_JOIN) l.accept(handler.getPlayer());
        });
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            for (var l : Events.ENTITY_LOAD) l.accept(entity, level);
        });
        // Only the damage actually taken reaches the hurt handlers; the base damage and blocked
        // flag are dropped.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            for (var h : Events.AFTER_DAMAGE) h.hurt(entity, source, damageTaken);
        });
        // Each tab listener gets the tab output's accept method as its callback, so whatever it
        // passes is added to the tab.
        CreativeModeTabEvents.modifyOutputEvent(NATURAL_BLOCKS).register(output -> {
            for (var l : Events.NATURAL_BLOCKS_TAB) l.accept(output::accept);
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).register(output -> {
            for (var l : Events.SPAWN_EGGS_TAB) l.accept(output::accept);
        });
    }

    /**
     * Key for the vanilla natural blocks tab.
     */
    private static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = ResourceKey
            .create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("minecraft", "natural_blocks"));
}
