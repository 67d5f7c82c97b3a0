// Stand-in for the Distant Horizons API's DhApi: its event bindings, the world-generator overrides by level, and the wrapper factory; each keeps what it is given.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.block.IDhApiBiomeWrapper;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;
import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Blocks;

public final class DhApi {
    public static final Events events = new Events();
    public static final WorldGenOverrides worldGenOverrides = new WorldGenOverrides();

    private DhApi() {}

    /** Listeners by the event type they were bound to. */
    public static final class Events {
        private final Map<Class<?>, List<Object>> bound = new ConcurrentHashMap<>();

        public <T> void bind(Class<T> type, T listener) { bound.computeIfAbsent(type, k -> new ArrayList<>()).add(listener); }

        public <T> List<T> bound(Class<T> type) { return bound.getOrDefault(type, List.of()).stream().map(type::cast).toList(); }
    }

    public static final class WorldGenOverrides {
        public final Map<IDhApiLevelWrapper, IDhApiWorldGenerator> registered = new ConcurrentHashMap<>();

        public void registerWorldGeneratorOverride(IDhApiLevelWrapper level, IDhApiWorldGenerator generator) { registered.put(level, generator); }
    }

    /** What is ready only once the game has loaded. */
    public static final class Delayed {
        public static final WrapperFactory wrapperFactory = new WrapperFactory();

        private Delayed() {}
    }

    /** Wrappers that keep the first of the game objects they are given. */
    public static final class WrapperFactory {
        private final IDhApiBlockStateWrapper air = Blocks.AIR::defaultBlockState;

        public IDhApiBlockStateWrapper getAirBlockStateWrapper() { return air; }

        public IDhApiBlockStateWrapper getBlockStateWrapper(Object[] objects, IDhApiLevelWrapper level) { return () -> objects[0]; }

        public IDhApiBiomeWrapper getBiomeWrapper(Object[] objects, IDhApiLevelWrapper level) { return () -> objects[0]; }
    }
}
