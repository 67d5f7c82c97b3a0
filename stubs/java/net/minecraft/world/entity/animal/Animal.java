// Stand-in for Minecraft's Animal: a breedable creature that some item feeds; fed, it falls in love, and two in love breed a baby.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private boolean inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    public abstract boolean isFood(ItemStack stack);

    /** Given its food (used up but in creative), a grown animal falls in love. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack) || isBaby() || inLove) return InteractionResult.PASS;
        if (!player.isCreative()) stack.shrink(1);
        inLove = true;
        return InteractionResult.SUCCESS;
    }

    public boolean isInLove() { return inLove; }

    /** Both fall out of love, and their offspring joins the level beside this one as a baby. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        inLove = partner.inLove = false;
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setAge(-24000);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(child);
    }
}
