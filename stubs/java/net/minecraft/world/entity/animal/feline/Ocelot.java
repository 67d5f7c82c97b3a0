// Stand-in for Minecraft's Ocelot: the game's own ocelot (its own behaviour is left out).
package net.minecraft.world.entity.animal.feline;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Ocelot extends Animal {
    public Ocelot(EntityType<? extends Ocelot> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    @Override
    public Ocelot getBreedOffspring(ServerLevel level, AgeableMob mate) { return null; }

    /**
     * No item is food here, so an ocelot never falls in love; Minecraft's ocelots take raw cod and
     * salmon.
     */
    @Override
    public boolean isFood(ItemStack stack) { return false; }
}
