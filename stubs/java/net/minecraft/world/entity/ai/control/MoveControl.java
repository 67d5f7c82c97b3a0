// Stand-in for Minecraft's MoveControl: where a mob wants to move (kept, not steered here).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private Vec3 wanted;

    public MoveControl(Mob mob) {}

    public void setWantedPosition(double x, double y, double z, double speed) { wanted = new Vec3(x, y, z); }
    public boolean hasWanted() { return wanted != null; }
    public double getWantedX() { return wanted.x; }
    public double getWantedY() { return wanted.y; }
    public double getWantedZ() { return wanted.z; }
}
