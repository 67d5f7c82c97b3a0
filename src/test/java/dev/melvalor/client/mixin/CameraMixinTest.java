package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The camera's step easing, run as the injection at the end of Camera.alignWithEntity. */
class CameraMixinTest {
    private final ClientLevel level = new ClientLevel();
    private final Player player = new Player(level) {};
    /** The height the mixin moved the camera to, or null when it left vanilla's. */
    private Double moved;
    private final CameraMixin camera = new CameraMixin() {
        @Override
        protected void setPosition(double x, double y, double z) { moved = y; }

        @Override
        protected void setRotation(float yaw, float pitch) {}
    };

    /** Vanilla put the camera at this height; then the easing runs. */
    private void align(double y) throws Exception {
        Mixins.set(camera, "entity", player);
        Mixins.set(camera, "position", new Vec3(0, y, 0));
        moved = null;
        Mixins.invoke(camera, "melvalor$easeSteps", 0f, new CallbackInfo("alignWithEntity", false));
    }

    @Test
    void aStepIsEasedWhileWalkingAndJumpsOrFlightCutStraightThrough() throws Exception {
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        player.setPos(0.5, 64, 0.5);
        align(65);
        assertNull(moved);
        align(65.5);
        assertTrue(moved >= 65 && moved < 65.5, "eased to " + moved);
        // More than a block away, the camera cuts to vanilla's height.
        align(67);
        assertNull(moved);
        player.getAbilities().flying = true;
        align(67.5);
        assertNull(moved);
    }
}
