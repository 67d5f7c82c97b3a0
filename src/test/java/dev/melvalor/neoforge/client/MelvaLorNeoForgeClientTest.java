/*
 * Loads the NeoForge entry once as a physical client, then checks three things: the config it
 * writes, the registrations and model swap it makes on mod-bus events posted through ModLoader,
 * and the forwarding of game-bus client events to the shared ClientEvents lists. The last test
 * also calls the client handler registered for the BlockyTerrain payload and posts the logout
 * event, which set and then clear SmoothGround.blockyWorld. All three tests share the one load and
 * its folder, so state one test leaves behind can be seen by the next.
 */
package dev.melvalor.neoforge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.client.fauna.BodyPlanModel;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.ClientEvents;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launch.NeoForgeLaunch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeoForge entry loaded on a physical client, as ./start neoforge client does, then the client's events posted and a screen opened. */
class MelvaLorNeoForgeClientTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void load() {
        // Runs before any test, so each test sees an already loaded entry.
        new NeoForgeLaunch().load(dir, true);
    }

    @Test
    void clientSetupWritesTheClientConfigIntoFmlsConfigFolder() {
        assertTrue(Files.exists(dir.resolve("config/melvalor-client.properties")));
    }

    @Test
    void theClientRegistrationsAndTheModelHookReachTheirEvents() {
        // ModLoader.post returns the posted event, so the listeners' registrations are read from
        // its fields.
        EntityRenderersEvent.RegisterRenderers renderers = ModLoader.post(new EntityRenderersEvent.RegisterRenderers());
        for (Wildlife.Species s : Wildlife.SPECIES.values()) assertNotNull(renderers.renderers.get(s.type()), s.id());
        EntityRenderersEvent.RegisterLayerDefinitions layers = ModLoader.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        // The raptor layer must be registered with a supplier that yields a definition.
        assertNotNull(layers.layers.get(BodyPlanModel.layer("raptor")).get());
        RegisterColorHandlersEvent.BlockTintSources tints = ModLoader.post(new RegisterColorHandlersEvent.BlockTintSources());
        // The grass layer must carry exactly one tint source, the grass one.
        assertEquals(List.of(BlockTintSources.grass()), tints.tints.get(ModBlocks.GRASS_LAYER));

        // This model emits nothing; only its identity matters for the assertions.
        BlockStateModel baked = (emitter, view, pos, state, random, cull) -> {};
        BlockState sand = ModBlocks.SAND_LAYER.defaultBlockState(), stone = Blocks.STONE.defaultBlockState();
        // This map is keyed by block state, and it must be mutable because the listener replaces
        // the sand entry in the same map that is wrapped in the BakingResult.
        Map<BlockState, BlockStateModel> models = new HashMap<>(Map.of(sand, baked, stone, baked));
        ModLoader.post(new ModelEvent.BakingCompleted(new ModelBakery.BakingResult(models)));
        assertInstanceOf(NeoGroundModel.class, models.get(sand));
        // Stone's model must come back as the same instance.
        assertSame(baked, models.get(stone));
    }

    @Test
    @SuppressWarnings("unchecked")
    void neoForgesClientEventsReachTheSharedListeners() {
        List<Object> seen = new ArrayList<>();
        ClientEvents.START_TICK.add(seen::add);
        ClientEvents.END_TICK.add(seen::add);
        ClientEvents.MESSAGE.add(seen::add);
        ClientEvents.SCREEN_INIT.add((client, screen) -> seen.add(screen));
        Minecraft mc = Minecraft.getInstance();
        // Pre and Post are expected to feed START_TICK and END_TICK, in that order.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        Component chat = Component.literal("chat");
        NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(chat));
        TitleScreen title = new TitleScreen();
        mc.gui.setScreen(title);
        // Tick hooks receive the Minecraft instance, chat delivers the Component itself, and the
        // screen arrives once it is set.
        assertEquals(List.of(mc, mc, chat, title), seen);

        ((IPayloadHandler<BlockyTerrain>) PayloadRegistrar.TO_CLIENT.get(BlockyTerrain.TYPE)).handle(new BlockyTerrain(true), null);
        assertTrue(SmoothGround.blockyWorld);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // Logging out must reset the flag that the payload set.
        assertFalse(SmoothGround.blockyWorld);
    }
}
