/*
 * Forge entry point. The constructor installs the ForgePlatform, then wires mod-bus and game-bus
 * events to MelvaLor.init and to the loader-neutral Events lists. Common init runs inside the
 * block registry's RegisterEvent, with the item, entity type and sound event registries unfrozen
 * so init can register into them, and their lock state is restored afterwards. Entity joins on
 * server levels are buffered in JOINED and released at the end of each server tick. On the client,
 * further wiring is handed to MelvaLorForgeClient.
 */
package dev.melvalor.forge;

import dev.melvalor.MelvaLor;
import dev.melvalor.forge.client.MelvaLorForgeClient;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.ILockableRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

@Mod("melvalor")
public class MelvaLorForge {
	/**
	 * This single instance receives the Platform calls made during init, and the mod-bus listeners
	 * below replay what it recorded.
	 */
	private static final ForgePlatform PLATFORM = new ForgePlatform();

	/** An entity that joined a server level, waiting for the tick's end. */
	private record Joined(Entity entity, ServerLevel level) {}

	/**
	 * Entities that joined a server level this tick; their load event fires
	 * at the end of the tick if they are still in that level.
	 */
	private static final List<Joined> JOINED = new ArrayList<>();

	/**
	 * JOINED is copied and cleared before dispatch, so an entity that joins while a listener runs
	 * is queued for the next tick instead of changing the list being iterated.
	 */
	private static void joined() {
		if (JOINED.isEmpty()) {
			return;
		}
		List<Joined> now = new ArrayList<>(JOINED);
		JOINED.clear();
		for (Joined j : now) {
			// An entity removed since joining, or now in another level, is dropped without being
			// re-queued. Example: of three queued entries, one removed and one moved, only the
			// third gets ENTITY_LOAD.
			if (!j.entity().isRemoved() && j.entity().level() == j.level()) {
				Events.ENTITY_LOAD.forEach(l -> l.accept(j.entity(), j.level()));
			}
		}
	}

	public MelvaLorForge() {
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		// The platform is set before any listener can run, so init code that reaches Platform gets
		// the Forge implementation.
		Platform.set(PLATFORM);

		// Common init runs at one registry's event, with a few registries
		// unfrozen meanwhile; each is relocked as it was found.
		modBus.addListener((RegisterEvent e) -> {
			// RegisterEvent fires per registry, and only the block registry's event runs init.
			if (!e.getRegistryKey().equals(Registries.BLOCK)) {
				return;
			}
			List<Runnable> close = new ArrayList<>();
			for (ResourceKey<? extends Registry<?>> key : List.of(
					Registries.ITEM,
					Registries.ENTITY_TYPE,
					Registries.SOUND_EVENT)) {
				// Null means the active manager does not hold this key, and that registry is left
				// untouched.
				ForgeRegistry<?> r = RegistryManager.ACTIVE
						.getRegistry(key.identifier());
				if (r == null) {
					continue;
				}
				// The lock state is captured before unfreezing so the closure can restore it
				// afterwards.
				boolean frozen = r.isLocked();
				Object vanilla = BuiltInRegistries.REGISTRY
						.getValue(key.identifier());
				r.unfreeze();
				// A registry that was frozen is refrozen. One that was not frozen is locked
				// instead when its vanilla counterpart is an ILockableRegistry.
				close.add(() -> {
					if (frozen) {
						r.freeze();
					} else if (vanilla instanceof ILockableRegistry l) {
						l.lock();
					}
				});
			}

			// The finally block restores the locks even when init throws.
			try {
				MelvaLor.init();
			} finally {
				close.forEach(Runnable::run);
			}
		});

		modBus.addListener((EntityAttributeCreationEvent e) -> PLATFORM.attributes(e));
		// The method reference's parameter type decides which event this listener receives.
		modBus.addListener(PLATFORM::placements);
		// Fire table changes are queued onto the main thread.
		modBus.addListener((FMLCommonSetupEvent e) ->
				e.enqueueWork(PLATFORM::flammables));

		modBus.addListener((BuildCreativeModeTabContentsEvent e) -> {
			// Tab keys are compared by identity, and tabs other than these two get no entries.
			if (e.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
				Events.NATURAL_BLOCKS_TAB
						.forEach(l -> l.accept(e::accept));
			} else if (e.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
				Events.SPAWN_EGGS_TAB
						.forEach(l -> l.accept(e::accept));
			}
		});

		MinecraftForge.EVENT_BUS.addListener(
				(ServerAboutToStartEvent e) -> Events.fire(Events.SERVER_STARTING, e.getServer()));
		MinecraftForge.EVENT_BUS.addListener(
				(ServerStoppedEvent e) -> Events.fire(Events.SERVER_STOPPED, e.getServer()));
		MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
			// The tick event fires in both phases. Dispatching only on END gives one call per
			// tick.
			if (e.phase == TickEvent.Phase.END) {
				Events.fire(Events.END_SERVER_TICK, e.getServer());
				// The join loads run after the END_SERVER_TICK listeners of the same tick.
				joined();
			}
		});
		MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
			if (e.getLevel() instanceof ServerLevel level) {
				// Joins on client levels are ignored.
				JOINED.add(new Joined(e.getEntity(), level));
			}
		});

		MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
			if (e.getEntity() instanceof ServerPlayer player) {
				Events.PLAYER_JOIN.forEach(l -> l.accept(player));
			}
		});

		MinecraftForge.EVENT_BUS.addListener((LivingDamageEvent e) ->
				Events.AFTER_DAMAGE.forEach(h -> h.hurt(e.getEntity(), e.getSource(), e.getAmount())));

		// This keeps client-only classes from being touched on a dedicated server.
		if (FMLEnvironment.dist.isClient()) {
			MelvaLorForgeClient.init(modBus);
		}
	}
}
