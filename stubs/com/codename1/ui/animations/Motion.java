// Stand-in for the Codename One Motion (headless: linear from start to end over the duration, by the wall clock).
package com.codename1.ui.animations;

public class Motion {
    private final int start;
    private final int end;
    private final int duration;
    private volatile long startTime = -1;

    private Motion(int start, int end, int duration) {
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    public static com.codename1.ui.animations.Motion createLinearMotion(int start, int end, int duration) {
        return new Motion(start, end, duration);
    }

    /** Starts the motion now. */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** True once started and the duration has passed. */
    public boolean isFinished() {
        return startTime >= 0 && System.currentTimeMillis() - startTime >= duration;
    }

    /** The value at this moment. */
    public int getValue() {
        if (startTime < 0) {
            return start;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (duration <= 0 || elapsed >= duration) {
            return end;
        }
        return start + (int) ((long) (end - start) * elapsed / duration);
    }
}
