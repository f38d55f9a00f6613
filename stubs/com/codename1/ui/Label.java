// Stand-in for the Codename One Label (headless: text and icon).
package com.codename1.ui;

public class Label extends Component {
    String text = "";
    Image icon;
    int preferredH = -1;

    public Label() {
        uiid = "Label";
    }

    public Label(com.codename1.ui.Image icon) {
        this();
        this.icon = icon;
    }

    public Label(String text) {
        this();
        this.text = text;
    }

    public Label(String text, String uiid) {
        this(text);
        this.uiid = uiid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setIcon(com.codename1.ui.Image icon) {
        this.icon = icon;
    }

    public com.codename1.ui.Image getIcon() {
        return icon;
    }

    /**
     * Codename One takes a primitive boolean; this unboxes a Boolean, so null throws.
     */
    public void setVisible(Boolean visible) {
        setVisible(visible.booleanValue());
    }

    public void setPreferredH(int value) {
        preferredH = value;
    }
}
