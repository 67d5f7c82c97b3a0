package dev.melvalor.neoforge.mixin;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FireBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link FireBlock#setFlammable} so a block can be registered as burnable.
 */
@Mixin(FireBlock.class)
public interface FireBlockInvoker {
    /**
     * The target is named explicitly because the prefixed method name avoids clashes with other
     * mixins.
     */
    @Invoker("setFlammable")
    void melvalor$setFlammable(Block block, int encouragement, int flammability);
}
