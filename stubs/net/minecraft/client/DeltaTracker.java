// Stand-in of Minecraft 1.21.1 (stubs/): how far the game is between two ticks when a frame is drawn. Not the game.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The client's timer. The stand-in has no clock: the frame being drawn sets the partial tick. */
    class Timer implements DeltaTracker {
        private float partialTick;

        /** The stand-in's setter: the partial tick of the frame about to be drawn (one tick passes per frame). */
        public void setPartialTick(float partialTick) {
            this.partialTick = partialTick;
        }

        @Override
        public float getGameTimeDeltaTicks() {
            return 1.0F;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return 1.0F;
        }
    }
}
