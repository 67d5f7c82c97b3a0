package dev.melvalor.client;

import dev.melvalor.client.mixin.MouseHandlerInvoker;
import dev.melvalor.platform.ClientEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * Debug: flies forward in creative and prints the ground speed before and
 * after scrolling the flying speed up, checks the zoom key, and measures the
 * slowest speed. Activated by devfly.flag and ends on its own; with "broll"
 * in the flag it runs the broll functions instead.
 */
final class DevFly {
    /**
     * This forces the mapping's held state as if the key were pressed; any mapping with that name
     * is affected.
     */
    private static void zoomKey(Minecraft mc, boolean down) {
        // Match the mapping by its name.
        for (var key : mc.options.keyMappings) {
            if (key.getName().equals("key.flyfaster.zoom")) key.setDown(down);
        }
    }

    private DevFly() {}

    private static boolean broll;

    static boolean wanted(java.nio.file.Path gameDir) {
        var flag = gameDir.resolve("devfly.flag");
        try {
            // A read failure still leaves the flag active, just without broll.
            broll = java.nio.file.Files.exists(flag)
                    && java.nio.file.Files.readString(flag).contains("broll");
        } catch (java.io.IOException e) {
            broll = false;
        }
        return java.nio.file.Files.exists(flag);
    }

    static void register() {
        ClientEvents.END_TICK.add(DevFly::tick);
    }

    private static int tick;
    private static Vec3 from;
    private static double first;
    private static float fov;
    private static boolean smooth;
    private static int slot;

    private static void tick(Minecraft mc) {
        var p = mc.player;
        // Ticks pause while a screen is open, so every scheduled step below shifts with it.
        if (p == null || mc.gui.screen() != null) return; // wait while a screen is open
        tick++;
        if (broll) {
            // Run the broll functions and log where the player ends up.
            if (tick == 100) p.connection.sendCommand("function broll:list");
            if (tick == 140) p.connection.sendCommand("function broll:dolomites");
            if (tick == 200) {
                System.out.println("DEVFLY broll: landed at " + p.blockPosition()
                        + " on the ground " + p.onGround());
                p.connection.sendCommand("function broll:dolomites_view");
            }
            if (tick == 240) {
                System.out.println("DEVFLY broll: view at " + p.blockPosition()
                        + " yaw " + p.getYRot() + " pitch " + p.getXRot());
                mc.stop();
            }
            return;
        }
        if (tick == 100) p.connection.sendCommand("gamemode creative");
        if (tick == 110) p.connection.sendCommand("tp @s ~ ~30 ~");
        // Level pitch keeps forward flight horizontal. The hotbar slot is saved to check that
        // scrolling while flying does not change it.
        if (tick == 120) { p.getAbilities().flying = true; p.onUpdateAbilities(); p.setXRot(0.0F); slot = p.getInventory().getSelectedSlot(); }

        // W held 140..240, 300..400 and 500..600
        mc.options.keyUp.setDown((tick >= 140 && tick < 240) || (tick >= 300 && tick < 400) || (tick >= 500 && tick < 600));

        // Hold the zoom key from 401 and let go at 461; scroll up twice mid-hold.
        if (tick > 400 && tick <= 461) zoomKey(mc, tick < 461);

        // Each sample starts 40 ticks into a W hold, after speeding up, and ends 60 ticks later at
        // 240 or 400. 60 ticks is 3 s, hence the division by 3.
        if (tick == 180 || tick == 340) from = p.position();
        if (tick == 240) first = Math.hypot(p.getX() - from.x, p.getZ() - from.z) / 3.0;

        // Four scrolls up, through the handler the mouse wheel uses
        if (tick >= 260 && tick < 264) ((MouseHandlerInvoker) mc.mouseHandler).melvalor$onScroll(mc.getWindow().handle(), 0.0, 1.0);

        if (tick == 400) {
            double second = Math.hypot(p.getX() - from.x, p.getZ() - from.z) / 3.0;
            System.out.println("DEVFLY at the start " + String.format("%.1f", first)
                    + " blocks/s, after four scrolls up " + String.format("%.1f", second)
                    + " blocks/s (speed " + p.getAbilities().getFlyingSpeed() + "), hotbar slot "
                    + slot + " -> " + p.getInventory().getSelectedSlot());
            // The view before zooming is recorded here for comparison with the zoomed view at 430.
            fov = mc.gameRenderer.mainCamera().getFov();
            smooth = mc.options.smoothCamera;
        }
        if (tick == 430) {
            System.out.println("DEVFLY zoom held: fov " + String.format("%.1f", fov) + " -> "
                    + String.format("%.1f", mc.gameRenderer.mainCamera().getFov())
                    + ", cinematic camera " + smooth + " -> " + mc.options.smoothCamera);
            ((MouseHandlerInvoker) mc.mouseHandler).melvalor$onScroll(mc.getWindow().handle(), 0.0, 1.0); // must leave flying speed alone
            ((MouseHandlerInvoker) mc.mouseHandler).melvalor$onScroll(mc.getWindow().handle(), 0.0, 1.0);
        }
        if (tick == 460) System.out.println("DEVFLY zoom scrolled up twice: fov " + String.format("%.1f", mc.gameRenderer.mainCamera().getFov())
                + ", flying speed still " + p.getAbilities().getFlyingSpeed());
        if (tick == 490) {
            System.out.println("DEVFLY zoom let go: fov " + String.format("%.1f", mc.gameRenderer.mainCamera().getFov())
                    + ", cinematic camera " + mc.options.smoothCamera);
            for (int k = 0; k < 6; k++) ((MouseHandlerInvoker) mc.mouseHandler).melvalor$onScroll(mc.getWindow().handle(), 0.0, -1.0);
        }
        // This measures from 540 to 600, again 60 ticks, giving blocks per second after the six
        // scrolls down.
        if (tick == 540) from = p.position(); // after dropping to the minimum speed
        if (tick == 600) {
            System.out.println("DEVFLY slowest: " + String.format("%.1f", Math.hypot(p.getX() - from.x, p.getZ() - from.z) / 3.0)
                    + " blocks/s (speed " + p.getAbilities().getFlyingSpeed() + ")");
            mc.stop();
        }
    }
}
