/*
 * Connects the loader-neutral client code to Fabric. Fabric's tick, message and screen events are
 * forwarded to the shared ClientEvents listener lists, and a network receiver keeps
 * SmoothGround.blockyWorld in step with the server. MelvaLorClient.init runs next, then the
 * optional dev tools, then MelvaLorClient.register, which receives a ClientRegistrar backed by
 * Fabric's registries. Last, a model-loading hook passes every baked block model through
 * FabricGroundModel.wrap.
 */
package dev.melvalor.fabric.client;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.client.DevCine;
import dev.melvalor.client.DevPerf;
import dev.melvalor.client.MelvaLorClient;
import dev.melvalor.platform.ClientEvents;
import dev.melvalor.platform.ClientRegistrar;
import dev.melvalor.world.BlockyTerrain;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

// Client-only entry point: rendering registrations that must not load on a dedicated server.
public class MelvaLorFabricClient implements ClientModInitializer {

    /**
     * Fabric calls this when the client starts. The listener lists are filled elsewhere, so these
     * hooks only relay; a listener added to ClientEvents after this point is still reached because
     * the lists are read on each event.
     */
    @Override
    public void onInitializeClient() {
        // Forward Fabric's client events to the shared listener lists.
        ClientTickEvents.START_CLIENT_TICK.register(mc ->
            ClientEvents.START_TICK.forEach(l -> l.accept(mc)));
        ClientTickEvents.END_CLIENT_TICK.register(mc ->
            ClientEvents.END_TICK.forEach(l -> l.accept(mc)));
        // The overlay flag is dropped, so action-bar messages reach MESSAGE listeners the same way
        // as game messages in the chat area.
        ClientReceiveMessageEvents.GAME.register((message, overlay) ->
            ClientEvents.MESSAGE.forEach(l -> l.accept(message)));
        // The signature, sender, parameters and timestamp are discarded; MESSAGE listeners see
        // only the text, the same as for game messages.
        ClientReceiveMessageEvents.CHAT.register((message, signed, sender, params, time) ->
            ClientEvents.MESSAGE.forEach(l -> l.accept(message)));
        // The screen width and height are not passed on; listeners get only the client and the
        // screen.
        ScreenEvents.AFTER_INIT.register((mc, screen, width, height) ->
            ClientEvents.SCREEN_INIT.forEach(l -> l.accept(mc, screen)));

        // The server tells the client whether blocky terrain is on; the flag resets on disconnect.
        ClientPlayNetworking.registerGlobalReceiver(BlockyTerrain.TYPE,
            (payload, context) -> SmoothGround.blockyWorld = payload.on());
        // Without this reset, a flag set by one server would carry over to the next server or
        // world joined, if that server never sends the payload.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) ->
            SmoothGround.blockyWorld = false);

        // Runs before the registrar below is handed over, so anything init prepares is ready when
        // renderers, layers and tints are registered.
        MelvaLorClient.init();

        // Dev-only profiling and capture tools, gated by -Dterraintool.devshots=true.
        if (Boolean.getBoolean("melvalor.devshots")) {
            // DevPerf is registered only if its own check on the game directory also agrees.
            if (DevPerf.wanted(FabricLoader.getInstance().getGameDir())) DevPerf.register();
            if (DevCine.wanted()) DevCine.register();
        }

        // Adapts the platform-neutral registration calls from MelvaLorClient to Fabric's
        // registries.
        MelvaLorClient.register(new ClientRegistrar() {
            @Override
            public <T extends Entity> void renderer(EntityType<? extends T> type,
                                                    EntityRendererProvider<T> provider) {
                // The provider is passed through unchanged; the wildcard on the type lets one
                // provider serve subtypes of T.
                EntityRendererRegistry.register(type, provider);
            }

            @Override
            public void layer(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
                // The method reference adapts the Supplier to the provider type Fabric's layer
                // registry expects.
                ModelLayerRegistry.registerModelLayer(layer, definition::get);
            }

            @Override
            public void blockTint(List<BlockTintSource> sources, Block block) {
                // Every tint source in the list is tied to this one block.
                BlockColorRegistry.register(sources, block);
            }
        });

        // Wrap every baked block model; ground blocks get reshaped quads, others stay unchanged.
        ModelLoadingPlugin.register(context -> context.modifyBlockModelAfterBake()
            .register((model, bake) ->
                FabricGroundModel.wrap(model, bake.state())));
    }
}
