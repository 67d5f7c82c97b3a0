/*
 * Loads the Forge entry as a physical client into a temporary folder, then posts the mod-bus
 * registration events and the game-bus client events and checks what each left behind. Renderers,
 * layer definitions and tints are read back from the posted events. The baking-result event must
 * replace only the sand layer's model. Ticks, chat and opening a screen must reach the shared
 * ClientEvents lists in the order they happen.
 */
package dev.melvalor.forge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.client.fauna.BodyPlanModel;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.ClientEvents;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launch.ForgeLaunch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Forge entry loaded on a physical client, as ./start forge client does, then the client's events posted and a screen opened. */
class MelvaLorForgeClientTest {
    /**
     * JUnit injects a new empty folder here for the test.
     */
    @TempDir
    Path dir;

    @Test
    void theClientRegistrationsModelHookAndForwardedEventsReachTheirEvents() {
        // Loading comes first: it writes the client config and binds the mod's listeners to the
        // mod bus used below.
        new ForgeLaunch().load(dir, true);
        assertTrue(Files.exists(dir.resolve("config/melvalor-client.properties")));
        IEventBus mod = FMLJavaModLoadingContext.get().getModEventBus();
        // post hands back the event it was given, so whatever the listeners registered is read
        // straight from the event's fields.
        EntityRenderersEvent.RegisterRenderers renderers = mod.post(new EntityRenderersEvent.RegisterRenderers());
        // Every species must have a renderer; the species id serves as the failure message.
        for (Wildlife.Species s : Wildlife.SPECIES.values()) assertNotNull(renderers.renderers.get(s.type()), s.id());
        assertNotNull(mod.post(new EntityRenderersEvent.RegisterLayerDefinitions()).layers.get(BodyPlanModel.layer("raptor")).get());
        // The grass layer must carry exactly one tint source, the grass one.
        assertEquals(List.of(BlockTintSources.grass()), mod.post(new RegisterColorHandlersEvent.Block()).tints.get(ModBlocks.GRASS_LAYER));

        // This model draws nothing; the test checks only whether it is kept or replaced.
        BakedModel baked = (state, side, random) -> List.of();
        Identifier sand = BlockModelShaper.stateToModelLocation(ModBlocks.SAND_LAYER.defaultBlockState()),
                stone = BlockModelShaper.stateToModelLocation(Blocks.STONE.defaultBlockState());
        // Stone is the control entry: its model must come back as the same instance.
        Map<Identifier, BakedModel> models = new HashMap<>(Map.of(sand, baked, stone, baked));
        mod.post(new ModelEvent.ModifyBakingResult(models));
        assertInstanceOf(ForgeGroundModel.class, models.get(sand));
        assertSame(baked, models.get(stone));

        // One list collects from all four hooks, so its order records the order in which the
        // events were delivered.
        List<Object> seen = new ArrayList<>();
        ClientEvents.START_TICK.add(seen::add);
        ClientEvents.END_TICK.add(seen::add);
        ClientEvents.MESSAGE.add(seen::add);
        // The screen-init hook receives both the client and the screen; only the screen is
        // recorded.
        ClientEvents.SCREEN_INIT.add((client, screen) -> seen.add(screen));
        Minecraft mc = Minecraft.getInstance();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        Component message = Component.literal("game");
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message));
        TitleScreen title = new TitleScreen();
        mc.gui.setScreen(title);
        // Each tick hook receives the Minecraft instance, chat delivers the Component itself, and
        // opening the title screen adds it last, which gives four entries from four events.
        assertEquals(List.of(mc, mc, message, title), seen);
    }
}
