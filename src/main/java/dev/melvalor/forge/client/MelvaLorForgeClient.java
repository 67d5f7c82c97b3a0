/*
 * Client-side Forge wiring. It hooks client setup, renderer and layer registration, block colors
 * and model baking on the mod bus, and client tick, system chat, screen init and logout on the
 * game bus, forwarding each to MelvaLorClient or to the ClientEvents lists. Renderer, layer and
 * tint registrations are gathered once, on the first of those events to fire, by passing a
 * Recorded to MelvaLorClient.register. Each event then replays only its own list.
 */
package dev.melvalor.forge.client;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.client.MelvaLorClient;
import dev.melvalor.platform.ClientEvents;
import dev.melvalor.platform.ClientRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class MelvaLorForgeClient {
	/** Client registrations, recorded once on first use. */
	private static Recorded recorded;

	private MelvaLorForgeClient() {
	}

	public static void init(IEventBus modBus) {
		modBus.addListener((FMLClientSetupEvent e) -> MelvaLorClient.init());
		modBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions e) ->
				recorded().layers.forEach(l -> l.accept(e)));
		modBus.addListener((EntityRenderersEvent.RegisterRenderers e) ->
				recorded().renderers.forEach(l -> l.accept(e)));
		modBus.addListener((RegisterColorHandlersEvent.Block e) ->
				recorded().blockColors.forEach(l -> l.accept(e)));

		// This runs on the baking result, so wrapAll swaps the baked models in place inside the
		// event's map.
		modBus.addListener((ModelEvent.ModifyBakingResult e) ->
				ForgeGroundModel.wrapAll(e.getModels()));

		MinecraftForge.EVENT_BUS.addListener(
				(ClientPlayerNetworkEvent.LoggingOut e) -> SmoothGround.blockyWorld = false);
		MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) ->
				(e.phase == TickEvent.Phase.START ? ClientEvents.START_TICK : ClientEvents.END_TICK)
						.forEach(l -> l.accept(Minecraft.getInstance())));
		MinecraftForge.EVENT_BUS.addListener((ClientChatReceivedEvent.System e) ->
				ClientEvents.MESSAGE.forEach(l -> l.accept(e.getMessage())));
		MinecraftForge.EVENT_BUS.addListener((ScreenEvent.Init.Post e) ->
				ClientEvents.SCREEN_INIT.forEach(l -> l.accept(
						Minecraft.getInstance(), e.getScreen())));
	}

	/**
	 * synchronized so the null check and the single register call cannot run twice.
	 */
	private static synchronized Recorded recorded() {
		if (recorded == null) {
			recorded = new Recorded();
			MelvaLorClient.register(recorded);
		}
		return recorded;
	}

	/**
	 * Records {@link ClientRegistrar} calls as consumers of the matching
	 * mod-bus events.
	 */
	private static final class Recorded implements ClientRegistrar {
		final List<Consumer<EntityRenderersEvent.RegisterLayerDefinitions>> layers = new ArrayList<>();
		final List<Consumer<EntityRenderersEvent.RegisterRenderers>> renderers = new ArrayList<>();
		final List<Consumer<RegisterColorHandlersEvent.Block>> blockColors = new ArrayList<>();

		@Override
		public <T extends Entity> void renderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
			renderers.add(e -> e.registerEntityRenderer(type, provider));
		}

		@Override
		public void layer(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
			layers.add(e -> e.registerLayerDefinition(layer, definition));
		}

		@Override
		public void blockTint(List<BlockTintSource> sources, Block block) {
			blockColors.add(e -> e.register(sources, block));
		}
	}
}
