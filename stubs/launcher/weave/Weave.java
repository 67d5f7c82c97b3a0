// The start's weaving, as a loader does it: a Java agent that boots the served Mixin library over the class path, adds the mixin
// configs that the chosen loader's metadata names, and hands each game class to Mixin's transformer as it loads.
package weave;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Weave implements ClassFileTransformer {
    /** The packages of the game, its loaders and Distant Horizons: the classes that Mixin may weave. */
    private static final List<String> GAME = List.of("net/minecraft/", "com/mojang/", "net/fabricmc/", "net/minecraftforge/",
            "net/neoforged/", "com/seibel/distanthorizons/");
    private static final Pattern CONFIG = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private final IMixinTransformer transformer;

    private Weave(IMixinTransformer transformer) { this.transformer = transformer; }

    /** Options: the start's arguments, comma-separated (the loader first, then client, if given), or "all" for every loader's configs. */
    public static void premain(String options, Instrumentation instrumentation) throws Exception {
        List<String> args = List.of((options == null ? "" : options).split(","));
        String loader = args.get(0);
        boolean client = loader.equals("all") || args.contains("client");
        MixinBootstrap.init();
        // MixinExtras joins the transformer, so the transformer comes first.
        Weave weave = new Weave(((WeaveService) MixinService.getService()).transformer());
        MixinExtrasBootstrap.init();
        for (String config : configs(loader, client)) Mixins.addConfiguration(config);
        MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(weave);
    }

    /** The configs that the loader's metadata names: fabric.mod.json's mixins (those for the client only with client), the mod jar
     * manifest's MixinConfigs beside Forge's META-INF/mods.toml, neoforge.mods.toml's [[mixins]]. */
    static Set<String> configs(String loader, boolean client) throws IOException {
        boolean all = loader.equals("all");
        Set<String> configs = new LinkedHashSet<>();
        if (all || loader.equals("fabric")) {
            for (URL url : resources("fabric.mod.json")) {
                for (JsonElement mixin : JsonParser.parseString(read(url)).getAsJsonObject().getAsJsonArray("mixins")) {
                    JsonObject entry = mixin.isJsonObject() ? mixin.getAsJsonObject() : null;
                    String environment = entry == null || !entry.has("environment") ? "*" : entry.get("environment").getAsString();
                    if (environment.equals("*") || environment.equals(client ? "client" : "server"))
                        configs.add(entry == null ? mixin.getAsString() : entry.get("config").getAsString());
                }
            }
        }
        if (all || loader.equals("forge")) {
            for (URL url : resources("META-INF/mods.toml")) {
                try (InputStream in = new URL(url, "MANIFEST.MF").openStream()) {
                    String named = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (named != null) for (String config : named.split(",")) configs.add(config.trim());
                }
            }
        }
        if (all || loader.equals("neoforge")) {
            for (URL url : resources("META-INF/neoforge.mods.toml"))
                for (String table : read(url).split("(?m)^\\s*\\[\\["))
                    if (table.startsWith("mixins]]")) for (Matcher m = CONFIG.matcher(table); m.find(); ) configs.add(m.group(1));
        }
        return configs;
    }

    private static List<URL> resources(String name) throws IOException {
        return Collections.list(ClassLoader.getSystemClassLoader().getResources(name));
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null || GAME.stream().noneMatch(name::startsWith)) return null;
        try {
            String className = name.replace('/', '.');
            return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable t) {
            // The JVM would drop a transformer's error and load the class unwoven; as a loader does, the game stops instead.
            t.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }
}
