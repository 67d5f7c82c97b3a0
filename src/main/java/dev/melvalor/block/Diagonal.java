/*
 * Encodes the diagonal filler of a branch piece as one enum value: none, one of twelve single
 * edges, or one of six opposite-edge pairs. Single edges carry their two directions, while NONE
 * and the pairs carry nulls and are expanded through halves(). Rotating or mirroring splits a
 * value into its halves, remaps each half's directions, and looks up the matching single edge or
 * pair again.
 */
package dev.melvalor.block;

import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * The optional diagonal on a branch piece: none, a single edge between two directions, or a pair
 * of opposite edges along the same axis.
 */
public enum Diagonal implements StringRepresentable {
    // No diagonal.
    NONE("none", null, null),
    // X-axis edges.
    NORTH_UP("nu", Direction.NORTH, Direction.UP),
    NORTH_DOWN("nd", Direction.NORTH, Direction.DOWN),
    SOUTH_UP("su", Direction.SOUTH, Direction.UP),
    SOUTH_DOWN("sd", Direction.SOUTH, Direction.DOWN),
    // Z-axis edges.
    EAST_UP("eu", Direction.EAST, Direction.UP),
    EAST_DOWN("ed", Direction.EAST, Direction.DOWN),
    WEST_UP("wu", Direction.WEST, Direction.UP),
    WEST_DOWN("wd", Direction.WEST, Direction.DOWN),
    // Y-axis edges.
    NORTH_EAST("ne", Direction.NORTH, Direction.EAST),
    NORTH_WEST("nw", Direction.NORTH, Direction.WEST),
    SOUTH_EAST("se", Direction.SOUTH, Direction.EAST),
    SOUTH_WEST("sw", Direction.SOUTH, Direction.WEST),
    // Pairs of opposite edges along the same axis.
    NU_SD("nu_sd", null, null),
    ND_SU("nd_su", null, null),
    EU_WD("eu_wd", null, null),
    ED_WU("ed_wu", null, null),
    NE_SW("ne_sw", null, null),
    NW_SE("nw_se", null, null);

    private final String name;
    private final Direction first;
    private final Direction second;

    Diagonal(final String name, final Direction first, final Direction second) {
        this.name = name;
        this.first = first;
        this.second = second;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The one or two single-edge diagonals this state fills (empty for NONE). */
    public Diagonal[] halves() {
        // Returns a fresh array on each call. The default branch covers the twelve single edges,
        // each of which is its own sole half.
        return switch (this) {
            case NONE -> new Diagonal[0];
            case NU_SD -> new Diagonal[]{NORTH_UP, SOUTH_DOWN};
            case ND_SU -> new Diagonal[]{NORTH_DOWN, SOUTH_UP};
            case EU_WD -> new Diagonal[]{EAST_UP, WEST_DOWN};
            case ED_WU -> new Diagonal[]{EAST_DOWN, WEST_UP};
            case NE_SW -> new Diagonal[]{NORTH_EAST, SOUTH_WEST};
            case NW_SE -> new Diagonal[]{NORTH_WEST, SOUTH_EAST};
            default -> new Diagonal[]{this};
        };
    }

    /** Sum of the two directions' steps, pointing from the block centre toward the edge (single edges only). */
    public int[] step() {
        // Only valid for single edges, because first and second are null otherwise. For example,
        // NORTH_UP gives (0,0,-1) + (0,1,0) = (0,1,-1), which BranchBlock scales by 4 pixels from
        // the centre.
        return new int[]{first.getStepX() + second.getStepX(), first.getStepY() + second.getStepY(), first.getStepZ() + second.getStepZ()};
    }

    private static Diagonal half(final Direction a, final Direction b) {
        for (final Diagonal d : values()) {
            // Matches the two directions in either order and skips the null-direction entries. If
            // no single edge joins a and b, the result is NONE.
            if (d.first != null && ((d.first == a && d.second == b) || (d.first == b && d.second == a))) return d;
        }
        return NONE;
    }

    private static Diagonal of(final Diagonal[] halves) {
        if (halves.length == 0) return NONE;
        if (halves.length == 1) return halves[0];
        for (final Diagonal d : values()) {
            final Diagonal[] h = d.halves();
            // Finds the pair whose halves match the given two in either order.
            if (h.length == 2 && ((h[0] == halves[0] && h[1] == halves[1]) || (h[0] == halves[1] && h[1] == halves[0]))) return d;
        }
        return NONE;
    }

    private Diagonal map(final UnaryOperator<Direction> f) {
        final Diagonal[] h = halves();
        final Diagonal[] out = new Diagonal[h.length];
        // For example, rotating NU_SD clockwise sends NORTH_UP to EAST_UP and SOUTH_DOWN to
        // WEST_DOWN, and of() then returns EU_WD.
        for (int i = 0; i < h.length; i++) out[i] = half(f.apply(h[i].first), f.apply(h[i].second));
        return of(out);
    }

    public Diagonal rotate(final Rotation rotation) {
        // Rotations turn only horizontal directions, so UP and DOWN keep their place in each half.
        return map(rotation::rotate);
    }

    public Diagonal mirror(final Mirror mirror) {
        // LEFT_RIGHT swaps north and south, and FRONT_BACK swaps east and west; for example,
        // LEFT_RIGHT maps NORTH_EAST to SOUTH_EAST.
        return map(mirror::mirror);
    }
}
