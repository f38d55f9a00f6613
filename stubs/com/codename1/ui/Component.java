// Stand-in for the Codename One Component (headless: state, listeners and bounds from a plain stacked layout).
package com.codename1.ui;

public class Component {
    /** Guards layout passes and child lists of every component tree. */
    static final Object TREE = new Object();
    /** Bumped on every change that can move bounds; a root lays itself out again when it differs. */
    static final java.util.concurrent.atomic.AtomicInteger CHANGES = new java.util.concurrent.atomic.AtomicInteger();
    /** Height given to every component that is not a container. */
    static final int ROW = 60;

    Container parent;
    Object constraint;
    String name;
    String uiid = "Component";
    boolean visible = true;
    boolean enabled = true;
    boolean focusable;
    boolean cellRenderer;
    boolean initialized;
    boolean dropTarget;
    int preferredW = -1;
    int x, y, width, height;
    private int layoutStamp = -1;
    private com.codename1.ui.plaf.Style style;
    private final java.util.Vector<com.codename1.ui.events.ActionListener> pressedListeners = new java.util.Vector<com.codename1.ui.events.ActionListener>();
    private final java.util.Vector<com.codename1.ui.events.ActionListener> releasedListeners = new java.util.Vector<com.codename1.ui.events.ActionListener>();
    private final java.util.Map<String, Object> clientProperties = java.util.Collections.synchronizedMap(new java.util.HashMap<String, Object>());

    static void changed() {
        CHANGES.incrementAndGet();
    }

    /** Lays out the tree this component belongs to if anything changed since the last pass. */
    void validate() {
        Component root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        synchronized (TREE) {
            int stamp = CHANGES.get();
            if (root.layoutStamp != stamp) {
                root.layoutStamp = stamp;
                root.x = 0;
                root.y = 0;
                root.width = Display.getInstance().getDisplayWidth();
                int height = root.visible ? root.measure() : 0;
                root.height = root instanceof Form ? Math.max(Display.getInstance().getDisplayHeight(), height) : height;
                root.arrange();
            }
        }
    }

    /** Preferred height; a container sums its children and stores each child's height. */
    int measure() {
        // Every leaf is 60 pixels tall here, whatever its text, icon or style, unlike Codename
        // One, which derives the preferred height from content and style.
        return ROW;
    }

    /** Gives the children their bounds once this component's own bounds are set. */
    void arrange() {
    }

    /** Reacts to pointer events itself, so a pointer event at its place goes to it. */
    boolean respondsToPointer() {
        return visible && enabled && !cellRenderer && (focusable || !pressedListeners.isEmpty() || !releasedListeners.isEmpty());
    }

    void initTree() {
        if (!initialized) {
            initialized = true;
            initComponent();
        }
    }

    void deinitTree() {
        if (initialized) {
            initialized = false;
            deinitialize();
        }
    }

    Form formOf() {
        for (Component c = this; c != null; c = c.parent) {
            if (c instanceof Form) {
                return (Form) c;
            }
        }
        return null;
    }

    private void fire(java.util.Vector<com.codename1.ui.events.ActionListener> listeners) {
        if (listeners.isEmpty()) {
            return;
        }
        com.codename1.ui.events.ActionEvent ev = new com.codename1.ui.events.ActionEvent(this);
        for (Object o : listeners.toArray()) {
            ((com.codename1.ui.events.ActionListener) o).actionPerformed(ev);
        }
    }

    /** Initializes the component once it is part of a shown form. */
    protected void initComponent() {
    }

    /** Reverses initComponent() once the component leaves a shown form. */
    protected void deinitialize() {
    }

    public int getX() {
        validate();
        return x;
    }

    public int getY() {
        validate();
        return y;
    }

    public int getWidth() {
        validate();
        return width;
    }

    public int getHeight() {
        validate();
        return height;
    }

    public int getAbsoluteX() {
        validate();
        int ax = 0;
        for (Component c = this; c != null; c = c.parent) {
            ax += c.x;
        }
        return ax;
    }

    public int getAbsoluteY() {
        validate();
        int ay = 0;
        for (Component c = this; c != null; c = c.parent) {
            ay += c.y;
        }
        return ay;
    }

    /** Pointer pressed at an absolute position. */
    public void pointerPressed(int x, int y) {
        fire(pressedListeners);
    }

    /** Pointer released at an absolute position. */
    public void pointerReleased(int x, int y) {
        fire(releasedListeners);
    }

    /** Pointer dragged to an absolute position. */
    public void pointerDragged(int x, int y) {
    }

    public void addPointerPressedListener(com.codename1.ui.events.ActionListener listener) {
        pressedListeners.add(listener);
    }

    public void addPointerReleasedListener(com.codename1.ui.events.ActionListener listener) {
        releasedListeners.add(listener);
    }

    public void setUIID(String uiid) {
        this.uiid = uiid;
    }

    public String getUIID() {
        return uiid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public com.codename1.ui.Container getParent() {
        return parent;
    }

    /** Removes this component from its parent. */
    public void remove() {
        Container p = parent;
        if (p != null) {
            p.removeComponent(this);
        }
    }

    public void putClientProperty(String key, Object value) {
        if (value == null) {
            clientProperties.remove(key);
        } else {
            clientProperties.put(key, value);
        }
    }

    public Object getClientProperty(String key) {
        return clientProperties.get(key);
    }

    /** Requests the focus. */
    public void requestFocus() {
        Form form = formOf();
        if (form != null) {
            form.focused = this;
        }
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            changed();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setCellRenderer(boolean cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    public void setDropTarget(boolean value) {
        dropTarget = value;
    }

    /** Preferred width; the stacked layout gives every component its parent's width. */
    public void setPreferredW(int width) {
        preferredW = width;
    }

    public com.codename1.ui.plaf.Style getAllStyles() {
        // The plain style is returned here, unlike Codename One, where getAllStyles gives a proxy
        // that also sets the selected, pressed and disabled styles.
        return getStyle();
    }

    public synchronized com.codename1.ui.plaf.Style getStyle() {
        if (style == null) {
            style = new com.codename1.ui.plaf.Style();
        }
        return style;
    }

    /** Repaint: nothing is painted. */
    public void repaint() {
    }

    /** Scrolls a rectangle into view: there is no viewport to scroll. */
    public void scrollRectToVisible(com.codename1.ui.geom.Rectangle rect, com.codename1.ui.Component coordinateSpace) {
    }
}
