// Stand-in for NeoForge FML's mod loading: constructs each mod's @Mod class with its mod bus, posts the mod-bus events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<IEventBus> BUSES = new ArrayList<>();

    private ModLoader() {}

    /** Constructs the mods of every META-INF/neoforge.mods.toml on the class path, then posts the mod-bus events up to (client) setup. */
    public static void load(Path gameDir, Dist dist) {
        FMLPaths.gameDir = gameDir;
        FMLEnvironment.dist = dist;
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            // Mods that only stand in here (such as distanthorizons), named in the stubs.mods property, comma-separated.
            for (String id : System.getProperty("stubs.mods", "").split(",")) if (!id.isEmpty()) ModList.get().mods.put(id, new ModContainer(id));
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path toml = Path.of(url.toURI()), root = toml.getParent().getParent();
                for (String table : Files.readString(toml).split("(?m)^\\s*\\[\\["))
                    if (table.startsWith("mods]]"))
                        for (Matcher m = MOD_ID.matcher(table); m.find(); ) construct(m.group(1), root, dist);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // Only these four registries get a RegisterEvent here, while NeoForge fires one for every
        // registry.
        List.of(Registries.BLOCK, Registries.FLUID, Registries.ITEM, Registries.ENTITY_TYPE).forEach(k -> post(new RegisterEvent(k)));
        post(new EntityAttributeCreationEvent());
        post(new RegisterSpawnPlacementsEvent());
        post(new RegisterPayloadHandlersEvent());
        post(new FMLCommonSetupEvent()).work.forEach(Runnable::run);
        if (dist.isClient()) post(new FMLClientSetupEvent());
    }

    /** Posts the event on every mod's bus, in load order. */
    public static <E extends Event> E post(E event) {
        BUSES.forEach(b -> b.post(event));
        return event;
    }

    private static void construct(String id, Path root, Dist dist) throws IOException {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(id);
        ModList.get().mods.put(id, container);
        BUSES.add(bus);
        try {
            Constructor<?> c = Class.forName(launch.Launch.modClass(Mod.class, id, root)).getConstructors()[0];
            c.newInstance(Arrays.stream(c.getParameterTypes()).map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : dist).toArray());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + id, e);
        }
    }

}
