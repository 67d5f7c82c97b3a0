// Stand-in for Minecraft's PathNavigation: takes a mob to a place, here in a straight line (a path of its two ends).
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    protected final Mob mob;
    private double toX, toY, toZ, speed;
    private boolean done = true;
    private Path path;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public void setCanFloat(boolean canFloat) {}

    public boolean moveTo(double x, double y, double z, double speed) {
        toX = x; toY = y; toZ = z; this.speed = speed; done = false;
        return true;
    }

    public Path createPath(double x, double y, double z, int accuracy) {
        return new Path(List.of(new Node(mob.blockPosition()), new Node(BlockPos.containing(x, y, z))), true);
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        BlockPos end = path.getEndNode().asBlockPos();
        return moveTo(end.getX() + 0.5, end.getY(), end.getZ() + 0.5, speed);
    }

    public Path getPath() { return done ? null : path; }

    public void stop() { done = true; path = null; }

    public boolean isDone() { return done; }

    public void tick() {
        if (done) return;
        double dx = toX - mob.getX(), dy = toY - mob.getY(), dz = toZ - mob.getZ();
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz), step = speed * mob.getSpeed();
        if (d <= step) { mob.setPos(toX, toY, toZ); done = true; }
        else mob.setPos(mob.getX() + dx / d * step, mob.getY() + dy / d * step, mob.getZ() + dz / d * step);
    }
}
