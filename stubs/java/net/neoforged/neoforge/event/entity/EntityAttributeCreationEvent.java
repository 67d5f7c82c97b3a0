// Stand-in for NeoForge's EntityAttributeCreationEvent: mods give their entity types' default attributes.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    /**
     * Nothing is checked here, unlike NeoForge, which throws for a type given attributes twice.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) { DefaultAttributes.put(type, attributes); }
}
