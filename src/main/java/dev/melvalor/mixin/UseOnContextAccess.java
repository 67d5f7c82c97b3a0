package dev.melvalor.mixin;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the {@link BlockHitResult} held by a {@code UseOnContext}. */
@Mixin(UseOnContext.class)
public interface UseOnContextAccess {
    /**
     * Calls the context's protected getter for the hit that produced this use.
     */
    @Invoker("getHitResult")
    BlockHitResult melvalor$hit();
}
