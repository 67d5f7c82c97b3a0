/*
 * Starts DevPregen around chunk 3, -2 with the radii given outer first, ticks the server until it
 * is done, and reads back the chunk tickets it asked for as offsets from the centre. The first
 * five form the radius 1 diamond in curve order; the next eight are the cells at Manhattan
 * distance exactly 2, checked only as a set.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DevPregen makes its rings one after the other, the inner first, each walked along a Hilbert curve. */
class DevPregenTest {
    @TempDir
    Path dir;

    @Test
    void ringsInHilbertOrder() {
        MinecraftServer server = DevGame.start(dir).getSingleplayerServer();
        ChunkPos c = new ChunkPos(3, -2);
        // The radii come as 2 then 1, yet the radius 1 ring is asked first.
        DevPregen.start(server, c.x(), c.z(), new int[] {2, 1});
        for (int i = 0; i < 20 && !DevPregen.done(); i++) DevPregen.tick(server);
        assertTrue(DevPregen.done());
        List<ChunkPos> asked = server.overworld().getChunkSource().tickets().stream().map(p -> new ChunkPos(p.x() - c.x(), p.z() - c.z())).toList();
        // Radius 1 on the 4 x 4 curve, offsets -2..1, which runs ... (-1,0) (0,0) (0,1) (1,1) (1,0) (1,-1) (0,-1) ...
        assertEquals(List.of(new ChunkPos(-1, 0), new ChunkPos(0, 0), new ChunkPos(0, 1), new ChunkPos(1, 0), new ChunkPos(0, -1)), asked.subList(0, 5));
        assertEquals(Set.of(new ChunkPos(-1, -1), new ChunkPos(1, -1), new ChunkPos(-1, 1), new ChunkPos(1, 1),
                new ChunkPos(-2, 0), new ChunkPos(2, 0), new ChunkPos(0, -2), new ChunkPos(0, 2)), new HashSet<>(asked.subList(5, asked.size())));
        // 5 inner plus 8 outer gives 13, so no chunk was asked twice.
        assertEquals(13, asked.size());
        JsonObject report = new JsonObject();
        DevPregen.report(report);
        assertEquals(13, report.getAsJsonObject("pregen").get("made").getAsInt());
        // One milestone per radius.
        assertEquals(2, report.getAsJsonObject("pregen").getAsJsonArray("milestones").size());
    }
}
