// Stand-in for the Codename One Dialog (headless: shown over the current form without blocking, dispose brings that form back).
package com.codename1.ui;

public class Dialog extends Form {
    /** The form that was current when this dialog was shown. */
    Form previous;

    public Dialog() {
        uiid = "Dialog";
    }

    /** Shows the dialog packed at a position; it never blocks the caller. */
    public void showPacked(String position, boolean modal) {
        // Ignores position and modal; Codename One blocks on a modal showPacked.
        Display.getInstance().show(this);
    }

    /** Shows the dialog without blocking. */
    public void showModeless() {
        Display.getInstance().show(this);
    }

    /** Dispose: the form shown before becomes current again. */
    public void dispose() {
        Display.getInstance().dispose(this);
    }
}
