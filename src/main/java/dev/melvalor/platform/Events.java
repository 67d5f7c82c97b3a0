package dev.melvalor.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/**
 * Platform-neutral event listener lists; each platform fires them from its own hooks.
 */
public final class Events {
    public static final List<Consumer<MinecraftServer>> SERVER_STARTING = new ArrayList<>();
    public static final List<Consumer<MinecraftServer>> SERVER_STOPPED = new ArrayList<>();
    /** At the end of each server tick. */
    public static final List<Consumer<MinecraftServer>> END_SERVER_TICK = new ArrayList<>();
    /** A server-side entity joining a level. */
    public static final List<BiConsumer<Entity, ServerLevel>> ENTITY_LOAD = new ArrayList<>();
    public static final List<Consumer<ServerPlayer>> PLAYER_JOIN = new ArrayList<>();
    /** After damage is applied. */
    public static final List<Hurt> AFTER_DAMAGE = new ArrayList<>();

    /** Creative tab contents; listeners add their entries. */
    public static final List<Consumer<Consumer<ItemLike>>> NATURAL_BLOCKS_TAB = new ArrayList<>();
    /**
     * Same shape as the natural-blocks tab: each listener gets an adder and passes it the items to
     * append.
     */
    public static final List<Consumer<Consumer<ItemLike>>> SPAWN_EGGS_TAB = new ArrayList<>();

    private Events() {}

    /** Calls every listener with the value. */
    public static <T> void fire(List<Consumer<T>> listeners, T value) {
        // Listeners run in list order on the calling thread. An exception from one stops the rest,
        // and adding a listener from inside a listener throws ConcurrentModificationException.
        for (Consumer<T> listener : listeners) listener.accept(value);
    }

    /**
     * AFTER_DAMAGE cannot go through fire, because Hurt is not a Consumer; its listeners take
     * three arguments.
     */
    public interface Hurt {
        void hurt(LivingEntity entity, DamageSource source, float amount);
    }
}
