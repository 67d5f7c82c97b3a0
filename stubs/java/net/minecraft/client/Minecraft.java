// Stand-in for Minecraft's client, Minecraft: the one client, its open screen, world, player, options, font, resources, textures and sounds;
// it ticks when told to, each tick followed by a frame, and plays the worlds it creates or opens.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.WorldStem;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.storage.LevelStorageSource;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    /** The world being played, or null outside one. */
    public ClientLevel level;
    /** The player, or null outside a world. */
    public LocalPlayer player;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final MouseHandler mouseHandler = new MouseHandler();
    public Path gameDirectory = Path.of(".");
    /* Where a loader's launcher fires its own events from: the start and end of each tick. */
    public final List<Consumer<Minecraft>> onStartTick = new ArrayList<>(), onEndTick = new ArrayList<>();
    /* Where a loader's launcher hooks its events to a world the client makes, before it starts. */
    public final List<Consumer<IntegratedServer>> onServerMade = new ArrayList<>();
    /* Where a loader's launcher fires its screen-init event from: a screen was laid out. */
    public final List<Consumer<Screen>> onScreenInit = new ArrayList<>();
    private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer(20.0F, Util.getMillis());
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private IntegratedServer singleplayerServer;
    private boolean running = true;
    public final Font font = new Font();
    private final ResourceManager resourceManager = new ResourceManager("assets");
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Plays the integrated server's world: its player joins, and the client's level and player follow it. */
    public void join(IntegratedServer server) {
        singleplayerServer = server;
        level = new ClientLevel(server.overworld());
        player = new LocalPlayer(this, level, server.join(Set.of()));
    }

    /** Starts a world the client made, with the loader's hooks, and plays it. */
    public void play(IntegratedServer server) {
        onServerMade.forEach(l -> l.accept(server));
        server.start();
        join(server);
    }

    /** One client tick: the queued tasks, the start hooks, the open screen's tick, the player's move, the integrated server's
     * tick, the end hooks; then the frame clock moves on and a frame is rendered. */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        onStartTick.forEach(l -> l.accept(this));
        if (gui.screen() != null) gui.screen().tick();
        if (player != null) player.tick();
        if (singleplayerServer != null) singleplayerServer.tick();
        onEndTick.forEach(l -> l.accept(this));
        deltaTracker.advanceTime(Util.getMillis(), true);
        gameRenderer.render();
    }

    /** Runs the task on the client thread, at the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void stop() { running = false; }

    public boolean isRunning() { return running; }

    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }

    public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(); }

    /** Opens a saved world: a server on the stem's registries and the dimensions kept in them, started and played. */
    public void doWorldLoad(LevelStorageSource.LevelStorageAccess levelSource, PackRepository packRepository, WorldStem stem,
            Optional<GameRules> gameRuleOverrides, boolean recreated) {
        RegistryAccess registries = stem.registries().compositeAccess();
        Map<ResourceKey<LevelStem>, LevelStem> dimensions = new LinkedHashMap<>();
        registries.lookupOrThrow(Registries.LEVEL_STEM).listElements().forEach(h -> dimensions.put(h.key(), h.value()));
        play(new IntegratedServer(gameDirectory, 0, registries, new WorldDimensions(dimensions)));
    }

    public Window getWindow() { return window; }

    /** Nothing is drawn, so no frames a second. */
    public int getFps() { return 0; }
}
