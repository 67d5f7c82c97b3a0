package dev.melvalor.client.fauna;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.melvalor.fauna.Deer;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.ClientRegistrar;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.CowModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.GoatModel;
import net.minecraft.client.model.OcelotModel;
import net.minecraft.client.model.PigModel;
import net.minecraft.client.model.PolarBearModel;
import net.minecraft.client.model.WolfModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * A renderer for every species {@link Wildlife} registered: deer on {@link DeerModel}, the body
 * plans on {@link BodyPlanModel}, the vanilla-based species on the game's own models; each with the
 * species' texture and scale.
 */
public final class WildlifeRenderers {
    /** A plan animal's render state; {@link BodyPlanModel} reads {@link #flying}. */
    public static class PlanRenderState extends LivingEntityRenderState {
        /** A flying plan off the ground. */
        public boolean flying;
    }

    private WildlifeRenderers() {
    }

    public static void register(ClientRegistrar r) {
        // Species that share a deer antler set or a body plan share its layer, registered once.
        Set<ModelLayerLocation> layers = new HashSet<>();
        for (Wildlife.Species s : Wildlife.SPECIES.values()) {
            switch (s.base()) {
                case "cow" -> vanilla(r, s, ModelLayers.COW, CowModel::new);
                case "pig" -> vanilla(r, s, ModelLayers.PIG, PigModel::new);
                case "chicken" -> vanilla(r, s, ModelLayers.CHICKEN, ChickenModel::new);
                case "goat" -> vanilla(r, s, ModelLayers.GOAT, GoatModel::new);
                case "ocelot" -> vanilla(r, s, ModelLayers.OCELOT, OcelotModel::new);
                case "polar_bear" -> vanilla(r, s, ModelLayers.POLAR_BEAR, PolarBearModel::new);
                case "wolf" -> vanilla(r, s, ModelLayers.WOLF, WolfModel::new);
                case "deer" -> {
                    // The antler set is the species' "antlers"; whether one deer wears them is
                    // its own.
                    ModelLayerLocation layer = DeerModel.layer(s.antlers());
                    if (layers.add(layer)) r.layer(layer, () -> DeerModel.createLayer(s.antlers()));
                    r.renderer(s.type(), ctx -> new Renderer<>(ctx, new DeerModel(ctx.bakeLayer(layer)), s, DeerRenderState::new));
                }
                default -> {
                    // Every other base Wildlife builds is a body plan of that name.
                    ModelLayerLocation layer = BodyPlanModel.layer(s.base());
                    if (layers.add(layer)) r.layer(layer, () -> BodyPlanModel.createLayer(s.base()));
                    r.renderer(s.type(), ctx -> new Renderer<>(ctx,
                            new BodyPlanModel(ctx.bakeLayer(layer), s.base(), Set.copyOf(s.show())), s, PlanRenderState::new));
                }
            }
        }
    }

    private static void vanilla(ClientRegistrar r, Wildlife.Species s, ModelLayerLocation layer,
                                Function<ModelPart, EntityModel<LivingEntityRenderState>> model) {
        r.renderer(s.type(), ctx -> new Renderer<>(ctx, model.apply(ctx.bakeLayer(layer)), s, LivingEntityRenderState::new));
    }

    /** One species on its model: its own texture, drawn at its scale. */
    private static final class Renderer<S extends LivingEntityRenderState> extends MobRenderer<Mob, S, EntityModel<? super S>> {
        private final Wildlife.Species species;
        private final Supplier<S> state;

        Renderer(EntityRendererProvider.Context ctx, EntityModel<? super S> model,
                 Wildlife.Species species, Supplier<S> state) {
            super(ctx, model, 0.5f * species.scale());
            this.species = species;
            this.state = state;
        }

        @Override
        public S createRenderState() {
            return state.get();
        }

        @Override
        public void extractRenderState(Mob entity, S s, float partialTick) {
            super.extractRenderState(entity, s, partialTick);
            if (s instanceof DeerRenderState d && entity instanceof Deer deer) d.antlers = deer.hasAntlers();
            // Only the flying plans spread their wings, and only off the ground.
            if (s instanceof PlanRenderState p)
                p.flying = (species.base().equals("raptor") || species.base().equals("songbird")) && !entity.onGround();
        }

        @Override
        public Identifier getTextureLocation(S s) {
            return species.texture(s.isBaby);
        }

        @Override
        protected void scale(S s, PoseStack pose) {
            pose.scale(species.scale(), species.scale(), species.scale());
        }
    }
}
