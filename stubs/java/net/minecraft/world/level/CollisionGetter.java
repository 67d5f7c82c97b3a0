// Stand-in for Minecraft's CollisionGetter: a block view that entities collide with.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    /** Whether no block's collision shape lies in the box's blocks. */
    default boolean noCollision(AABB box) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++)
                    if (!getBlockState(p.set(x, y, z)).getCollisionShape(this, p).isEmpty()) return false;
        return true;
    }

    /** Whether no block's collision shape meets the box (shapes may reach a block above their own). */
    default boolean noCollision(Entity entity, AABB box) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY) - 1; y < Mth.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++)
                    for (AABB b : getBlockState(p.set(x, y, z)).getCollisionShape(this, p).toAabbs())
                        if (b.move(x, y, z).intersects(box)) return false;
        return true;
    }

    /** The collision shapes, moved into place, of the blocks that meet the box. */
    default Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY) - 1; y < Mth.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    VoxelShape shape = getBlockState(p.set(x, y, z)).getCollisionShape(this, p).move(x, y, z);
                    if (shape.toAabbs().stream().anyMatch(b -> b.intersects(box))) out.add(shape);
                }
        return out;
    }
}
