// Stand-in for Minecraft's PathNavigation: takes a mob to a place along a straight line of steps that a walk node evaluator
// grants, walking them through the mob's moves (a jump where a step is higher than the mob steps up, a fall where it is lower).
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** How far a walker falls in a tick. */
    private static final double FALL = 0.5;
    protected final Mob mob;
    private final Level level;
    private final WalkNodeEvaluator evaluator = new WalkNodeEvaluator();
    private double speed;
    private boolean done = true;
    private Path path;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public void setCanFloat(boolean canFloat) {}

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 0), speed);
    }

    /** From the mob's block, one step a block along the line to the goal, each asked of the evaluator; where it grants none, the path
     * ends there, short of the goal. Fliers and swimmers go straight to the goal. */
    public Path createPath(double x, double y, double z, int accuracy) {
        BlockPos from = mob.blockPosition(), goal = BlockPos.containing(x, y, z);
        List<Node> nodes = new ArrayList<>(List.of(new Node(from)));
        if (!walks()) return new Path(List.of(nodes.getFirst(), new Node(goal)), true);
        evaluator.prepare(new PathfindingContext(level), mob);
        int dx = goal.getX() - from.getX(), dz = goal.getZ() - from.getZ(), steps = Math.max(Math.abs(dx), Math.abs(dz));
        for (int i = 1; i <= steps; i++) {
            Node next = evaluator.step(from.getX() + Math.round((float) dx * i / steps), nodes.getLast().asBlockPos().getY(),
                    from.getZ() + Math.round((float) dz * i / steps));
            if (next == null) return new Path(nodes, false);
            nodes.add(next);
        }
        return new Path(nodes, true);
    }

    /** Follows the path from its second node; false for no path. */
    public boolean moveTo(Path path, double speed) {
        if (path == null) return false;
        this.path = path;
        this.speed = speed;
        if (path.getNodeCount() > 1) path.advance();
        done = false;
        return true;
    }

    /** Whether the mob walks on the ground, as this navigation's mobs do. */
    protected boolean walks() { return true; }

    public Path getPath() { return done ? null : path; }

    public void stop() { done = true; path = null; }

    public boolean isDone() { return done; }

    /** A tick's move toward the next node's centre; a node reached moves the path on. */
    public void tick() {
        if (done) return;
        BlockPos node = path.getNextNode().asBlockPos();
        double dx = node.getX() + 0.5 - mob.getX(), dz = node.getZ() + 0.5 - mob.getZ();
        double d = Math.hypot(dx, dz), step = speed * mob.getSpeed(), part = d <= step ? 1 : step / d;
        double rise = walks() ? WalkNodeEvaluator.getFloorLevel(level, node) - mob.getY() : node.getY() - mob.getY();
        double dy = !walks() ? rise * part : rise > mob.maxUpStep() ? rise : -FALL;
        mob.move(MoverType.SELF, new Vec3(dx * part, dy, dz * part));
        if (d <= step) {
            path.advance();
            done = path.isDone();
        }
    }
}
