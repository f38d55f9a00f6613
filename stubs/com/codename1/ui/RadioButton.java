// Stand-in for the Codename One tab button of Tabs (headless: a button with a preferred and a minimum size).
package com.codename1.ui;

public class RadioButton extends Button {
    private com.codename1.ui.geom.Dimension preferred;
    private com.codename1.ui.geom.Dimension minimum;

    RadioButton(String title) {
        super(title);
        uiid = "Tab";
    }

    /** Preferred size: the one set, else the laid out size. */
    public com.codename1.ui.geom.Dimension getPreferredSize() {
        if (preferred != null) {
            return preferred;
        }
        // Unset, this returns the laid-out size; Codename One computes it from content.
        return new com.codename1.ui.geom.Dimension(getWidth(), getHeight());
    }

    public void setPreferredSize(com.codename1.ui.geom.Dimension size) {
        preferred = size;
    }

    public void setMinimumSize(com.codename1.ui.geom.Dimension size) {
        minimum = size;
    }
}
