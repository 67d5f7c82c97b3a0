package dev.melvalor.world;

import dev.melvalor.MelvaLor;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server-to-client payload telling whether the terrain is blocky. */
public record BlockyTerrain(boolean on) implements CustomPacketPayload {
    public static final Type<BlockyTerrain> TYPE = new Type<>(MelvaLor.id("blocky_terrain"));
    /** The channel's name where a loader sends by name (Forge). */
    public static final Identifier ID = TYPE.id();

    /**
     * The wire form is a single boolean; the writer and reader must stay in step.
     */
    public static final StreamCodec<FriendlyByteBuf, BlockyTerrain> CODEC = StreamCodec.of(
        (buf, v) -> buf.writeBoolean(v.on),
        buf -> new BlockyTerrain(buf.readBoolean())
    );

    /** The same wire form as CODEC, for a loader that writes and reads the message itself (Forge). */
    public void write(FriendlyByteBuf buf) {
        CODEC.encode(buf, this);
    }

    public static BlockyTerrain read(FriendlyByteBuf buf) {
        return CODEC.decode(buf);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Sends the current world's blocky flag to every joining player. */
    public static void register() {
        Events.PLAYER_JOIN.add(player -> {
            TerrainWorld world = TerrainWorld.current();
            // With no current terrain world nothing is sent, so a player joining then gets no flag
            // from this hook.
            if (world != null) Platform.get().sendBlockyTerrain(player, new BlockyTerrain(world.blocky()));
        });
    }
}
