// Stand-in for the Codename One Container (headless: ordered children stacked top to bottom, lead component).
package com.codename1.ui;

public class Container extends Component {
    private static final String[] BORDER_ORDER = {"North", "West", "Center", "East", "South"};

    final java.util.List<Component> children = new java.util.concurrent.CopyOnWriteArrayList<Component>();
    Object layout;
    Component lead;
    boolean scrollable;
    boolean scrollableX;
    boolean scrollableY;
    boolean flatten;
    boolean shouldCalcPreferredSize;

    public Container() {
        uiid = "Container";
    }

    public Container(com.codename1.ui.layouts.BorderLayout layout) {
        this();
        this.layout = layout;
    }

    public Container(com.codename1.ui.layouts.BoxLayout layout) {
        this();
        this.layout = layout;
    }

    public Container(com.codename1.ui.layouts.LayeredLayout layout) {
        this();
        this.layout = layout;
    }

    public Container(com.codename1.ui.layouts.GridLayout layout) {
        this();
        this.layout = layout;
    }

    public Container(com.codename1.ui.layouts.FlowLayout layout) {
        this();
        this.layout = layout;
    }

    public Container(com.codename1.ui.table.TableLayout layout) {
        this();
        this.layout = layout;
    }

    @Override
    int measure() {
        int sum = 0;
        for (Component c : children) {
            c.height = c.visible ? c.measure() : 0;
            sum += c.height;
        }
        return sum;
    }

    @Override
    void arrange() {
        int top = 0;
        for (Component c : ordered()) {
            if (!c.visible) {
                c.x = 0;
                c.y = 0;
                c.width = 0;
                c.height = 0;
                continue;
            }
            // Every child gets the full width, one below the other, whatever the layout, unlike
            // Codename One, which places children by their layout, for example side by side in a
            // FlowLayout or GridLayout.
            c.x = 0;
            c.y = top;
            c.width = width;
            top += c.height;
            c.arrange();
        }
    }

    /** Children in the order they are stacked: a border layout goes North, West, Center, East, South. */
    private java.util.List<Component> ordered() {
        // A border layout only changes the stacking order here, unlike Codename One, where West,
        // Center and East share one row between North and South.
        if (!(layout instanceof com.codename1.ui.layouts.BorderLayout)) {
            return children;
        }
        java.util.List<Component> out = new java.util.ArrayList<Component>(children.size());
        for (String position : BORDER_ORDER) {
            for (Component c : children) {
                if (position.equals(c.constraint)) {
                    out.add(c);
                }
            }
        }
        for (Component c : children) {
            if (!out.contains(c)) {
                out.add(c);
            }
        }
        return out;
    }

    @Override
    void initTree() {
        super.initTree();
        for (Component c : children) {
            c.initTree();
        }
    }

    @Override
    void deinitTree() {
        for (Component c : children) {
            c.deinitTree();
        }
        super.deinitTree();
    }

    void add(int index, Object constraint, Component c) {
        java.util.List<Component> displaced = new java.util.ArrayList<Component>();
        synchronized (TREE) {
            for (Component p = this; p != null; p = p.parent) {
                if (p == c) {
                    throw new IllegalArgumentException("A container cannot hold itself or its ancestor");
                }
            }
            // A child that already has a parent is moved into this container here, unlike Codename
            // One, which throws IllegalArgumentException for a component that is already in a
            // container.
            if (c.parent != null) {
                displaced.add(c);
            }
            if (layout instanceof com.codename1.ui.layouts.BorderLayout && constraint != null) {
                for (Component o : children) {
                    if (o != c && constraint.equals(o.constraint)) {
                        displaced.add(o);
                    }
                }
            }
        }
        for (Component o : displaced) {
            o.parent.remove(o);
        }
        synchronized (TREE) {
            c.parent = this;
            c.constraint = constraint;
            children.add(Math.min(index, children.size()), c);
            changed();
        }
        if (initialized) {
            c.initTree();
        }
    }

    void remove(Component c) {
        synchronized (TREE) {
            if (!children.remove(c)) {
                return;
            }
            c.parent = null;
            c.constraint = null;
            changed();
        }
        c.deinitTree();
    }

    void replace(Component current, Component next) {
        int index;
        Object constraint;
        synchronized (TREE) {
            index = children.indexOf(current);
            constraint = current.constraint;
        }
        if (index < 0) {
            add(children.size(), null, next);
            return;
        }
        remove(current);
        add(index, constraint, next);
    }

    private void applyLayout(Object layout) {
        this.layout = layout;
        changed();
    }

    public void setFlatten(boolean flatten) {
        this.flatten = flatten;
    }

    /** Revalidate. */
    public void forceRevalidate() {
        changed();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setLayout(com.codename1.ui.layouts.BorderLayout layout) {
        applyLayout(layout);
    }

    public void setLayout(com.codename1.ui.layouts.BoxLayout layout) {
        applyLayout(layout);
    }

    public void setLayout(com.codename1.ui.layouts.GridLayout layout) {
        applyLayout(layout);
    }

    public void setLayout(com.codename1.ui.layouts.FlowLayout layout) {
        applyLayout(layout);
    }

    public void setLayout(com.codename1.ui.table.TableLayout layout) {
        applyLayout(layout);
    }

    public void addComponent(com.codename1.ui.Component c) {
        add(Integer.MAX_VALUE, null, c);
    }

    public void add(com.codename1.ui.Component c) {
        add(Integer.MAX_VALUE, null, c);
    }

    public void addComponent(int index, com.codename1.ui.Component c) {
        add(index, null, c);
    }

    public void addComponent(Object constraint, com.codename1.ui.Component c) {
        add(Integer.MAX_VALUE, constraint, c);
    }

    /** Replaces a child, keeping its place and constraint; the transition is not played. */
    public void replaceAndWait(com.codename1.ui.Component current, com.codename1.ui.Component next, com.codename1.ui.animations.CommonTransitions transition) {
        replace(current, next);
    }

    /** Replaces a child, keeping its place and constraint; the transition is not played. */
    public void replace(com.codename1.ui.Component current, com.codename1.ui.Component next, com.codename1.ui.animations.CommonTransitions transition) {
        replace(current, next);
    }

    public void removeComponent(com.codename1.ui.Component c) {
        remove(c);
    }

    /** Removes all children. */
    public void removeAll() {
        for (Component c : children) {
            remove(c);
        }
    }

    public int getComponentCount() {
        return children.size();
    }

    public com.codename1.ui.Component getComponentAt(int index) {
        return children.get(index);
    }

    public int getComponentIndex(com.codename1.ui.Component c) {
        return children.indexOf(c);
    }

    /** True when c lies anywhere below this container. */
    public boolean contains(com.codename1.ui.Component c) {
        for (Component p = c == null ? null : c.parent; p != null; p = p.parent) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    /** Revalidate. */
    public void revalidate() {
        changed();
    }

    public void setShouldCalcPreferredSize(boolean shouldCalcPreferredSize) {
        this.shouldCalcPreferredSize = shouldCalcPreferredSize;
    }

    public void setScrollableY(boolean scrollableY) {
        this.scrollableY = scrollableY;
    }

    public void setScrollableX(boolean scrollableX) {
        this.scrollableX = scrollableX;
    }

    /** Lays the children out again; the animation is not played. */
    public void animateLayoutAndWait(int duration) {
        changed();
    }

    /** Lays the children out again; the animation is not played. */
    public void animateLayout(int duration) {
        changed();
    }

    /** Makes c the component that receives the pointer events and actions of this whole container. */
    public void setLeadComponent(com.codename1.ui.Component c) {
        lead = c;
    }

    /** The nearest container, from this one upwards, that has a lead component, or null. */
    public com.codename1.ui.Container getLeadParent() {
        for (Container c = this; c != null; c = c.parent) {
            if (c.lead != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * The deepest component at an absolute position; a container with a lead component counts as
     * one component. Null when the position is outside this container.
     */
    public com.codename1.ui.Component getComponentAt(int px, int py) {
        int ox = getAbsoluteX();
        int oy = getAbsoluteY();
        synchronized (TREE) {
            return hit(px, py, ox, oy);
        }
    }

    private Component hit(int px, int py, int ox, int oy) {
        if (!visible || px < ox || py < oy || px >= ox + width || py >= oy + height) {
            return null;
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = children.get(i);
            int cx = ox + c.x;
            int cy = oy + c.y;
            if (!c.visible || px < cx || py < cy || px >= cx + c.width || py >= cy + c.height) {
                continue;
            }
            if (c instanceof Container && ((Container) c).lead == null) {
                return ((Container) c).hit(px, py, cx, cy);
            }
            return c;
        }
        return this;
    }
}
