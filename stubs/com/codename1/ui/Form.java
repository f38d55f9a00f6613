// Stand-in for the Codename One Form (headless: becomes the Display's current form and routes pointer events).
package com.codename1.ui;

public class Form extends Container {
    private final Container titleArea = new Container();
    private final java.util.List<com.codename1.ui.animations.Animation> animations = new java.util.concurrent.CopyOnWriteArrayList<com.codename1.ui.animations.Animation>();
    private final java.util.Vector<com.codename1.ui.events.ActionListener> orientationListeners = new java.util.Vector<com.codename1.ui.events.ActionListener>();
    private com.codename1.ui.Command backCommand;
    Component focused;
    /** Where the last pointer release on a form was, absolute. */
    static volatile int[] releasedAt;

    public Form() {
        uiid = "Form";
        titleArea.uiid = "TitleArea";
    }

    /** Show: this form becomes the Display's current form. */
    public void show() {
        Display.getInstance().show(this);
    }

    /** Refresh. */
    public void refreshTheme() {
        // Only marks the tree changed; Codename One also reapplies the theme styles to the
        // components.
        changed();
    }

    /** The back command, run by a hardware back. */
    public void setBackCommand(com.codename1.ui.Command command) {
        backCommand = command;
    }

    /** Plumbing for the launcher: the command a hardware back runs, or null. */
    public com.codename1.ui.Command getBackCommand() {
        return backCommand;
    }

    /** The content pane: the form holds its components itself. */
    public com.codename1.ui.Container getContentPane() {
        return this;
    }

    public com.codename1.ui.Container getTitleArea() {
        return titleArea;
    }

    /** Registers an animation that the event thread drives while this form is current. */
    public void registerAnimated(com.codename1.ui.animations.Animation animation) {
        if (!animations.contains(animation)) {
            animations.add(animation);
        }
        // Wakes the event thread so that a form that was waiting with no animations starts its 20
        // ms animation polling.
        Display.getInstance().wake();
    }

    public void deregisterAnimated(com.codename1.ui.animations.Animation animation) {
        animations.remove(animation);
    }

    boolean animating() {
        return !animations.isEmpty();
    }

    void animate() {
        for (com.codename1.ui.animations.Animation a : animations) {
            a.animate();
        }
    }

    /** Orientation listener, told when the Display's orientation changes while this form is current. */
    public void addOrientationListener(com.codename1.ui.events.ActionListener listener) {
        orientationListeners.add(listener);
    }

    void orientationChanged() {
        com.codename1.ui.events.ActionEvent ev = new com.codename1.ui.events.ActionEvent(this);
        for (Object o : orientationListeners.toArray()) {
            ((com.codename1.ui.events.ActionListener) o).actionPerformed(ev);
        }
    }

    /**
     * The component a pointer event at an absolute position goes to: the lead of a container that
     * has one, else the deepest component there that reacts to pointer events itself (focusable or
     * with pointer listeners, enabled, not a list cell renderer), else the deepest component.
     */
    private Component target(int px, int py) {
        Component deepest = getComponentAt(px, py);
        if (deepest == null || deepest == this) {
            return null;
        }
        if (deepest instanceof Container && ((Container) deepest).lead != null) {
            return deepest.enabled ? ((Container) deepest).lead : null;
        }
        for (Component c = deepest; c != null && c != this; c = c.parent) {
            if (c.respondsToPointer()) {
                return c;
            }
        }
        return deepest.enabled ? deepest : null;
    }

    @Override
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        Component t = target(x, y);
        if (t != null) {
            t.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        // Kept static so that List.pointerReleased can tell absolute form coordinates from ones a
        // caller passes relative to the list.
        releasedAt = new int[] {x, y};
        Component t = target(x, y);
        if (t != null) {
            t.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        Component t = target(x, y);
        if (t != null) {
            t.pointerDragged(x, y);
        }
    }
}
