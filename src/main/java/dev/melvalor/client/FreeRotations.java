package dev.melvalor.client;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BlockElementRotation;
import net.minecraft.core.Direction;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The mod's element rotations: the x/y/z euler fields the vanilla deserializer ignores.
 * <p>
 * Angles are in degrees and applied z first, then y, then x, about the element's origin.
 */
public final class FreeRotations {
    /** One matrix per vanilla rotation instance, which is all the pipeline threads through bakery. */
    private static final Map<BlockElementRotation, Matrix4f> TURNS = Collections.synchronizedMap(new IdentityHashMap<>());

    private FreeRotations() {
    }

    /** Adds the free rotation a vanilla rotation object stands in for, if the jsonobject carried one. */
    public static BlockElementRotation read(JsonObject rotation, Vector3f origin) {
        // Null hands the rotation back to vanilla. An "axis" field wins even when x, y or z are
        // also present.
        if (rotation.has("axis") || (!rotation.has("x") && !rotation.has("y") && !rotation.has("z"))) return null;
        float x = GsonHelper.getAsFloat(rotation, "x", 0);
        float y = GsonHelper.getAsFloat(rotation, "y", 0);
        float z = GsonHelper.getAsFloat(rotation, "z", 0);
        boolean rescale = GsonHelper.getAsBoolean(rotation, "rescale", false);

        // A zero-angle vanilla rotation; the real turn is looked up by this instance.
        BlockElementRotation standIn = new BlockElementRotation(origin, Direction.Axis.Y, 0, false);
        TURNS.put(standIn, turn(x, y, z, rescale));
        return standIn;
    }

    private static Matrix4f turn(float x, float y, float z, boolean rescale) {
        // Degrees to radians, for example 90 becomes about 1.571.
        Matrix4f m = new Matrix4f().rotationZYX(z * Mth.DEG_TO_RAD, y * Mth.DEG_TO_RAD, x * Mth.DEG_TO_RAD);
        // With all angles zero the matrix is identity and every reach is 1, so scaling is skipped.
        if (rescale && (x != 0 || y != 0 || z != 0)) {
            // Axes fitted separately: each is scaled back by how far its unit vector reaches.
            m.scale(1 / reach(m, 1, 0, 0), 1 / reach(m, 0, 1, 0), 1 / reach(m, 0, 0, 1));
        }
        return m;
    }

    private static float reach(Matrix4f m, float x, float y, float z) {
        Vector3f v = m.transformDirection(new Vector3f(x, y, z));
        // The largest absolute component, so a turned unit axis is measured against the block's
        // grid rather than by its length.
        return Math.max(Math.max(Math.abs(v.x), Math.abs(v.y)), Math.abs(v.z));
    }

    /** Applies the turn about origin; false when no matrix came from a free rotation. */
    public static boolean apply(Vector3f point, BlockElementRotation rotation) {
        // A null rotation or a vanilla one not in the map gives false, and vanilla's own step
        // runs.
        Matrix4f m = rotation == null ? null : TURNS.get(rotation);
        if (m == null) return false;
        Vector3f origin = new Vector3f(rotation.origin());
        // The point is changed in place: shifted to the origin, turned, then shifted back.
        m.transformPosition(point.sub(origin));
        point.add(origin);
        return true;
    }
}
