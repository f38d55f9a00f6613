// Stand-in for the Codename One SpanLabel (headless: a container holding one Label with the text).
package com.codename1.components;

public class SpanLabel extends com.codename1.ui.Container {
    private final com.codename1.ui.Label label;

    public SpanLabel() {
        this("");
    }

    public SpanLabel(String text) {
        setUIID("SpanLabel");
        label = new com.codename1.ui.Label(text);
        label.setUIID("SpanLabelText");
        addComponent(label);
    }

    /** UIID of the text. */
    public void setTextUIID(String uiid) {
        label.setUIID(uiid);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
