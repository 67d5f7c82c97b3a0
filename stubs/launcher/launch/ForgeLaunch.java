// The start's Forge part: FML makes the config folder, constructs the @Mod class of each mod in META-INF/mods.toml and posts the mod-bus events; the server's and the client's hooks post Forge's game-bus events.
package launch;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.Type;

public final class ForgeLaunch implements Loader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    /** Each mod's bus, in load order. */
    private final List<IEventBus> modBuses = new ArrayList<>();

    @Override
    public void load(Path gameDir, boolean client) {
        FMLPaths.gameDir = gameDir;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/mods.toml"))) {
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                for (String table : toml.split("(?m)^\\s*\\[\\["))
                    if (table.startsWith("mods]]"))
                        for (Matcher m = MOD_ID.matcher(table); m.find(); ) construct(m.group(1), Path.of(url.toURI()).getParent().getParent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        // Forge's order: each registry's event, attributes and spawn placements, common setup and the work it queued.
        BuiltInRegistries.REGISTRY.forEach(r -> post(new RegisterEvent(r.key())));
        post(new EntityAttributeCreationEvent());
        post(new SpawnPlacementRegisterEvent());
        post(new FMLCommonSetupEvent()).work.forEach(Runnable::run);
        if (!client) return;
        Minecraft.getInstance().onScreenInit.add(s -> MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(s)));
        try {
            resources();
        } catch (NoClassDefFoundError e) {
            Launch.say("the client entry's classes are not all in the build yet: " + e.getMessage());
        }
    }

    /** The client's start: tints, client setup, layers and renderers registered, every block state's model baked (plain here). */
    private void resources() {
        RegisterColorHandlersEvent.Block tints = post(new RegisterColorHandlersEvent.Block());
        post(new FMLClientSetupEvent());
        EntityRenderersEvent.RegisterLayerDefinitions layers = post(new EntityRenderersEvent.RegisterLayerDefinitions());
        layers.layers.values().forEach(Supplier::get);
        EntityRenderersEvent.RegisterRenderers renderers = post(new EntityRenderersEvent.RegisterRenderers());
        BakedModel plain = (state, side, random) -> List.of();
        Map<Identifier, BakedModel> models = new LinkedHashMap<>();
        BuiltInRegistries.BLOCK.forEach(b -> b.getStateDefinition().getPossibleStates().forEach(s -> models.put(BlockModelShaper.stateToModelLocation(s), plain)));
        post(new ModelEvent.ModifyBakingResult(models));
        Launch.say("client: " + layers.layers.size() + " model layers built, " + renderers.renderers.size() + " entity renderers, "
                + tints.tints.size() + " tinted blocks; " + models.values().stream().filter(m -> m != plain).count() + " of "
                + models.size() + " block models wrapped for the ground");
    }

    private <E> E post(E event) {
        modBuses.forEach(b -> b.post(event));
        return event;
    }

    private void construct(String id, Path root) throws Exception {
        IEventBus bus = new IEventBus();
        modBuses.add(bus);
        ModList.get().ids.add(id);
        FMLJavaModLoadingContext.set(bus);
        Class.forName(Launch.modClass(Mod.class, id, root)).getConstructor().newInstance();
    }

    @Override
    public void hook(MinecraftServer server) {
        IEventBus bus = MinecraftForge.EVENT_BUS;
        server.onStarting.add(s -> bus.post(new ServerAboutToStartEvent(s)));
        server.onStopped.add(s -> bus.post(new ServerStoppedEvent(s)));
        // Forge posts this event at both the START and the END of each tick; only END is posted
        // here.
        server.onEndTick.add(s -> bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, s)));
        server.onPlayerJoin.add(p -> bus.post(new PlayerEvent.PlayerLoggedInEvent(p)));
        server.onEntityJoin.add((e, level) -> bus.post(new EntityJoinLevelEvent(e, level)));
        // Forge posts LivingDamageEvent before the damage is applied, so handlers can change or
        // cancel it; here it comes from the after-damage hook, once the damage is done.
        server.onAfterDamage.add((e, source, amount) -> bus.post(new LivingDamageEvent(e, source, amount)));
    }

    @Override
    public Set<CustomPacketPayload.Type<?>> channels() {
        return NetworkRegistry.CHANNELS.keySet().stream().map(CustomPacketPayload.Type::new).collect(Collectors.toSet());
    }

    @Override
    public void receive(CustomPacketPayload payload) {
        NetworkRegistry.CHANNELS.values().forEach(c -> c.deliver(payload));
    }

    @Override
    public void fillTab(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output) {
        post(new BuildCreativeModeTabContentsEvent(tab, output));
    }
}
