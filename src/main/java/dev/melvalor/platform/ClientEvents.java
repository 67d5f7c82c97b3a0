package dev.melvalor.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Client-side lifecycle callbacks. */
public final class ClientEvents {
    /**
     * Tick listeners for the start and end of each client tick. These are unsynchronised
     * ArrayLists, so register during setup: adding while a list is being iterated throws
     * ConcurrentModificationException.
     */
    public static final List<Consumer<Minecraft>> START_TICK = new ArrayList<>();
    public static final List<Consumer<Minecraft>> END_TICK = new ArrayList<>();
    /** Chat and system messages shown to the client. */
    public static final List<Consumer<Component>> MESSAGE = new ArrayList<>();
    /** Fires when a screen is initialised, with the client and the screen. */
    public static final List<BiConsumer<Minecraft, Screen>> SCREEN_INIT = new ArrayList<>();

    private ClientEvents() {}
}
