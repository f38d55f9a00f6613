// Stand-in for the Codename One BorderLayout (constraints "North", "West", "Center", "East", "South"; one component each).
package com.codename1.ui.layouts;

public class BorderLayout {
    public BorderLayout() {
    }
}
