/*
 * Implements the Platform hooks for Forge. Simple queries are answered directly from Forge's
 * loader. Attribute, spawn-placement and flammability calls are stored in three collections, and
 * attributes(e), placements(e) and flammables() replay them when MelvaLorForge's mod-bus listeners
 * fire. The static channel carries one server-to-client packet, which sets
 * SmoothGround.blockyWorld when it arrives. Replay reads each collection as it stands at that
 * moment, so entries recorded after their replay are never delivered.
 */
package dev.melvalor.forge;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.forge.mixin.FireBlockInvoker;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Forge defers most registration to its mod bus: a {@link Platform} call
 * that must reach a mod-bus event in time is recorded now and delivered
 * when it fires.
 */
final class ForgePlatform extends Platform {
	/**
	 * LinkedHashMap replays in registration order. Putting the same type again replaces its
	 * supplier but keeps the type's first position.
	 */
	private final Map<EntityType<? extends LivingEntity>, Supplier<AttributeSupplier.Builder>> attributes = new LinkedHashMap<>();
	private final List<Placement<?>> placements = new ArrayList<>();
	/**
	 * Each entry is a deferred fire-table write, so nothing touches Blocks.FIRE until flammables()
	 * runs.
	 */
	private final List<Runnable> flammables = new ArrayList<>();

	/**
	 * Channel for S&rarr;C packets; peers without it are still accepted.
	 */
	static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			BlockyTerrain.ID,
			() -> "1",
			NetworkRegistry.acceptMissingOr("1"),
			NetworkRegistry.acceptMissingOr("1"));

	static {
		// Discriminator 0 is the only message registered. Its consumer runs on the client main
		// thread and only copies msg.on() into the static flag.
		CHANNEL.messageBuilder(BlockyTerrain.class, 0, NetworkDirection.PLAY_TO_CLIENT)
				.encoder(BlockyTerrain::write)
				.decoder(BlockyTerrain::read)
				.consumerMainThread((msg, ctx) -> SmoothGround.blockyWorld = msg.on())
				.add();
	}

	/** A recorded spawn placement, replayed at the event. */
	private record Placement<T extends Mob>(
			EntityType<T> type, SpawnPlacementType placement,
			Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
		void register(SpawnPlacementRegisterEvent e) {
			// REPLACE makes this entry take the place of any placement already registered for the
			// type, rather than combining with it.
			e.register(type, placement, heightmap, predicate,
					SpawnPlacementRegisterEvent.Operation.REPLACE);
		}
	}

	@Override
	public Path gameDir() {
		return FMLPaths.GAMEDIR.get();
	}

	@Override
	public Path configDir() {
		return FMLPaths.CONFIGDIR.get();
	}

	@Override
	public boolean isModLoaded(String id) {
		return ModList.get().isLoaded(id);
	}

	@Override
	public String loader() {
		return "forge";
	}

	@Override
	public void flammable(Block block, int igniteOdds, int burnOdds) {
		// The lambda captures the three arguments. The cast relies on the FireBlockInvoker mixin
		// interface being applied to the fire block.
		flammables.add(() -> ((FireBlockInvoker) Blocks.FIRE)
				.melvalor$setFlammable(block, igniteOdds, burnOdds));
	}

	@Override
	public void sendBlockyTerrain(ServerPlayer player, BlockyTerrain message) {
		// acceptMissingOr lets clients without this channel connect, so they are skipped here
		// instead of being sent a packet they cannot read.
		if (CHANNEL.isRemotePresent(player.connection.connection)) {
			CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
		}
	}

	@Override
	public void attributes(EntityType<? extends LivingEntity> type,
			Supplier<AttributeSupplier.Builder> attributes) {
		this.attributes.put(type, attributes);
	}

	@Override
	public <T extends Mob> void spawnPlacement(EntityType<T> type, SpawnPlacementType placement,
			Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
		placements.add(new Placement<>(type, placement, heightmap, predicate));
	}

	void attributes(EntityAttributeCreationEvent e) {
		// Each builder is obtained and built only when the event fires, so every supplier runs
		// once per replay.
		attributes.forEach((type, supplier) -> e.put(type, supplier.get().build()));
	}

	void placements(SpawnPlacementRegisterEvent e) {
		placements.forEach(p -> p.register(e));
	}

	void flammables() {
		// Runs the queued writes in recording order. Calling this again would repeat every write.
		flammables.forEach(Runnable::run);
	}
}
