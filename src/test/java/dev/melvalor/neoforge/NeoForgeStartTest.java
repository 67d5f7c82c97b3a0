package dev.melvalor.neoforge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.EventsHeard;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.Set;

import launch.Launch;
import launch.NeoForgeLaunch;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeoForge entry loaded and run as ./start neoforge client does it. */
class NeoForgeStartTest {
    @Test
    void theBusesFeedEveryEventsList(@TempDir Path dir) {
        Set<String> fed = EventsHeard.listen();
        // The joining client's flag is off until the server's payload reaches it.
        Events.PLAYER_JOIN.add(p -> SmoothGround.blockyWorld = false);

        Launch.Run run = Launch.run(new NeoForgeLaunch(), dir, true);

        assertEquals(EventsHeard.ALL, fed);
        assertTrue(Platform.get().isModLoaded("melvalor"));
        // The payload registered on the mod bus reaches the joining player, and its handler sets the client's flag;
        // common setup's queued work ran.
        assertEquals(new BlockyTerrain(true), run.player().connection.sent().getFirst());
        assertEquals(true, run.clientSet());
        assertArrayEquals(new int[] {60, 100}, ((FireBlock) Blocks.FIRE).odds(ModBlocks.PLANTS.get("moss")));
        run.tabs().values().forEach(items -> assertFalse(items.isEmpty()));
    }
}
