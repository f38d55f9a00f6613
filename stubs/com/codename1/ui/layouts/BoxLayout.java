// Stand-in for the Codename One BoxLayout (headless: the axis is kept; the stand-in layout stacks).
package com.codename1.ui.layouts;

public class BoxLayout {
    private final int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }
}
