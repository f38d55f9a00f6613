// Stand-in for the Codename One Button (headless: a press then a release fires its action listeners).
package com.codename1.ui;

public class Button extends Label {
    private final java.util.Vector<com.codename1.ui.events.ActionListener> actionListeners = new java.util.Vector<com.codename1.ui.events.ActionListener>();
    boolean pressed;
    Image pressedIcon;
    int alignment;

    public Button() {
        uiid = "Button";
        focusable = true;
    }

    public Button(com.codename1.ui.Image icon) {
        this();
        this.icon = icon;
    }

    public Button(String text) {
        this();
        this.text = text;
    }

    public void addActionListener(com.codename1.ui.events.ActionListener listener) {
        actionListeners.add(listener);
    }

    /** The action listeners, live. */
    public java.util.Collection getListeners() {
        return actionListeners;
    }

    /** Pressed state. */
    public void pressed() {
        pressed = true;
    }

    /** Released: fires the action listeners when enabled. */
    public void released() {
        pressed = false;
        if (!enabled) {
            return;
        }
        com.codename1.ui.events.ActionEvent ev = new com.codename1.ui.events.ActionEvent(this);
        for (Object o : actionListeners.toArray()) {
            ((com.codename1.ui.events.ActionListener) o).actionPerformed(ev);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        pressed();
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        released();
    }

    /** Long press hook; a headless pointer never holds long. */
    public void longPointerPress(int x, int y) {
    }

    public void setPressedIcon(com.codename1.ui.Image icon) {
        pressedIcon = icon;
    }

    public void setAlignment(int value) {
        alignment = value;
    }
}
