package dev.melvalor.client;

import dev.melvalor.platform.ClientEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.lwjgl.glfw.GLFW;

/**
 * Dev-only: drive the Customize screen (world type → Customize), make a world from it, and look round the saved
 * world (plus find a village and an igloo). A flag file "devcustomize.flag" in the game dir switches it on:
 * "sea=<km>" sets the ocean, "vanilla=on" switches the vanilla structures on, "open=<world name>" opens an existing
 * world, "plain" skips the Customize screen, "terrain=<level>" picks the terrain level. Each "view=" line is a
 * view to shoot: "name,x,y,z,yaw,pitch" teleports there, "name,visit,structure,x,z" finds that structure from the
 * given spot.
 */
final class DevCustomize {
    private DevCustomize() {}

    /**
     * state picks the step run on the next tick; wait is the number of ticks to skip before it.
     */
    private static int state, wait;
    private static CustomizeContinentsScreen.Entry arctic;
    /**
     * NaN means no sea was asked for.
     */
    private static double sea = Double.NaN;
    private static boolean vanillaOn;
    private static String open;
    private static CustomizeContinentsScreen.Entry start;

    static void register() {
        ClientEvents.END_TICK.add(DevCustomize::tick);
    }

    /**
     * Each entry holds one view's comma-separated fields; view is the index of the next one to
     * shoot.
     */
    private static final List<String[]> views = new ArrayList<>();
    private static int view;
    /** plain: skip the Customize screen and go straight on with the Create World screen. */
    private static boolean plain;
    /** terrain=: the level the terrain button is pressed up to (smooth when unset). */
    private static String terrain;

    /**
     * Returns true whenever the flag file exists, even if it cannot be read. Lines are matched by
     * prefix, and a bad sea number ends reading, keeping only the lines before it.
     */
    static boolean wanted(java.nio.file.Path gameDir) {
        java.nio.file.Path flag = gameDir.resolve("devcustomize.flag");
        if (!java.nio.file.Files.exists(flag)) return false;
        try {
            for (String line : java.nio.file.Files.readAllLines(flag, java.nio.charset.StandardCharsets.UTF_8)) {
                if (line.startsWith("sea=")) {
                    sea = Double.parseDouble(line.substring(4).trim());
                } else if (line.trim().equals("vanilla=on")) {
                    vanillaOn = true;
                } else if (line.trim().startsWith("open=")) {
                    open = line.trim().substring(5);
                } else if (line.trim().equals("plain")) {
                    plain = true;
                } else if (line.trim().startsWith("terrain=")) {
                    terrain = line.trim().substring(8);
                } else if (line.startsWith("view=")) {
                    views.add(line.substring(5).trim().split(","));
                }
            }
        } catch (Exception e) { System.out.println("DEVCUSTOMIZE flag unreadable: " + e); }
        return true;
    }

    private static void shot(Minecraft mc, String name) {
        Screenshot.grab(mc.gameDirectory, name, mc.gameRenderer.mainRenderTarget(), 1, c -> {});
        System.out.println("DEVCUSTOMIZE shot " + name);
    }

    private static void set(List<ChoiceListScreen.Row> rows, String id, boolean on, int rate) {
        // Every row with that id is changed; an unknown id changes nothing.
        rows.stream().filter(r -> r.id.equals(id)).forEach(r -> { r.on = on; r.rate = rate; });
    }

    private static void visit(Minecraft mc, String what) {
        IntegratedServer server = mc.getSingleplayerServer();
        server.execute(() -> {
            try {
                ServerLevel level = server.overworld();
                // Takes the first player in the list, so at least one player must be in the world.
                BlockPos from = server.getPlayerList().getPlayers().get(0).blockPosition();
                var structures = level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
                // "village" searches the village tag, "igloo" the built-in igloo key, and any other
                // name is parsed as a structure id and must be registered, or the lookup throws inside
                // the server task, which still sets visited.
                BlockPos at = what.equals("village")
                        ? level.findNearestMapStructure(net.minecraft.tags.StructureTags.VILLAGE, from, 100, false)
                        : level.findNearestMapStructure(net.minecraft.core.HolderSet.direct(
                                what.equals("igloo") ? structures.getOrThrow(net.minecraft.world.level.levelgen.structure.BuiltinStructures.IGLOO)
                                        : structures.getOrThrow(net.minecraft.resources.ResourceKey.create(
                                                net.minecraft.core.registries.Registries.STRUCTURE,
                                                net.minecraft.resources.Identifier.parse(what)))), from, 100, false);
                // A null result means nothing was found within 100 chunks.
                if (at == null) {
                    System.out.println("DEVCUSTOMIZE no " + what + " near");
                    return;
                }
                // Loads the structure's chunk fully before its heightmap is read. The shift turns a
                // block coordinate into a chunk coordinate and floors negatives, so x = -18 gives
                // chunk -2.
                level.getChunk(at.getX() >> 4, at.getZ() >> 4);
                int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, at.getX(), at.getZ());
                System.out.println("DEVCUSTOMIZE " + what + " at " + at.getX() + " " + y + " " + at.getZ());
                // look down at it from above and to one side
                String tp = "tp @p " + (at.getX() - 18) + " " + (y + 22) + " " + (at.getZ() - 18) + " -45 40";
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "gamemode spectator @p");
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), tp);
            } finally {
                // Set however the task ends, found, not found or an unknown structure id, so a view run never
                // stalls in state 83.
                visited = true;
            }
        });
    }

    /** Counts how often part occurs in text, overlapping occurrences included. */
    private static int count(String text, String part) {
        int n = 0;
        // The search resumes one character after each match, so count("aaa", "aa") is 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    private static void countNotVanilla(ServerLevel level, BlockPos at) {
        java.util.Map<String, Integer> modded = new java.util.TreeMap<>();
        // Covers every chunk touching 96 blocks either side; at x = 100 that is chunks 0 to 12.
        // Chunks that are not loaded are skipped rather than generated.
        for (int cx = (at.getX() - 96) >> 4; cx <= (at.getX() + 96) >> 4; cx++)
            for (int cz = (at.getZ() - 96) >> 4; cz <= (at.getZ() + 96) >> 4; cz++)
                if (level.hasChunk(cx, cz)) for (net.minecraft.world.level.chunk.LevelChunkSection section : level.getChunk(cx, cz).getSections())
                    section.getStates().count((blockState, n) -> {
                        net.minecraft.resources.Identifier key = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                                .getKey(blockState.getBlock());
                        if (!key.getNamespace().equals("minecraft")) modded.merge(key.toString(), n, Integer::sum);
                    });
        System.out.println("DEVCUSTOMIZE blocks not vanilla's round " + at.getX() + " " + at.getZ() + ": "
                + modded.size() + " kinds " + modded);
    }

    /**
     * Written on the server thread at the end of each visit and read by the client tick in state
     * 83, so it must be volatile for the client to see the change.
     */
    private static volatile boolean visited;

    private static void tick(Minecraft mc) {
        // Every step sets wait, so each one runs at most once per wait and never twice in the same
        // tick.
        if (wait > 0) { wait--; return; } // also let a rebuilding screen settle before we touch it
        switch (state) {
            case 0 -> {
                // Nothing happens until the title screen is up.
                if (mc.gui.screen() instanceof TitleScreen && open != null) {
                    System.out.println("DEVCUSTOMIZE opening " + open);
                    mc.createWorldOpenFlows().openWorld(open, () -> mc.gui.setScreen(new TitleScreen()));
                    // The callback returns to the title screen if opening the world is cancelled.
                    state = 6; wait = 20; // 6 watches what comes next: the world, or the warning saying it could not be made
                } else if (mc.gui.screen() instanceof TitleScreen) {
                    CreateWorldScreen.openFresh(mc, () -> mc.gui.setScreen(new TitleScreen()));
                    state = 1; wait = 40;
                }
            }
            case 1 -> { // world type -> Customize -> open the big screen
                // With the screen not built yet, state stays 1 and is tried again next tick.
                if (!(mc.gui.screen() instanceof CreateWorldScreen c)) break; // not built yet — keep waiting
                var ui = c.getUiState();
                ui.setName(views.isEmpty() ? "Customize Test" : "Views Test");
                // A fixed seed makes each run lay out the same world, so shots can be compared.
                ui.setSeed("1907");
                // When no preset matches, the world type stays as it was.
                ui.getNormalPresetList().stream()
                        .filter(t -> t.preset() != null && t.preset().is(CustomizeContinentsScreen.PRESET))
                        .findFirst().ifPresent(ui::setWorldType);
                if (plain) { // no Customize screen: straight on to the Create World screen
                    System.out.println("DEVCUSTOMIZE plain: Customize not opened");
                    state = 5; wait = 40; break;
                }
                var editor = ui.getPresetEditor();
                System.out.println("DEVCUSTOMIZE editor " + editor);
                // 99 matches no case, so the tool stops acting but the game keeps running.
                if (editor == null) { state = 99; break; }
                mc.gui.setScreen(editor.createEditScreen(c, ui.getSettings()));
                state = 2; wait = 240;
            }
            case 2 -> { // on the big screen: optionally set the sea and vanilla mode, step the terrain, then the shot
                // The editor screen opened in state 1 must still be the current screen, or this
                // cast throws.
                screen = (CustomizeContinentsScreen) mc.gui.screen();
                // Changing the sea rebuilds the map, so this state runs again after the wait; by
                // then oceanKm equals sea and this step is skipped.
                if (!Double.isNaN(sea) && screen.oceanKm != sea) { screen.oceanKm = sea; screen.changed(); wait = 400; break; }
                // No break here: the vanilla mode is set in the same pass as the terrain and the
                // shot.
                if (vanillaOn && !screen.vanillaMode.equals("on")) { screen.vanillaMode = "on"; screen.changed(); }
                System.out.println("DEVCUSTOMIZE terrain starts at " + screen.terrain);
                // Press the terrain button, at most three times, until it shows the wanted level.
                if (terrain == null) terrain = "smooth";
                // If the wanted level is not reached in three presses, the run goes on with
                // whatever level is shown.
                for (int k = 0; k < 3 && !screen.terrain.equals(terrain); k++)
                    Widgets.of(screen).stream()
                            .filter(w -> w instanceof Button && w.getMessage().getString().startsWith("Terrain:"))
                            .findFirst().ifPresent(w -> ((Button) w).onPress(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0)));
                System.out.println("DEVCUSTOMIZE terrain: " + screen.terrain);
                shot(mc, "customize.png");
                // Views skip the detail, continent and list screens and go straight to world
                // creation.
                if (!views.isEmpty()) { screen.finish(true); state = 5; wait = 20; break; } // looking, not configuring
                // open a continent that has pictures for the detail shot, then back to the map
                screen.openDetail(screen.entries.stream().filter(e -> !e.shots(mc).isEmpty()).findFirst()
                        .orElse(screen.entries.get(0)));
                state = 3; wait = 60;
            }
            case 3 -> {
                shot(mc, "customize_detail.png");
                mc.gui.screen().onClose();
                // Without a Dolomites entry, the second entry is used, so at least two entries are
                // needed.
                start = screen.entries.stream().filter(e -> e.name.equals("Dolomites")).findFirst()
                        .orElse(screen.entries.get(1));
                screen.startOn(start);
                // State 4 is not reached here but only after state 33.
                state = 20; wait = 240;
            }
            case 4 -> {
                shot(mc, "customize_changed.png");
                screen.finish(true);
                state = 5; wait = 20;
            }
            case 20 -> { // Continent picking, on the rebuilt map
                shot(mc, "customize_start.png");
                String at = screen.layout == null ? "no layout" : screen.layout.placed().stream()
                        .filter(p -> p.i() == 0 && p.j() == 0).map(p -> screen.entries.get(p.recipe()).name)
                        .findFirst().orElse("no spawn cell");
                System.out.println("DEVCUSTOMIZE start asked " + start.name + ", the map's spawn continent " + at);
                // the two modes, exactly: single turns everything off and ticks one; one more tick adds a second.
                long before = screen.entries.stream().filter(e -> e.on).count();
                screen.setOneContinent(true);
                String kept = screen.entries.stream().filter(e -> e.on).map(e -> e.name).toList().toString();
                arctic = screen.entries.stream().filter(e -> e.name.equals("The Arctic")).findFirst()
                        .orElse(screen.entries.get(0));
                screen.toggle(arctic); // added beside the kept one
                String picked = screen.entries.stream().filter(e -> e.on).map(e -> e.name).toList().toString();
                screen.setOneContinent(false); // back to everything
                long after = screen.entries.stream().filter(e -> e.on).count();
                System.out.println("DEVCUSTOMIZE modes: " + before + " on, single keeps " + kept
                        + ", picking the Arctic " + picked + ", procedural again " + after + " on");
                screen.scale = 1.5;
                // give the Arctic a tuned set: carrots and horses on, polar bears off
                screen.setOneContinent(true); // a single continent, so this is the Arctic's detail
                screen.toggle(arctic);
                set(screen.plantRows(arctic), "wild_carrot", true, 3);
                set(screen.animalRows(arctic), "horse", true, 4);
                set(screen.animalRows(arctic), "polar_bear", false, 2);
                // vanilla structures on custom: igloos on, shipwrecks off
                screen.vanillaMode = "custom";
                set(screen.vanillaSets, "minecraft:igloos", true, 4);
                set(screen.vanillaSets, "minecraft:shipwrecks", false, 2);
                System.out.println("DEVCUSTOMIZE vanilla sets " + screen.vanillaSets.stream().map(r -> r.id).toList());
                // structure kinds: switch the lighthouse off, set the abandoned mine's rate
                for (var k : screen.structureKinds) if (k.id.equals("lighthouse")) k.on = false;
                else if (k.id.equals("abandoned_mine")) k.rate = 4;
                System.out.println("DEVCUSTOMIZE structure kinds " + screen.structureKinds.size());
                mc.gui.setScreen(screen.structuresScreen());
                state = 30; wait = 40;
            }
            case 30 -> {
                shot(mc, "customize_structures.png");
                mc.gui.setScreen(screen.vanillaScreen());
                state = 31; wait = 40;
            }
            case 31 -> {
                shot(mc, "customize_vanilla.png");
                mc.gui.setScreen(new ChoiceListScreen(screen, arctic.name + ": plants", "", screen.plantRows(arctic), null, "", screen::changed));
                state = 32; wait = 40;
            }
            case 32 -> {
                shot(mc, "customize_plants.png");
                mc.gui.setScreen(new ChoiceListScreen(screen, arctic.name + ": animals", "", screen.animalRows(arctic), null, "", screen::changed));
                state = 33; wait = 40;
            }
            case 33 -> {
                shot(mc, "customize_animals.png");
                mc.gui.screen().onClose(); // back to the big screen
                screen.changed(); // make sure the edit materialises before applying
                state = 4; wait = 240;
            }
            // Until the Create World screen is back, state stays 5 and is checked again each tick.
            case 5 -> {
                if (mc.gui.screen() instanceof CreateWorldScreen c) {
                    System.out.println("DEVCUSTOMIZE generator " + c.getUiState().getSettings().selectedDimensions().overworld());
                    c.getUiState().getSettings().selectedDimensions().get(net.minecraft.world.level.dimension.LevelStem.OVERWORLD)
                            .ifPresent(s -> System.out.println("DEVCUSTOMIZE overworld height "
                                    + s.type().value().height()));
                    if (c.getUiState().getSettings().selectedDimensions().overworld()
                            instanceof dev.melvalor.world.ContinentsChunkGenerator g)
                        System.out.println("DEVCUSTOMIZE settings " + g.settings());
                    shot(mc, "customize_create.png");
                    // the World tab
                    c.children().stream().filter(w -> w instanceof net.minecraft.client.gui.components.tabs.TabNavigationBar)
                            .findFirst().ifPresent(w -> ((net.minecraft.client.gui.components.tabs.TabNavigationBar) w).selectTab(1, false));
                    state = 51; wait = 20; break;
                }
            }
            case 51 -> { // press Create New World
                if (mc.gui.screen() instanceof CreateWorldScreen c) {
                    shot(mc, "customize_create_world.png");
                    Widgets.of(c).stream()
                            .filter(w -> w instanceof Button && w.getMessage().getString().equalsIgnoreCase("Create New World"))
                            .findFirst().ifPresent(w -> ((Button) w).onPress(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0)));
                    state = 6; wait = 20; // case 6 watches for the world, or for the warning
                }
            }
            case 6 -> { // into the world — unless an alert says it was not made
                if (mc.gui.screen() instanceof AlertScreen a) {
                    System.out.println("DEVCUSTOMIZE world not made: " + a.getTitle().getString());
                    // State 97 shoots the warning, then state 11 stops the game.
                    state = 97; wait = 20; break; // leave the warning on screen as the shot
                }
                // Both the client level and the integrated server must exist before the world is
                // used.
                if (mc.level != null && mc.getSingleplayerServer() != null) {
                    // The long wait lets chunks round the player load before any shot or search.
                    state = views.isEmpty() ? 7 : 80; wait = 200;
                }
            }
            case 7 -> {
                shot(mc, "customize_world.png");
                // what did the saved world keep of the recipe weights, structures, vanilla sets and terrain?
                java.nio.file.Path kept = mc.getSingleplayerServer().getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT)
                        .resolve("melvalor").resolve("world.json");
                try {
                    com.google.gson.JsonObject def = com.google.gson.JsonParser
                            .parseString(java.nio.file.Files.readString(kept, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                    System.out.println("DEVCUSTOMIZE kept rules " + def.get("rules"));
                    StringBuilder w = new StringBuilder();
                    for (com.google.gson.JsonElement r : def.getAsJsonArray("recipes")) {
                        com.google.gson.JsonObject o = r.getAsJsonObject();
                        w.append(o.get("name").getAsString()).append('=').append(o.get("weight")).append("; ");
                    }
                    System.out.println("DEVCUSTOMIZE kept weights " + w);
                    System.out.println("DEVCUSTOMIZE kept structures " + def.get("structures"));
                    System.out.println("DEVCUSTOMIZE kept vanilla " + def.get("vanilla_structures"));
                    System.out.println("DEVCUSTOMIZE kept terrain " + def.get("terrain") + ", trees "
                            + def.get("vanilla_trees") + "; smooth ground off " + dev.melvalor.block.SmoothGround.blockyWorld);
                    // how much of the tuning was kept: hardy carrots, anywhere horses, polar bears at weight 0
                    String text = def.toString();
                    System.out.println("DEVCUSTOMIZE kept tuning: hardy carrots " + count(text, "\"hardy\":true")
                            + ", anywhere horses " + count(text, "\"anywhere\":true")
                            + ", polar bears at 0 " + count(text, "{\"animal\":\"polar_bear\",\"weight\":0.0"));
                } catch (Exception e) { System.out.println("DEVCUSTOMIZE kept definition unreadable: " + e); }
                // and where is the player?
                System.out.println("DEVCUSTOMIZE player at " + mc.player.blockPosition());
                // count wild carrots near the surface round the spawn
                IntegratedServer server = mc.getSingleplayerServer();
                BlockPos at = mc.player.blockPosition();
                // World reads run on the server thread; the player's position is taken on the
                // client first.
                server.execute(() -> {
                    ServerLevel level = server.overworld();
                    int carrots = 0;
                    net.minecraft.world.level.block.Block carrot = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                            .getValue(net.minecraft.resources.Identifier.parse("melvalor:wild_carrot"));
                    // 193 by 193 columns round the player. Each checks the heightmap value and the
                    // two blocks below it, so a plant just above the ground is counted.
                    for (int x = at.getX() - 96; x <= at.getX() + 96; x++)
                        for (int z = at.getZ() - 96; z <= at.getZ() + 96; z++)
                            if (level.hasChunk(x >> 4, z >> 4)) {
                                int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z);
                                for (int dy = -2; dy <= 0; dy++)
                                    if (level.getBlockState(new BlockPos(x, y + dy, z)).is(carrot)) carrots++;
                            }
                    // and the horses and polar bears nearby
                    net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(at).inflate(160, 200, 160);
                    System.out.println("DEVCUSTOMIZE round the spawn: carrots " + carrots
                            + ", horses " + level.getEntities(net.minecraft.world.entity.EntityTypes.HORSE, box, e -> true).size()
                            + ", polar bears " + level.getEntities(net.minecraft.world.entity.EntityTypes.POLAR_BEAR, box, e -> true).size());
                    // locate the nearest igloo, village and shipwreck
                    for (String c : new String[]{"locate structure minecraft:igloo",
                            "locate structure #minecraft:village", "locate structure minecraft:shipwreck"}) {
                        System.out.println("DEVCUSTOMIZE " + c);
                        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), c);
                    }
                });
                state = 8; wait = 100;
            }
            // The search runs on the server, so the shot is taken one state later, after the wait.
            case 8 -> { visit(mc, "village"); state = 9; wait = 240; }
            case 9 -> { shot(mc, "customize_village.png"); visit(mc, "igloo"); state = 10; wait = 240; }
            case 10 -> { shot(mc, "customize_igloo.png"); state = 11; wait = 20; }
            case 11 -> {
                System.out.println("DEVCUSTOMIZE done");
                mc.stop();
                state = 99;
            }
            case 80 -> { // run each view in turn, then count the blocks that are not vanilla's and shut the game
                // With all views shot, blocks are counted round the last position, on the server
                // thread.
                if (view >= views.size()) {
                    IntegratedServer counting = mc.getSingleplayerServer();
                    BlockPos last = mc.player.blockPosition();
                    counting.execute(() -> countNotVanilla(counting.overworld(), last));
                    state = 84; wait = 40; break;
                }
                String[] v = views.get(view);
                IntegratedServer server = mc.getSingleplayerServer();
                // A view line needs all its fields: visit lines use v[2] to v[4], teleports v[1]
                // to v[5], else reading them throws.
                boolean find = v[1].equals("visit");
                // a visit first goes high above the given spot and finds the structure from there
                server.execute(() -> {
                    // Spectator mode, noon, clear weather and stopped time keep every view's light
                    // and sky the same.
                    for (String c : new String[]{"gamemode spectator @a", "time set noon", "weather clear",
                            "gamerule advance_time false",
                            find ? "tp @a " + v[3] + " 250 " + v[4]
                                 : "tp @a " + v[1] + " " + v[2] + " " + v[3] + " " + v[4] + " " + v[5]})
                        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), c);
                });
                // A teleport waits longer so the new spot can render before the shot; a visit
                // waits only for the teleport before searching.
                state = find ? 82 : 81; wait = find ? 60 : 600;
            }
            case 81 -> { shot(mc, "view_" + views.get(view)[0] + ".png"); view++; state = 80; wait = 10; }
            // Cleared before the visit is queued, so a true left over from an earlier view cannot
            // end state 83 at once.
            case 82 -> { visited = false; visit(mc, views.get(view)[2]); state = 83; }
            // No wait here: this polls every tick until the server task sets visited, which it
            // does whether or not a structure was found.
            case 83 -> { if (visited) { state = 81; wait = 600; } }
            case 84 -> { System.out.println("DEVCUSTOMIZE views done"); mc.stop(); state = 99; }
            case 97 -> { shot(mc, "customize_not_made.png"); state = 11; wait = 20; } // stop() on the warning
            default -> {}
        }
    }

    /**
     * Set in state 2 and used by every later state, including after another screen has been put in
     * front of it.
     */
    private static CustomizeContinentsScreen screen;
}
