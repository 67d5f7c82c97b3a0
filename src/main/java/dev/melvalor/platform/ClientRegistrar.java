/*
 * Declares the client-side registrations that shared code passes to each platform: entity
 * renderers by entity type, model layer definitions supplied on request, and tint sources for
 * blocks. Each implementation performs the registration its own way.
 */
package dev.melvalor.platform;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/**
 * Client-side registrations, implemented per platform.
 */
public interface ClientRegistrar {
    <T extends Entity> void renderer(EntityType<? extends T> type, EntityRendererProvider<T> provider);
    /**
     * Pairs a model layer location with a supplier of its layer definition.
     */
    void layer(ModelLayerLocation layer, Supplier<LayerDefinition> definition);
    /** Registers tint sources for a block. */
    void blockTint(List<BlockTintSource> sources, Block block);
}
