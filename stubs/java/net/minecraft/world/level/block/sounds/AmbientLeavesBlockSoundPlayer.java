// Stand-in for Minecraft's AmbientLeavesBlockSoundPlayer.
package net.minecraft.world.level.block.sounds;

public class AmbientLeavesBlockSoundPlayer {
}
