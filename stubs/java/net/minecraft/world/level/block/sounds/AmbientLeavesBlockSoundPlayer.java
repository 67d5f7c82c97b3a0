// Stand-in for Minecraft's AmbientLeavesBlockSoundPlayer: the ambient sound of leaves; nothing is played.
package net.minecraft.world.level.block.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record AmbientLeavesBlockSoundPlayer(SoundEvent sound, TagKey<Block> needs) {
    private static final AmbientLeavesBlockSoundPlayer NONE = new AmbientLeavesBlockSoundPlayer(null, null);

    public static AmbientLeavesBlockSoundPlayer noAmbientSound() { return NONE; }

    public static AmbientLeavesBlockSoundPlayer of(SoundEvent sound, TagKey<Block> needs) {
        return new AmbientLeavesBlockSoundPlayer(sound, needs);
    }
}
