// Stand-in for the Codename One Graphics (headless: drawing does nothing).
package com.codename1.ui;

public class Graphics {
    /** Draws an image scaled into a rectangle: nothing is painted headless. */
    public void drawImage(com.codename1.ui.Image image, int x, int y, int width, int height) {
    }
}
