package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;
import dev.melvalor.world.ContinentsBiomeSource;
import dev.melvalor.world.ContinentsChunkGenerator;
import dev.melvalor.world.Native;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.WorldStem;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Opening a saved world, as the injection at the head of Minecraft.doWorldLoad sees it. */
class MinecraftWorldLoadMixinTest {
    private boolean stemClosed, storageClosed;

    @BeforeAll
    static void platform() {
        TestPlatform.fabric();
    }

    /** True when the load was cancelled. */
    private boolean load(RegistryAccess registries) throws Exception {
        WorldStem stem = new WorldStem(new LayeredRegistryAccess(registries)) {
            @Override
            public void close() { stemClosed = true; }
        };
        LevelStorageSource.LevelStorageAccess storage = new LevelStorageSource.LevelStorageAccess() {
            @Override
            public void safeClose() { storageClosed = true; }
        };
        CallbackInfo ci = new CallbackInfo("doWorldLoad", true);
        Mixins.invoke(new MinecraftWorldLoadMixin() {}, "melvalor$noGenerator",
                storage, new PackRepository(), stem, Optional.empty(), false, ci);
        return ci.isCancelled();
    }

    /** A saved world of continents: the game's biomes and an overworld on the mod's generator. */
    private static RegistryAccess continents() {
        RegistryAccess registries = new RegistryAccess();
        for (ResourceKey<Biome> biome : Biomes.ALL)
            Registry.register(registries.lookupOrThrow(Registries.BIOME), biome, new Biome(BiomeGenerationSettings.EMPTY, MobSpawnSettings.EMPTY));
        Registry.register(registries.lookupOrThrow(Registries.LEVEL_STEM), LevelStem.OVERWORLD, new LevelStem(null,
                new ContinentsChunkGenerator(new ContinentsBiomeSource(registries.lookupOrThrow(Registries.BIOME)), Optional.empty())));
        return registries;
    }

    @Test
    void worldsOpenWhileTheLibraryWorksOrWhenTheyAreNotContinents() throws Exception {
        assertFalse(load(new RegistryAccess()));
        assertFalse(load(continents()));
        assertFalse(stemClosed || storageClosed);
    }

    @Test
    void aContinentsWorldIsNotOpenedWhenTheLibraryHasAProblem() throws Exception {
        Field problem = Native.class.getDeclaredField("problem");
        problem.setAccessible(true);
        problem.set(null, "No library here.");
        try {
            assertFalse(load(new RegistryAccess()));
            assertTrue(load(continents()));
            assertTrue(stemClosed && storageClosed);
            AlertScreen alert = assertInstanceOf(AlertScreen.class, Minecraft.getInstance().gui.screen());
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            alert.extractRenderState(graphics, 0, 0, 0);
            assertTrue(graphics.texts.stream().anyMatch(t -> t.text().startsWith("No library here.")));
            // Its button goes back to the world list.
            alert.mouseClicked(new MouseButtonEvent(alert.width / 2, alert.height / 2 + 25, 0), false);
            assertInstanceOf(SelectWorldScreen.class, Minecraft.getInstance().gui.screen());
        } finally {
            problem.set(null, null);
        }
    }
}
