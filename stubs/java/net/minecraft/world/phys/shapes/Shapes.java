// Stand-in for Minecraft's Shapes: makes and joins voxel shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return x0 >= x1 || y0 >= y1 || z0 >= z1 ? EMPTY : new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    public static VoxelShape or(VoxelShape a, VoxelShape... more) {
        List<AABB> all = new ArrayList<>(a.toAabbs());
        for (VoxelShape s : more) all.addAll(s.toAabbs());
        return new VoxelShape(all);
    }

    /** Whether the shape fills the whole block. */
    public static boolean isFull(VoxelShape shape) { return shape.covers(new AABB(0, 0, 0, 1, 1, 1)); }

    /** Whether the shape covers the whole face of the block on that side. */
    public static boolean isFaceFull(VoxelShape shape, Direction face) { return isFull(shape.getFaceShape(face)); }

    /**
     * How far the box can move along the axis, up to distance, before it meets one of the shapes.
     */
    public static double collide(Direction.Axis axis, AABB box, Iterable<VoxelShape> shapes, double distance) {
        for (VoxelShape s : shapes) {
            for (AABB b : s.toAabbs()) {
                if (!overlaps(axis, Direction.Axis.X, box, b) || !overlaps(axis, Direction.Axis.Y, box, b) || !overlaps(axis, Direction.Axis.Z, box, b)) {
                    continue;
                }
                double lo = axis.choose(box.minX, box.minY, box.minZ), hi = axis.choose(box.maxX, box.maxY, box.maxZ);
                double bLo = axis.choose(b.minX, b.minY, b.minZ), bHi = axis.choose(b.maxX, b.maxY, b.maxZ);
                if (distance > 0 && bLo >= hi - 1.0E-7) distance = Math.min(distance, bLo - hi);
                else if (distance < 0 && bHi <= lo + 1.0E-7) distance = Math.max(distance, bHi - lo);
            }
        }
        return distance;
    }

    private static boolean overlaps(Direction.Axis moving, Direction.Axis a, AABB box, AABB b) {
        return a == moving || a.choose(box.minX, box.minY, box.minZ) < a.choose(b.maxX, b.maxY, b.maxZ) - 1.0E-7
                && a.choose(box.maxX, box.maxY, box.maxZ) > a.choose(b.minX, b.minY, b.minZ) + 1.0E-7;
    }
}
