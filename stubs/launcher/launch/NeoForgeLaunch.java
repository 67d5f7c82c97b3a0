// The start's NeoForge part: FML constructs the @Mod classes and posts the mod-bus events; the server's hooks post NeoForge's game-bus events.
package launch;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NeoForgeLaunch implements Loader {
    @Override
    public void load(Path gameDir, boolean client) {
        // The served bus logs through log4j's API; its own simple logger, without the warning that no other is found.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        ModLoader.load(gameDir, client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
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

    @Override
    public void fillTab(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output) {
        ModLoader.post(new BuildCreativeModeTabContentsEvent(tab, output));
    }
}
