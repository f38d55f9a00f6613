// Stand-in for the Codename One FlowLayout (headless: the stand-in layout stacks).
package com.codename1.ui.layouts;

public class FlowLayout {
    public FlowLayout() {
    }
}
