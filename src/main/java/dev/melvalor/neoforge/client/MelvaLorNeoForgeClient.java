/*
 * Wires the client side into NeoForge; init is called from the mod constructor only on the client
 * distribution. Mod-bus listeners run MelvaLorClient.init at client setup, replay buffered layer,
 * renderer and tint registrations, and wrap baked block models with NeoGroundModel. Game-bus
 * listeners forward client ticks, chat messages and screen init to ClientEvents and clear the
 * blocky-world flag on logout. Registrations are gathered lazily: the first registration event to
 * need them calls recorded(), which has MelvaLorClient fill one Recorded instance.
 */
package dev.melvalor.neoforge.client;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.client.MelvaLorClient;
import dev.melvalor.platform.ClientEvents;
import dev.melvalor.platform.ClientRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class MelvaLorNeoForgeClient {
    /** Client registrations, replayed onto their bus events. */
    private static Recorded recorded;

    private MelvaLorNeoForgeClient() {
    }

    public static void init(IEventBus modBus) {
        modBus.addListener((final FMLClientSetupEvent e) -> MelvaLorClient.init());

        modBus.addListener((final EntityRenderersEvent.RegisterLayerDefinitions e) -> recorded().layers.forEach(l -> l.accept(e)));
        modBus.addListener((final EntityRenderersEvent.RegisterRenderers e) -> recorded().renderers.forEach(l -> l.accept(e)));

        modBus.addListener((final RegisterColorHandlersEvent.BlockTintSources e) -> recorded().tints.forEach(l -> l.accept(e)));
        // replaceAll hands each state and its baked model to wrap, which returns the model
        // unchanged for states without a ground kind.
        modBus.addListener((final ModelEvent.BakingCompleted e) ->
                e.getBakingResult().blockStateModels().replaceAll(NeoGroundModel::wrap));

        // Clears the flag the BlockyTerrain payload sets, so it does not carry into the next world
        // or server.
        NeoForge.EVENT_BUS.addListener((final ClientPlayerNetworkEvent.LoggingOut event) -> SmoothGround.blockyWorld = false);

        NeoForge.EVENT_BUS.addListener((final ClientTickEvent.Pre e) -> ClientEvents.START_TICK.forEach(l -> l.accept(Minecraft.getInstance())));
        NeoForge.EVENT_BUS.addListener((final ClientTickEvent.Post e) -> ClientEvents.END_TICK.forEach(l -> l.accept(Minecraft.getInstance())));
        NeoForge.EVENT_BUS.addListener((final ClientChatReceivedEvent event) -> ClientEvents.MESSAGE.forEach(l -> l.accept(event.getMessage())));
        NeoForge.EVENT_BUS.addListener((final ScreenEvent.Init.Post e) -> ClientEvents.SCREEN_INIT.forEach(l -> l.accept(Minecraft.getInstance(), e.getScreen())));
    }

    /**
     * Synchronized so two callers cannot both see null and have MelvaLorClient register twice.
     */
    private static synchronized Recorded recorded() {
        if (recorded == null) {
            recorded = new Recorded();
            MelvaLorClient.register(recorded);
        }
        return recorded;
    }

    /** Buffers the mod's client registrations until each is replayed onto its bus event. */
    private static final class Recorded implements ClientRegistrar {
        final List<Consumer<EntityRenderersEvent.RegisterLayerDefinitions>> layers = new ArrayList<>();
        final List<Consumer<EntityRenderersEvent.RegisterRenderers>> renderers = new ArrayList<>();
        final List<Consumer<RegisterColorHandlersEvent.BlockTintSources>> tints = new ArrayList<>();

        @Override
        public <T extends Entity> void renderer(final EntityType<? extends T> type, final EntityRendererProvider<T> provider) {
            // Stores the call; registerEntityRenderer only runs when RegisterRenderers is
            // replayed.
            this.renderers.add(e -> e.registerEntityRenderer(type, provider));
        }

        @Override
        public void layer(final ModelLayerLocation layer, final Supplier<LayerDefinition> definition) {
            // Stores the call; the definition supplier is passed on as is when
            // RegisterLayerDefinitions is replayed.
            this.layers.add(e -> e.registerLayerDefinition(layer, definition));
        }

        @Override
        public void blockTint(final List<BlockTintSource> sources, final Block block) {
            // Stores the call; the sources are registered for the block when BlockTintSources is
            // replayed.
            this.tints.add(e -> e.register(sources, block));
        }
    }
}
