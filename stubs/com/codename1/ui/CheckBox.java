// Stand-in for the Codename One CheckBox (headless: a release toggles the selection before the action listeners run).
package com.codename1.ui;

public class CheckBox extends Button {
    private boolean selected;

    public CheckBox() {
        uiid = "CheckBox";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void released() {
        if (enabled) {
            selected = !selected;
        }
        super.released();
    }
}
