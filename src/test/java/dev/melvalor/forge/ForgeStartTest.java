package dev.melvalor.forge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import launch.ForgeLaunch;
import launch.Launch;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Forge entry loaded and run as ./start forge does it. */
class ForgeStartTest {
    @Test
    void theBusesFeedEveryEventsListAndTheChannelCarriesTheFlag(@TempDir Path dir) {
        Set<String> fed = new TreeSet<>();
        Events.SERVER_STARTING.add(s -> fed.add("SERVER_STARTING"));
        Events.SERVER_STOPPED.add(s -> fed.add("SERVER_STOPPED"));
        Events.END_SERVER_TICK.add(s -> fed.add("END_SERVER_TICK"));
        Events.ENTITY_LOAD.add((e, l) -> fed.add("ENTITY_LOAD"));
        Events.PLAYER_JOIN.add(p -> fed.add("PLAYER_JOIN"));
        Events.AFTER_DAMAGE.add((e, s, a) -> fed.add("AFTER_DAMAGE"));
        Events.NATURAL_BLOCKS_TAB.add(out -> fed.add("NATURAL_BLOCKS_TAB"));
        Events.SPAWN_EGGS_TAB.add(out -> fed.add("SPAWN_EGGS_TAB"));

        Launch.Run run = Launch.run(new ForgeLaunch(), dir, false);

        assertEquals(new TreeSet<>(Set.of("SERVER_STARTING", "SERVER_STOPPED", "END_SERVER_TICK", "ENTITY_LOAD", "PLAYER_JOIN",
                "AFTER_DAMAGE", "NATURAL_BLOCKS_TAB", "SPAWN_EGGS_TAB")), fed);
        assertTrue(Platform.get().isModLoaded("melvalor"));
        // The world's flag went out on the channel to the joining player.
        assertInstanceOf(BlockyTerrain.class, run.player().connection.sent().getFirst());
        // Common setup's queued work ran; the registries init unfroze are frozen again.
        assertArrayEquals(new int[] {60, 100}, ((FireBlock) Blocks.FIRE).odds(ModBlocks.PLANTS.get("moss")));
        for (var key : List.of(Registries.ITEM, Registries.ENTITY_TYPE, Registries.SOUND_EVENT))
            assertTrue(RegistryManager.ACTIVE.getRegistry(key.identifier()).isLocked());
        run.tabs().values().forEach(items -> assertFalse(items.isEmpty()));
    }
}
