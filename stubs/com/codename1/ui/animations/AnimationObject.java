// Stand-in for the Codename One AnimationObject (headless: an image shown between a start and an end time).
package com.codename1.ui.animations;

public class AnimationObject {
    final com.codename1.ui.Image image;
    final int x;
    final int y;
    int startTime;
    int endTime;

    private AnimationObject(com.codename1.ui.Image image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
    }

    public static com.codename1.ui.animations.AnimationObject createAnimationImage(com.codename1.ui.Image image, int x, int y) {
        return new AnimationObject(image, x, y);
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
