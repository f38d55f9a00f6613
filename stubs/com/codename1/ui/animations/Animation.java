// Stand-in for the Codename One Animation interface.
package com.codename1.ui.animations;

public interface Animation {
    /** Advances the animation; true when it changed. */
    boolean animate();

    void paint(com.codename1.ui.Graphics g);
}
