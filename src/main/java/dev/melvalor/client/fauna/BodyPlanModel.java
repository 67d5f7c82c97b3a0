/*
 * Builds and animates entity models from named body plans in the bodies.json resource, which
 * plans() reads once and caches for every caller. createLayer turns a plan's parts, boxes, pivots,
 * rotations and texture size into a layer definition, and layer() names a model layer location per
 * plan. The constructor finds each baked part by walking its parent chain, hides optional parts
 * not asked for, and records every part whose role is not body. Each frame, setupAnim resets the
 * pose and adds a rotation to each recorded part, driven by its role, walk position and speed,
 * age, head angles and whether the render state is flying.
 */
package dev.melvalor.client.fauna;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * An entity model built from a body plan in bodies.json: its parts, their boxes, pivots and
 * rotations, the texture size, and the role by which each part is animated.
 */
public class BodyPlanModel extends EntityModel<LivingEntityRenderState> {
    /**
     * Body plans by name, null until a read completes; a read that finds no resource caches an
     * empty map.
     */
    private static Map<String, JsonObject> plans;

    /**
     * A part moved each frame: role picks the motion in setupAnim, and phase offsets it, so phase
     * 1 shifts leg, fin, wing and flap motions by PI and a pair moves in opposition.
     */
    private record Moving(ModelPart part, String role, int phase) {
    }

    private final List<Moving> moving = new ArrayList<>();
    /**
     * Flap rate and amplitude used by flap parts while flying, from the plan's two-element flap
     * array, defaulting to 1 and 0.8.
     */
    private final float flapSpeed;
    private final float flapSize;

    /**
     * @param root     the baked model part; each plan's parts are looked up from this root
     * @param plan     the body name from bodies.json
     * @param show     the optional part names to keep visible
     */
    public BodyPlanModel(ModelPart root, String plan, Set<String> show) {
        super(root);
        Map<String, ModelPart> byName = new HashMap<>();
        // Baked parts are reached only through their parents, so each is found by following its
        // parent chain down from the root.
        collect(root, plans().get(plan), byName);
        JsonArray flap = plans().get(plan).getAsJsonArray("flap");
        this.flapSpeed = flap == null ? 1f : flap.get(0).getAsFloat();
        this.flapSize = flap == null ? 0.8f : flap.get(1).getAsFloat();

        for (JsonElement e : plans().get(plan).getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            ModelPart part = byName.get(p.get("name").getAsString());
            if (part == null) continue;

            // Optional parts are hidden unless asked for.
            if (p.has("optional") && p.get("optional").getAsBoolean()
                    && !show.contains(p.get("name").getAsString()))
                part.visible = false;

            // Parts with no role or role body are never moved; phase defaults to 0.
            String role = p.has("role") ? p.get("role").getAsString() : "body";
            if (!role.equals("body"))
                moving.add(new Moving(part, role, p.has("phase") ? p.get("phase").getAsInt() : 0));
        }
    }

    /**
     * Maps every part name to its baked part; a part with no parent field is a child of the root,
     * and for leg with parent body the path is [body, leg], followed child by child.
     */
    private static void collect(ModelPart root, JsonObject plan, Map<String, ModelPart> out) {
        Map<String, String> parent = new java.util.HashMap<>();
        for (JsonElement e : plan.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            parent.put(p.get("name").getAsString(), p.has("parent") ? p.get("parent").getAsString() : null);
        }
        for (String name : parent.keySet()) {
            List<String> path = new ArrayList<>();
            for (String n = name; n != null; n = parent.get(n)) path.add(0, n);
            ModelPart part = root;
            for (String n : path) part = part.getChild(n);
            out.put(name, part);
        }
    }

    public static ModelLayerLocation layer(String plan) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("melvalor", "body_" + plan), "main");
    }

    public static LayerDefinition createLayer(String plan) {
        JsonObject p = plans().get(plan);
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> defs = new java.util.HashMap<>();
        defs.put("root", mesh.getRoot());
        List<JsonObject> pending = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("parts")) pending.add(e.getAsJsonObject());
        // Parts are added once their parent has been; a pass without progress means a missing parent.
        while (!pending.isEmpty()) {
            boolean progress = false;
            // A part whose parent was added earlier in the same pass is taken in that pass; with
            // [leg (parent body), body] the first pass adds body and the second adds leg.
            for (var it = pending.iterator(); it.hasNext(); ) {
                JsonObject part = it.next();
                // Here a missing parent means the mesh root, stored under the key root.
                String parent = part.has("parent") ? part.get("parent").getAsString() : "root";
                if (!defs.containsKey(parent)) continue;
                CubeListBuilder cubes = CubeListBuilder.create();
                // Mirroring is set on the builder before any box, so it applies to every box of
                // the part.
                if (part.has("mirror") && part.get("mirror").getAsBoolean()) cubes.mirror();
                for (JsonElement b : part.getAsJsonArray("boxes")) {
                    JsonObject box = b.getAsJsonObject();
                    JsonArray uv = box.getAsJsonArray("uv");
                    JsonArray from = box.getAsJsonArray("from");
                    JsonArray size = box.getAsJsonArray("size");
                    // uv gives the box's texture offset, from its minimum corner and size its
                    // extent, in the part's own coordinates.
                    cubes.texOffs(uv.get(0).getAsInt(), uv.get(1).getAsInt())
                            .addBox(from.get(0).getAsFloat(), from.get(1).getAsFloat(), from.get(2).getAsFloat(),
                                    size.get(0).getAsFloat(), size.get(1).getAsFloat(), size.get(2).getAsFloat());
                }
                JsonArray pivot = part.getAsJsonArray("pivot");
                // Rotation is optional and in radians, defaulting to none; pivot is required.
                JsonArray rot = part.has("rotation") ? part.getAsJsonArray("rotation") : null;
                PartPose pose = PartPose.offsetAndRotation(
                        pivot.get(0).getAsFloat(), pivot.get(1).getAsFloat(), pivot.get(2).getAsFloat(),
                        rot == null ? 0 : rot.get(0).getAsFloat(),
                        rot == null ? 0 : rot.get(1).getAsFloat(),
                        rot == null ? 0 : rot.get(2).getAsFloat());
                // Storing the new part under its name lets its children find it as a parent on
                // this or a later pass.
                defs.put(part.get("name").getAsString(), defs.get(parent).addOrReplaceChild(part.get("name").getAsString(), cubes, pose));
                it.remove();
                progress = true;
            }
            if (!progress) throw new IllegalStateException("body plan " + plan + ": a part's parent is missing");
        }
        JsonArray tex = p.getAsJsonArray("texture");
        return LayerDefinition.create(mesh, tex.get(0).getAsInt(), tex.get(1).getAsInt());
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        // Resetting first makes each added rotation relative to the default pose, so rotations
        // don't pile up across frames.
        resetPose();
        float walk = state.walkAnimationPos;
        float speed = state.walkAnimationSpeed;
        float age = state.ageInTicks;
        // Only the mod's own render state carries a flying flag; any other state counts as not
        // flying.
        boolean flying = state instanceof WildlifeRenderers.PlanRenderState p && p.flying;
        for (Moving m : moving) {
            switch (m.role()) {
                case "head" -> {
                    m.part().xRot += state.xRot * Mth.DEG_TO_RAD;
                    m.part().yRot += state.yRot * Mth.DEG_TO_RAD;
                }
                // Walking legs swing by cos scaled by walk speed, e.g. at walk 0 and speed 1 phase
                // 0 gets +1.2 and phase 1 gets -1.2; flying legs are held at 0.9.
                case "leg" -> m.part().xRot += flying ? 0.9f : Mth.cos(walk * 0.6662f + m.phase() * Mth.PI) * 1.2f * speed;
                case "tail" -> m.part().yRot += Mth.sin(walk * 0.5f) * 0.35f * speed + Mth.sin(age * 0.08f) * 0.05f;
                case "trunk" -> m.part().xRot += Mth.sin(age * 0.05f) * 0.08f;
                case "fin" -> m.part().zRot += Mth.sin(age * 0.15f + m.phase() * Mth.PI) * 0.15f;
                case "wing" -> m.part().zRot += Mth.sin(age * 0.12f + m.phase() * Mth.PI) * 0.35f;
                // Folded flaps rest at -1.35 for phase 0 and +1.35 for any other phase, one to
                // each side.
                case "flap" -> m.part().zRot += flying ? Mth.sin(age * flapSpeed + m.phase() * Mth.PI) * flapSize
                        : (m.phase() == 0 ? -1.35f : 1.35f);
                // Each segment lags by 0.9 per phase step so a wave runs along the body, with
                // amplitude growing from 0.12 at rest to 0.42 once speed reaches 1.
                case "segment" -> m.part().yRot += Mth.sin(walk * 0.9f + age * 0.06f - m.phase() * 0.9f)
                        * (0.12f + Math.min(speed, 1f) * 0.3f);
                case "ear" -> m.part().yRot += Mth.sin(age * 0.07f) * 0.08f;
            }
        }
    }

    /**
     * Loaded once read. A missing resource leaves an empty map, and non-object entries in the file
     * are skipped; a read that fails keeps nothing, so the next call reads again.
     */
    public static synchronized Map<String, JsonObject> plans() {
        // The method is synchronized, so concurrent first calls read the resource only once.
        if (plans == null) {
            Map<String, JsonObject> read = new java.util.HashMap<>();
            try (InputStream in = BodyPlanModel.class.getResourceAsStream("/assets/melvalor/bodies.json")) {
                if (in != null) {
                    JsonObject all = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (var e : all.entrySet()) if (e.getValue().isJsonObject()) read.put(e.getKey(), e.getValue().getAsJsonObject());
                }
                plans = read;
            } catch (IOException e) {
                throw new IllegalStateException("can't read the body plans", e);
            }
        }
        return plans;
    }
}
