/*
 * Mixin invoker interface: casting a spreading structure placement to it lets outside code call
 * its non-public parameter methods.
 */
package dev.melvalor.mixin;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.placement.AbstractSpreadingStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the placement parameters of a spreading structure placement. */
@Mixin(AbstractSpreadingStructurePlacement.class)
public interface SpreadingPlacementAccess {
    /**
     * Calls the placement's own method instead of reading a field, so whatever that method
     * computes is what callers see.
     */
    @Invoker("frequencyReductionMethod")
    AbstractSpreadingStructurePlacement.FrequencyReductionMethod melvalor$reduction();

    @Invoker("frequency")
    float melvalor$frequency();

    @Invoker("salt")
    int melvalor$salt();

    /**
     * An empty Optional means the placement has no exclusion zone.
     */
    @Invoker("exclusionZone")
    Optional<AbstractSpreadingStructurePlacement.ExclusionZone> melvalor$exclusion();
}
