package dev.melvalor.world;

import dev.melvalor.platform.Platform;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;

/** A platform for tests: a temporary game folder with its config folder; the rest does nothing. */
final class TestPlatform extends Platform {
    static final Path DIR;

    static {
        try {
            DIR = Files.createTempDirectory("melvalor-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void install() {
        if (!(Platform.get() instanceof TestPlatform)) Platform.set(new TestPlatform());
    }

    @Override public Path gameDir() { return DIR; }
    @Override public Path configDir() { return DIR.resolve("config"); }
    @Override public boolean isModLoaded(String modId) { return false; }
    @Override public String loader() { return "test"; }
    @Override public void flammable(Block block, int encouragement, int flammability) {}
    @Override public void sendBlockyTerrain(ServerPlayer player, BlockyTerrain terrain) {}
    @Override public void attributes(EntityType<? extends LivingEntity> type, Supplier<AttributeSupplier.Builder> builder) {}
    @Override public <T extends Mob> void spawnPlacement(EntityType<T> type, SpawnPlacementType placement,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {}
}
