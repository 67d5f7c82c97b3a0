// Stand-in for Minecraft's VoxelShape: a union of boxes, in block units.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public List<AABB> toAabbs() { return boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * Returns the shape unchanged, unlike Minecraft's, which rebuilds it from fewer boxes, so
     * toAabbs here gives the boxes as they were joined, overlaps and duplicates included.
     */
    public VoxelShape optimize() { return this; }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> axis.choose(b.maxX, b.maxY, b.maxZ)).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public double min(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> axis.choose(b.minX, b.minY, b.minZ)).min().orElse(Double.POSITIVE_INFINITY);
    }

    /** The part of the shape on the block's face, stretched through the whole block along the face's axis. */
    public VoxelShape getFaceShape(Direction face) {
        Direction.Axis a = face.getAxis();
        boolean positive = face.getStepX() + face.getStepY() + face.getStepZ() > 0;
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) {
            if (positive ? a.choose(b.maxX, b.maxY, b.maxZ) < 1 : a.choose(b.minX, b.minY, b.minZ) > 0) continue;
            out.add(new AABB(a == Direction.Axis.X ? 0 : b.minX, a == Direction.Axis.Y ? 0 : b.minY, a == Direction.Axis.Z ? 0 : b.minZ,
                    a == Direction.Axis.X ? 1 : b.maxX, a == Direction.Axis.Y ? 1 : b.maxY, a == Direction.Axis.Z ? 1 : b.maxZ));
        }
        return new VoxelShape(out);
    }

    /** Whether the boxes leave no gap inside the given box. */
    boolean covers(AABB region) {
        double[] xs = cuts(region, Direction.Axis.X), ys = cuts(region, Direction.Axis.Y), zs = cuts(region, Direction.Axis.Z);
        for (int i = 0; i + 1 < xs.length; i++)
            for (int j = 0; j + 1 < ys.length; j++)
                for (int k = 0; k + 1 < zs.length; k++) {
                    double x = (xs[i] + xs[i + 1]) / 2, y = (ys[j] + ys[j + 1]) / 2, z = (zs[k] + zs[k + 1]) / 2;
                    if (boxes.stream().noneMatch(b -> b.minX <= x && x <= b.maxX && b.minY <= y && y <= b.maxY && b.minZ <= z && z <= b.maxZ)) {
                        return false;
                    }
                }
        return true;
    }

    private double[] cuts(AABB region, Direction.Axis a) {
        double lo = a.choose(region.minX, region.minY, region.minZ), hi = a.choose(region.maxX, region.maxY, region.maxZ);
        TreeSet<Double> cuts = new TreeSet<>(List.of(lo, hi));
        for (AABB b : boxes) {
            for (double c : new double[] {a.choose(b.minX, b.minY, b.minZ), a.choose(b.maxX, b.maxY, b.maxZ)}) {
                if (c > lo && c < hi) cuts.add(c);
            }
        }
        return cuts.stream().mapToDouble(Double::doubleValue).toArray();
    }

    @Override
    public boolean equals(Object o) { return o instanceof VoxelShape s && s.boxes.equals(boxes); }

    @Override
    public int hashCode() { return boxes.hashCode(); }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
