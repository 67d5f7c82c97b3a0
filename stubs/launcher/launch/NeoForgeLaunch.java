// The start's NeoForge part: FML constructs the @Mod classes and posts the mod-bus events; the server's and the client's hooks post NeoForge's game-bus events.
package launch;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Plays NeoForge's part: load hands mod loading to ModLoader and, for a client, ties screen init
 * to the game bus and posts the resource events over do-nothing models; hook forwards the server's
 * hooks to NeoForge's game bus, and channels and receive go through the registrar's map of
 * client-bound handlers.
 */
public final class NeoForgeLaunch implements Loader {
    @Override
    public void load(Path gameDir, boolean client) {
        // The served bus logs through log4j's API; its own simple logger, without the warning that no other is found.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        ModLoader.load(gameDir, client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        if (!client) return;
        Minecraft.getInstance().onScreenInit.add(s -> NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(s)));
        resources();
    }

    /** The client's resource load: layers, renderers and tints registered, every block state's model baked (plain here). */
    private static void resources() {
        EntityRenderersEvent.RegisterLayerDefinitions layers = ModLoader.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        layers.layers.values().forEach(Supplier::get);
        EntityRenderersEvent.RegisterRenderers renderers = ModLoader.post(new EntityRenderersEvent.RegisterRenderers());
        RegisterColorHandlersEvent.BlockTintSources tints = ModLoader.post(new RegisterColorHandlersEvent.BlockTintSources());
        BlockStateModel plain = (emitter, view, pos, state, random, cull) -> {};
        Map<BlockState, BlockStateModel> models = new LinkedHashMap<>();
        BuiltInRegistries.BLOCK.forEach(b -> b.getStateDefinition().getPossibleStates().forEach(s -> models.put(s, plain)));
        ModLoader.post(new ModelEvent.BakingCompleted(new ModelBakery.BakingResult(models)));
        Launch.say("client: " + layers.layers.size() + " model layers built, " + renderers.renderers.size() + " entity renderers, "
                + tints.tints.size() + " tinted blocks; " + models.values().stream().filter(m -> m != plain).count() + " of "
                + models.size() + " block models wrapped for the ground");
    }

    @Override
    public void hook(MinecraftServer server) {
        IEventBus bus = NeoForge.EVENT_BUS;
        server.onStarting.add(s -> bus.post(new ServerAboutToStartEvent(s)));
        server.onStopped.add(s -> bus.post(new ServerStoppedEvent(s)));
        server.onEndTick.add(s -> bus.post(new ServerTickEvent.Post(s)));
        server.onPlayerJoin.add(p -> bus.post(new PlayerEvent.PlayerLoggedInEvent(p)));
        server.onEntityJoin.add((e, level) -> bus.post(new EntityJoinLevelEvent(e, level)));
        server.onAfterDamage.add((e, source, amount) -> bus.post(new LivingDamageEvent.Post(e, source, amount)));
    }

    @Override
    public Set<CustomPacketPayload.Type<?>> channels() {
        return PayloadRegistrar.TO_CLIENT.keySet();
    }

    /**
     * Handlers get a null context here, where NeoForge passes a real IPayloadContext.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void receive(CustomPacketPayload payload) {
        ((IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.TO_CLIENT.get(payload.type())).handle(payload, null);
    }

    @Override
    public void fillTab(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output) {
        ModLoader.post(new BuildCreativeModeTabContentsEvent(tab, output));
    }
}
