package dev.melvalor.forge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiLevelLoadEvent;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.EventsHeard;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import launch.ForgeLaunch;
import launch.Launch;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Forge entry loaded and run as ./start forge client does it. */
class ForgeStartTest {
    @Test
    void theBusesFeedEveryEventsListAndTheChannelCarriesTheFlag(@TempDir Path dir) {
        Set<String> fed = EventsHeard.listen();
        System.setProperty("stubs.mods", "distanthorizons");
        // The joining client's flag is off until the server's message reaches it.
        Events.PLAYER_JOIN.add(p -> SmoothGround.blockyWorld = false);

        Launch.Run run = Launch.run(new ForgeLaunch(), dir, true);

        assertEquals(EventsHeard.ALL, fed);
        assertTrue(Platform.get().isModLoaded("melvalor"));
        // Distant Horizons, named in stubs.mods, is loaded: the mod bound its feed.
        assertFalse(DhApi.events.bound(DhApiLevelLoadEvent.class).isEmpty());
        // The world's flag went out on the channel to the joining player, whose client's handler set it.
        assertEquals(new BlockyTerrain(true), run.player().connection.sent().getFirst());
        assertEquals(true, run.clientSet());
        // Common setup's queued work ran; the registries init unfroze are frozen again.
        assertArrayEquals(new int[] {60, 100}, ((FireBlock) Blocks.FIRE).odds(ModBlocks.PLANTS.get("moss")));
        for (var key : List.of(Registries.ITEM, Registries.ENTITY_TYPE, Registries.SOUND_EVENT))
            assertTrue(RegistryManager.ACTIVE.getRegistry(key.identifier()).isLocked());
        run.tabs().values().forEach(items -> assertFalse(items.isEmpty()));
    }
}
