// Stand-in for Minecraft's DeltaTracker: the frame clock; its Timer counts game ticks and the part of a tick between frames.
package net.minecraft.client;

public interface DeltaTracker {
    class Timer implements DeltaTracker {
        private final float msPerTick;
        private long lastGameMs;
        private float partialTick;

        public Timer(float ticksPerSecond, long timeMs) {
            msPerTick = 1000.0F / ticksPerSecond;
            lastGameMs = timeMs;
        }

        /** Moves the clocks on to the time: the whole game ticks that passed, if the game clock moves. */
        public int advanceTime(long timeMs, boolean advanceGameTime) {
            advanceRealTime(timeMs);
            return advanceGameTime ? advanceGameTime(timeMs) : 0;
        }

        /** Moves the game clock to the time: the whole ticks that passed, keeping the part of the next. */
        private int advanceGameTime(long timeMs) {
            float ticks = (timeMs - lastGameMs) / msPerTick + partialTick;
            lastGameMs = timeMs;
            int whole = (int) ticks;
            partialTick = ticks - whole;
            return whole;
        }

        /** Moves the real clock on: nothing here reads it. */
        private void advanceRealTime(long timeMs) {}
    }
}
