/*
 * Builds a four-legged deer model whose antler shape is chosen by a species string. createLayer
 * turns that string into a mesh: body with tail, a head pivot carrying a tilted neck, a level
 * skull and antlers, then four legs. The constructor finds the antlers part by the same part
 * names. setupAnim then shows or hides the antlers from the render state, so one model class
 * serves every species layer.
 */
package dev.melvalor.client.fauna;

import java.util.List;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/** One deer {@link QuadrupedModel} (64×64 sheet) shared by all species; the antler box set
 *  depends on the species, and the moose also gets a larger muzzle and an extra box under
 *  the jaw. */
public class DeerModel extends QuadrupedModel<DeerRenderState> {

    /**
     * Child of the skull, reached through head → neck → skull, so hiding it hides every antler box
     * at once.
     */
    private final ModelPart antlers;

    public DeerModel(ModelPart root) {
        super(root);
        // These names must match the ones given to addOrReplaceChild in createLayer, or the lookup
        // fails.
        this.antlers = this.head.getChild("neck").getChild("skull").getChild("antlers");
    }

    /**
     * Layer id per species: "roe" gives melvalor:deer_roe with layer "main". It must use the
     * same species string passed to createLayer.
     */
    public static ModelLayerLocation layer(String species) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("melvalor",
                "deer_" + species), "main");
    }

    /** {x, y, z, w, h, d} antler boxes (local, each mirrored across x automatically). */
    private static List<float[]> antlerBoxes(String species) {
        // Any string not listed here, including a misspelled one, gets the default set. Each array
        // lists one side only; createLayer adds the other side.
        return switch (species) {
            case "moose" -> List.of(
                    new float[]{2, -1, 0, 2, 1, 1},
                    new float[]{4, -4, -1, 5, 3, 2},
                    new float[]{4, -5, -1, 1, 1, 1},
                    new float[]{6, -5, -1, 1, 1, 1},
                    new float[]{8, -5, -1, 1, 1, 1},
                    new float[]{5, -2, -2, 1, 1, 1});
            case "reindeer" -> List.of(
                    new float[]{1.5f, -8, 1, 1, 8, 1},
                    new float[]{1.5f, -10, 2, 1, 3, 1},
                    new float[]{1.5f, -11, 0, 1, 1, 3},
                    new float[]{0.5f, -3, -3, 1, 2, 2});
            case "roe" -> List.of(
                    new float[]{1.5f, -4, 0, 1, 4, 1},
                    new float[]{1.5f, -3, -1, 1, 1, 1},
                    new float[]{1.5f, -5, 1, 1, 1, 1});
            case "white_tailed" -> List.of(
                    // short stem, a beam reaching forward, two upright tines on the beam
                    new float[]{1.5f, -3, 0, 1, 3, 1},
                    new float[]{1.5f, -4, -4, 1, 1, 5},
                    new float[]{1.5f, -6, -1, 1, 2, 1},
                    new float[]{1.5f, -6, -3, 1, 2, 1});
            default -> List.of(
                    new float[]{1.5f, -7, 0, 1, 7, 1},
                    new float[]{2.5f, -7, 0, 2, 1, 1},
                    new float[]{1.5f, -3, -2, 1, 1, 2},
                    new float[]{1.5f, -5, -2, 1, 1, 2},
                    new float[]{3.5f, -9, 0, 1, 2, 1});
        };
    }

    public static LayerDefinition createLayer(String species) {
        // For the moose the muzzle grows from a 3-unit cube to a 4-unit one, and the jaw box is
        // added.
        boolean moose = species.equals("moose");
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 34).addBox(-3.5f, -4, -8, 7, 7, 16),
                        PartPose.offset(0, 10, 0))
                .addOrReplaceChild("tail", CubeListBuilder.create()
                        .texOffs(48, 34).addBox(-1, 0, 0, 2, 4, 1),
                        PartPose.offsetAndRotation(0, -3.5f, 8, 0.35f, 0, 0));

        // empty head pivot; the neck and skull hang off it
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create(),
                PartPose.offset(0, 7, -7));

        // neck tilted forward; the skull rotates back by the same angle to sit level
        PartDefinition neck = head.addOrReplaceChild("neck", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.5f, -9, -2, 3, 10, 4),
                        PartPose.rotation(0.55f, 0, 0));
        // The muzzle ends at z −4, where the head box begins: non-moose z −7 + 3 = −4, moose z −8
        // + 4 = −4. The two 2×2×1 boxes sit mirrored at x 2..4 and x −4..−2.
        CubeListBuilder skullCubes = CubeListBuilder.create()
                .texOffs(14, 0).addBox(-2, -3, -4, 4, 4, 6)
                .texOffs(34, 0).addBox(moose ? -2 : -1.5f, moose ? -2 : -1.5f,
                        moose ? -8 : -7, moose ? 4 : 3, moose ? 4 : 3, moose ? 4 : 3)
                .texOffs(50, 0).addBox(2, -4, 0, 2, 2, 1)
                .texOffs(50, 4).addBox(-4, -4, 0, 2, 2, 1);
        // moose: extra box hanging below the jaw
        if (moose) {
            skullCubes.texOffs(58, 0).addBox(-0.5f, 1.5f, -4, 1, 3, 2);
        }
        // Sits 8 units up the neck. The −0.55 rotation cancels the neck's 0.55 tilt.
        PartDefinition skull = neck.addOrReplaceChild("skull", skullCubes,
                PartPose.offsetAndRotation(0, -8, 0, -0.55f, 0, 0));

        // Every antler box shares the texture region at (40, 12).
        CubeListBuilder antler = CubeListBuilder.create();
        for (float[] b : antlerBoxes(species)) {
            antler.texOffs(40, 12).addBox(b[0], b[1], b[2], b[3], b[4], b[5]);
            // Mirror across x by negating the far edge. For {2, −1, 0, 2, 1, 1} the copy starts at
            // −2 − 2 = −4 and spans −4..−2, the reflection of 2..4.
            antler.texOffs(40, 12).addBox(-b[0] - b[3], b[1], b[2], b[3], b[4], b[5]);
        }
        // Pivot at y −3, the top face of the head box, so antler y values count upward from the
        // top of the skull.
        skull.addOrReplaceChild("antlers", antler, PartPose.offset(0, -3, 0));

        // Legs start at y 13, where the body box (offset 10, y −4..3) ends. Being 11 tall, they
        // reach y 24.
        CubeListBuilder leg = CubeListBuilder.create()
                .texOffs(0, 16).addBox(-1, 0, -1, 2, 11, 2);
        // Same geometry as leg, with the texture flipped for the left side.
        CubeListBuilder mirroredLeg = CubeListBuilder.create().mirror()
                .texOffs(0, 16).addBox(-1, 0, -1, 2, 11, 2);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2, 13, 6.5f));
        root.addOrReplaceChild("left_hind_leg", mirroredLeg, PartPose.offset(2, 13, 6.5f));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2, 13, -6.5f));
        root.addOrReplaceChild("left_front_leg", mirroredLeg, PartPose.offset(2, 13, -6.5f));
        // Must match the 64×64 texture sheet, or the texOffs values land on the wrong pixels.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(DeerRenderState state) {
        // Let the quadruped pose the head and legs before antler visibility is set.
        super.setupAnim(state);
        // Babies never show antlers, even when the state asks for them.
        this.antlers.visible = state.antlers && !state.isBaby;
    }
}
