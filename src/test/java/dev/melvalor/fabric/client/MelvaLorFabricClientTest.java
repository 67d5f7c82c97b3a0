/*
 * Runs the Fabric launch once into a temporary directory before all tests, then inspects what the
 * client entry registered. It checks block tints for foliage and grass, entity renderers and a
 * model layer, and the after-bake model hook. It also checks the bridges from Fabric's client
 * events to ClientEvents and from the blocky-terrain payload to SmoothGround.blockyWorld. The
 * tests read registries filled by that single load.
 */
package dev.melvalor.fabric.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.FoliageBlock;
import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.client.fauna.BodyPlanModel;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.ClientEvents;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launch.FabricLaunch;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Fabric client entry run as the Fabric start runs it, after the main entry. */
class MelvaLorFabricClientTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        new FabricLaunch().load(dir, true);
    }

    @Test
    void foliageIsTintedByItsFourTonesAndGrassLikeGrass() {
        int toned = 0;
        for (LeavesBlock block : ModBlocks.FOLIAGE.values()) {
            List<BlockTintSource> tints = BlockColorRegistry.get(block);
            // The tone checks apply only to FoliageBlock instances; other foliage is skipped here.
            if (!(block instanceof FoliageBlock)) continue;
            toned++;
            BlockTintSource tones = tints.get(0);
            assertEquals(Set.of(FoliageBlock.TONE), tones.relevantProperties());
            Set<Integer> colours = new HashSet<>();
            // Tones 0 to 3 must each give a different colour, so the set must hold four entries.
            for (int tone = 0; tone < 4; tone++) colours.add(tones.color(block.defaultBlockState().setValue(FoliageBlock.TONE, tone)));
            assertEquals(4, colours.size());
            assertEquals(0xFFFFFFFF, tones.color(block.defaultBlockState()));
        }
        // Guards against a pass where no FoliageBlock exists and the loop checked nothing.
        assertTrue(toned > 0);
        assertEquals(List.of(BlockTintSources.foliage()), BlockColorRegistry.get(ModBlocks.FOLIAGE.get("jungle")));
        // Cherry foliage gets no tint registration at all, not even an empty list.
        assertNull(BlockColorRegistry.get(ModBlocks.FOLIAGE.get("cherry")));
        assertEquals(List.of(BlockTintSources.grass()), BlockColorRegistry.get(ModBlocks.GRASS_LAYER));
        assertEquals(List.of(BlockTintSources.grass()), BlockColorRegistry.get(ModBlocks.GRASS_TINTED.get("meadow_grass")));
        assertEquals(List.of(BlockTintSources.doubleTallGrass()), BlockColorRegistry.get(ModBlocks.GRASS_TINTED.get("tall_meadow_grass")));
    }

    @Test
    void everySpeciesHasARendererAndTheModelHookWrapsGroundBlocks() {
        for (Wildlife.Species s : Wildlife.SPECIES.values()) assertNotNull(EntityRendererRegistry.get(s.type()), s.id());
        assertNotNull(ModelLayerRegistry.get(BodyPlanModel.layer("raptor")));
        BlockStateModel baked = (emitter, view, pos, state, random, cull) -> {};
        // The hook wraps the sand layer in FabricGroundModel and returns the same instance for
        // stone.
        assertInstanceOf(FabricGroundModel.class, ModelLoadingPlugin.modifyAfterBake(baked, ModBlocks.SAND_LAYER.defaultBlockState()));
        assertSame(baked, ModelLoadingPlugin.modifyAfterBake(baked, Blocks.STONE.defaultBlockState()));
    }

    @Test
    void fabricsClientEventsReachTheSharedListeners() {
        List<Object> seen = new ArrayList<>();
        ClientEvents.START_TICK.add(seen::add);
        ClientEvents.END_TICK.add(seen::add);
        ClientEvents.MESSAGE.add(seen::add);
        ClientEvents.SCREEN_INIT.add((client, screen) -> seen.add(screen));
        Minecraft mc = Minecraft.getInstance();
        // Each Fabric event is fired through its invoker and must reach the matching ClientEvents
        // list.
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(mc);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        Component game = Component.literal("game"), chat = Component.literal("chat");
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(game, true);
        // The chat event's other arguments are null; the listener receives the message.
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(chat, null, null, null, null);
        TitleScreen title = new TitleScreen();
        // Setting a screen fires the screen-init event, which adds the screen to seen.
        mc.gui.setScreen(title);
        // Each event is heard once, in firing order: start tick, end tick, game message, chat
        // message, screen.
        assertEquals(List.of(mc, mc, game, chat, title), seen);

        // The delivered payload sets the blocky flag and a disconnect clears it, so the flag does
        // not outlive the connection.
        assertTrue(ClientPlayNetworking.deliver(new BlockyTerrain(true)));
        assertTrue(SmoothGround.blockyWorld);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, mc);
        assertFalse(SmoothGround.blockyWorld);
    }
}
