// Stand-in for Minecraft's PathNavigation: takes a mob to a place, here in a straight line.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    private double toX, toY, toZ, speed;
    private boolean done = true;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public void setCanFloat(boolean canFloat) {}

    public boolean moveTo(double x, double y, double z, double speed) {
        toX = x; toY = y; toZ = z; this.speed = speed; done = false;
        return true;
    }

    public boolean isDone() { return done; }

    public void tick() {
        if (done) return;
        double dx = toX - mob.getX(), dy = toY - mob.getY(), dz = toZ - mob.getZ();
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz), step = speed * mob.getSpeed();
        if (d <= step) { mob.setPos(toX, toY, toZ); done = true; }
        else mob.setPos(mob.getX() + dx / d * step, mob.getY() + dy / d * step, mob.getZ() + dz / d * step);
    }
}
