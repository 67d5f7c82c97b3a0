package dev.melvalor.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.Events;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import launch.FabricLaunch;
import launch.Launch;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Fabric start, as ./start fabric client runs it: each Events list hears its Fabric event. */
class FabricStartTest {
    @TempDir
    Path gameDir;

    @Test
    void everyEventsListIsFedByItsFabricEvent() {
        List<Object> starting = new ArrayList<>(), stopped = new ArrayList<>(), ticks = new ArrayList<>(),
                joined = new ArrayList<>(), loaded = new ArrayList<>(), hurt = new ArrayList<>();
        Events.SERVER_STARTING.add(starting::add);
        Events.SERVER_STOPPED.add(stopped::add);
        Events.END_SERVER_TICK.add(ticks::add);
        Events.PLAYER_JOIN.add(joined::add);
        Events.ENTITY_LOAD.add((e, level) -> loaded.add(e));
        Events.AFTER_DAMAGE.add((e, source, amount) -> hurt.add(List.of(e, source.getMsgId(), amount)));
        ItemLike probe = () -> null;
        Events.NATURAL_BLOCKS_TAB.add(out -> out.accept(probe));
        // The joining client's flag is off until the server's payload reaches it.
        Events.PLAYER_JOIN.add(p -> SmoothGround.blockyWorld = false);

        Launch.Run run = Launch.run(new FabricLaunch(), gameDir, true);

        assertEquals(List.of(run.server()), starting);
        assertEquals(List.of(run.server()), stopped);
        assertEquals(run.server().getTickCount(), ticks.size());
        assertEquals(List.of(run.player()), joined);
        assertTrue(loaded.contains(run.player()));
        assertEquals(List.of(List.of(run.player(), "cactus", 1f)), hurt);
        List<ItemLike> natural = run.tabs().get(Launch.TABS.get(0)), eggs = run.tabs().get(Launch.TABS.get(1));
        // The mod's entries in MelvaLor.init's order: layers, branches, fallen logs, foliage, plants,
        // the saguaro and the wall moss, then saplings.
        List<ItemLike> order = new ArrayList<>(ModBlocks.LAYERS.values());
        order.addAll(ModBlocks.BRANCHES.values());
        order.addAll(ModBlocks.FALLEN_LOGS.values());
        order.addAll(ModBlocks.FOLIAGE.values());
        order.addAll(ModBlocks.PLANTS.values());
        order.addAll(List.of(ModBlocks.SAGUARO, ModBlocks.WALL_MOSS));
        order.addAll(ModBlocks.SAPLINGS.values());
        assertEquals(order, natural.stream().filter(i -> i != probe).toList());
        assertTrue(natural.contains(probe));
        assertEquals(Wildlife.EGGS, eggs);
        // The mod's own join listener sent the player the world's blocky flag over the registered payload type.
        assertEquals(new BlockyTerrain(true), run.player().connection.sent().getFirst());
        assertEquals(true, run.clientSet());
        // Creatures spawned with the chunks around the spawn.
        ServerLevel level = run.server().overworld();
        assertFalse(level.getEntitiesOfClass(Animal.class, new AABB(level.getSharedSpawnPos()).inflate(32)).isEmpty());
    }
}
