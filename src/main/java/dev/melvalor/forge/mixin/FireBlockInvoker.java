package dev.melvalor.forge.mixin;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FireBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link FireBlock}'s {@code setFlammable} method so fire
 * encouragement / flammability can be set for other blocks.
 */
@Mixin(FireBlock.class)
public interface FireBlockInvoker {
    /**
     * The target is named explicitly because the prefixed name differs; argument order must match
     * setFlammable's signature.
     */
    @Invoker("setFlammable")
    void melvalor$setFlammable(Block block, int encouragement, int flammability);
}
