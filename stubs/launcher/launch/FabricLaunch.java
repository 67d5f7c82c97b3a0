// The start's Fabric part: the entrypoints named in fabric.mod.json, and Fabric API's events from the server's hooks.
package launch;

import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;

public final class FabricLaunch implements Loader {
    @Override
    public void load(Path gameDir, boolean client) {
        System.setProperty("fabric.gameDir", gameDir.toString());
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (!client) return;
        try {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        } catch (IllegalStateException e) {
            if (!(e.getCause() instanceof ClassNotFoundException)) throw e;
            Launch.say("the client entrypoint is not in the build yet: " + e.getCause().getMessage());
        }
    }

    @Override
    public void hook(MinecraftServer server) {
        server.onStarting.add(ServerLifecycleEvents.SERVER_STARTING.invoker()::onServerStarting);
        server.onStopped.add(ServerLifecycleEvents.SERVER_STOPPED.invoker()::onServerStopped);
        server.onStartTick.add(ServerTickEvents.START_SERVER_TICK.invoker()::onStartTick);
        server.onEndTick.add(ServerTickEvents.END_SERVER_TICK.invoker()::onEndTick);
        server.onPlayerJoin.add(p -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.connection, p.connection, server));
        server.onEntityJoin.add(ServerEntityEvents.ENTITY_LOAD.invoker()::onLoad);
        server.onAfterDamage.add((e, source, amount) -> ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(e, source, amount, amount, false));
    }

    @Override
    public Set<CustomPacketPayload.Type<?>> channels() {
        return PayloadTypeRegistry.clientboundPlay().types().keySet();
    }

    @Override
    public void fillTab(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output) {
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(output);
    }
}
