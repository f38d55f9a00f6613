// Stand-in for the Codename One ActionEvent (headless: carries its source).
package com.codename1.ui.events;

public class ActionEvent {
    private final Object source;

    public ActionEvent(Object source) {
        this.source = source;
    }

    /** The source component, or null when the source is not a component. */
    public com.codename1.ui.Component getComponent() {
        return source instanceof com.codename1.ui.Component ? (com.codename1.ui.Component) source : null;
    }
}
