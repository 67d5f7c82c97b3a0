// Stand-in for Minecraft's ClientLevel: the client's copy of the world's blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel() { super(true); }

    /** The server's biomes are not copied to this stand-in. */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) { throw new UnsupportedOperationException("no biomes on the client stand-in"); }
}
