// Stand-in for the Codename One LayeredLayout (headless: the stand-in layout stacks).
package com.codename1.ui.layouts;

public class LayeredLayout {
    public LayeredLayout() {
    }
}
