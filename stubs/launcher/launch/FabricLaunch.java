// The start's Fabric part: the entrypoints named in fabric.mod.json, and Fabric API's events from the server's and the client's hooks.
package launch;

import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Plays Fabric's part in a run: load runs the "main" entrypoints and, for a client, the "client"
 * ones, ties screen init and the end of the main pass to Fabric API's events, then counts how many
 * block states the model hooks wrap around a do-nothing model; hook ties each server hook to its
 * Fabric API event.
 */
public final class FabricLaunch implements Loader {
    @Override
    public void load(Path gameDir, boolean client) {
        System.setProperty("fabric.gameDir", gameDir.toString());
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (!client) return;
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Minecraft mc = Minecraft.getInstance();
        mc.onScreenInit.add(s -> ScreenEvents.AFTER_INIT.invoker().afterInit(mc, s, s.width, s.height));
        mc.gameRenderer.onMainPassEnd.add(() -> LevelRenderEvents.END_MAIN.invoker().endMain(null));
        resources();
    }

    /** The client's start after its entrypoints: the model layers built, and every block state's model baked (plain here) through the model hooks. */
    private static void resources() {
        ModelLayerRegistry.layers().forEach(ModelLayerRegistry::get);
        BlockStateModel plain = (emitter, view, pos, state, random, cull) -> {};
        int[] states = {0, 0};
        BuiltInRegistries.BLOCK.forEach(b -> b.getStateDefinition().getPossibleStates().forEach(s -> {
            states[0]++;
            if (ModelLoadingPlugin.modifyAfterBake(plain, s) != plain) states[1]++;
        }));
        Launch.say("client: " + ModelLayerRegistry.layers().size() + " model layers built, " + EntityRendererRegistry.count()
                + " entity renderers, " + BlockColorRegistry.count() + " tinted blocks; " + states[1] + " of " + states[0]
                + " block models wrapped for the ground");
    }

    @Override
    public void hook(MinecraftServer server) {
        server.onStarting.add(ServerLifecycleEvents.SERVER_STARTING.invoker()::onServerStarting);
        server.onStopped.add(ServerLifecycleEvents.SERVER_STOPPED.invoker()::onServerStopped);
        server.onStartTick.add(ServerTickEvents.START_SERVER_TICK.invoker()::onStartTick);
        server.onEndTick.add(ServerTickEvents.END_SERVER_TICK.invoker()::onEndTick);
        server.onPlayerJoin.add(p -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.connection, p.connection, server));
        server.onEntityJoin.add(ServerEntityEvents.ENTITY_LOAD.invoker()::onLoad);
        // Fabric API passes the damage before and after reductions and whether it was blocked;
        // here the one amount fills both and blocked is always false.
        server.onAfterDamage.add((e, source, amount) -> ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(e, source, amount, amount, false));
    }

    @Override
    public Set<CustomPacketPayload.Type<?>> channels() {
        return PayloadTypeRegistry.clientboundPlay().types().keySet();
    }

    @Override
    public void receive(CustomPacketPayload payload) {
        ClientPlayNetworking.deliver(payload);
    }

    @Override
    public void fillTab(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output) {
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(output);
    }
}
