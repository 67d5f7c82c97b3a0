/*
 * Registers every wildlife species and its client renderers into two maps through a stub
 * registrar. Each renderer is then built as the game would build it, with a context that serves
 * the mod's own layers and empty meshes for the game's. render extracts a state from a freshly
 * created mob, poses the model and checks the texture. The tests use it to check that every
 * species has a working renderer, that a reindeer's antlers show only after finalizeSpawn, and
 * that an eagle's flying flag depends on its height above the ground.
 */
package dev.melvalor.client.fauna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;
import dev.melvalor.fauna.Deer;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.ClientRegistrar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WildlifeRenderersTest {
    /**
     * Filled once by the registrar in register and read by every test.
     */
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new HashMap<>();
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();
    /** The mod's layers as registered; the game's own layers (art, not stood in for) are empty meshes. */
    private static final EntityRendererProvider.Context CONTEXT = new EntityRendererProvider.Context(layer ->
            layer.model().getNamespace().equals("minecraft") ? LayerDefinition.create(new MeshDefinition(), 64, 32)
                    : LAYERS.containsKey(layer) ? LAYERS.get(layer).get() : null);

    /**
     * A fresh level for each test instance; spawn creates mobs in it.
     */
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void register() {
        TestPlatform.fabric();
        Wildlife.register();
        // Block tints are ignored; only renderers and layers are kept.
        WildlifeRenderers.register(new ClientRegistrar() {
            @Override
            public <T extends Entity> void renderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
                RENDERERS.put(type, provider);
            }

            @Override
            public void layer(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
                LAYERS.put(layer, definition);
            }

            @Override
            public void blockTint(List<BlockTintSource> sources, Block block) {
            }
        });
    }

    /** The species' renderer, made as the game makes it, with a render state extracted from a new mob. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private LivingEntityRenderState render(Mob mob) {
        // Raw types because the map's providers are wildcards; the context serves the layers the
        // renderer asks for.
        MobRenderer renderer = (MobRenderer) RENDERERS.get(mob.getType()).create(CONTEXT);
        LivingEntityRenderState state = (LivingEntityRenderState) renderer.createRenderState();
        renderer.extractRenderState(mob, state, 0);
        // Posing with the extracted state also runs each model's animation code for this mob.
        renderer.getModel().setupAnim(state);
        assertEquals(Wildlife.of(mob.getType()).texture(false), renderer.getTextureLocation(state));
        return state;
    }

    private Mob spawn(String id) {
        return (Mob) Wildlife.SPECIES.get(id).type().create(level, EntitySpawnReason.NATURAL);
    }

    @Test
    void everySpeciesGetsARendererAndItsModelBuildsAndPoses() {
        // An empty species map would let the loop pass without checking anything.
        assertFalse(Wildlife.SPECIES.isEmpty());
        for (Wildlife.Species s : Wildlife.SPECIES.values()) {
            // The species id is the failure message, naming which one lacks a renderer.
            assertNotNull(RENDERERS.get(s.type()), s.id());
            render(spawn(s.id()));
        }
        // Layers are shared: one per antler set and one per body plan.
        assertTrue(LAYERS.containsKey(DeerModel.layer("roe")));
        assertTrue(LAYERS.containsKey(BodyPlanModel.layer("snake")));
        assertEquals(LAYERS.size(), LAYERS.keySet().stream().distinct().count());
    }

    @Test
    void aDeerShowsItsOwnAntlersAndABirdSpreadsItsWingsOffTheGround() {
        Deer deer = (Deer) spawn("reindeer");
        // A newly created reindeer has no antlers until finalizeSpawn runs.
        assertFalse(((DeerRenderState) render(deer)).antlers);
        // A reindeer always grows them.
        deer.finalizeSpawn(level, null, EntitySpawnReason.NATURAL, null);
        assertTrue(((DeerRenderState) render(deer)).antlers);
        Mob eagle = spawn("golden_eagle");
        // Stone at y 63 puts the ground at 64: at 70 the eagle reads as flying, and standing at 64
        // it does not.
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        eagle.setPos(0.5, 70, 0.5);
        assertTrue(((WildlifeRenderers.PlanRenderState) render(eagle)).flying);
        eagle.setPos(0.5, 64, 0.5);
        assertFalse(((WildlifeRenderers.PlanRenderState) render(eagle)).flying);
        // A seal, as created, reads as not flying.
        Mob seal = spawn("harbour_seal");
        assertFalse(((WildlifeRenderers.PlanRenderState) render(seal)).flying);
    }
}
