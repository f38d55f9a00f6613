// Stand-in for the Codename One List (headless: a model, a renderer, selection; a release on a row selects it and fires the action).
package com.codename1.ui;

public class List<T> extends Component {
    private volatile com.codename1.ui.list.ListModel<T> model;
    private volatile com.codename1.ui.list.ListCellRenderer renderer;
    private final java.util.Vector<com.codename1.ui.events.ActionListener> actionListeners = new java.util.Vector<com.codename1.ui.events.ActionListener>();
    private final java.util.Vector<com.codename1.ui.events.SelectionListener> selectionListeners = new java.util.Vector<com.codename1.ui.events.SelectionListener>();
    private final com.codename1.ui.events.SelectionListener forward = new com.codename1.ui.events.SelectionListener() {
        public void selectionChanged(int oldIndex, int newIndex) {
            for (Object o : selectionListeners.toArray()) {
                ((com.codename1.ui.events.SelectionListener) o).selectionChanged(oldIndex, newIndex);
            }
        }
    };
    private final com.codename1.ui.events.DataChangedListener resize = new com.codename1.ui.events.DataChangedListener() {
        public void dataChanged(int type, int index) {
            rowHeight = -1;
            changed();
        }
    };
    private boolean numericKeyActions, paintFocusBehindList, fireOnClick, scrollVisible;
    private int orientation, itemGap, fixedSelection;
    /** Height of a row: the renderer's preferred height for the first item; -1 until measured. */
    private int rowHeight = -1;

    public List() {
        this(new com.codename1.ui.list.DefaultListModel<T>());
    }

    @SuppressWarnings("unchecked")
    public List(Object[] items) {
        this(new com.codename1.ui.list.DefaultListModel<T>((T[]) items));
    }

    private List(com.codename1.ui.list.ListModel<T> model) {
        uiid = "List";
        focusable = true;
        this.model = model;
        model.addSelectionListener(forward);
        model.addDataChangedListener(resize);
    }

    @Override
    int measure() {
        return Math.max(1, model.getSize()) * row();
    }

    private int row() {
        if (rowHeight < 0) {
            Component cell = renderer == null || model.getSize() == 0 ? null : renderer.getListCellRendererComponent(this, model.getItemAt(0), 0, false);
            rowHeight = cell == null ? ROW : Math.max(ROW, cell.measure());
        }
        return rowHeight;
    }

    public com.codename1.ui.list.ListModel getModel() {
        return model;
    }

    @SuppressWarnings("unchecked")
    public void setModel(com.codename1.ui.list.ListModel model) {
        com.codename1.ui.list.ListModel<T> old = this.model;
        old.removeSelectionListener(forward);
        old.removeDataChangedListener(resize);
        this.model = model;
        model.addSelectionListener(forward);
        model.addDataChangedListener(resize);
        rowHeight = -1;
        changed();
    }

    public void setRenderer(com.codename1.ui.list.ListCellRenderer renderer) {
        this.renderer = renderer;
        rowHeight = -1;
        changed();
    }

    public com.codename1.ui.list.ListCellRenderer getRenderer() {
        return renderer;
    }

    public void addActionListener(com.codename1.ui.events.ActionListener listener) {
        actionListeners.add(listener);
    }

    public void addSelectionListener(com.codename1.ui.events.SelectionListener listener) {
        selectionListeners.add(listener);
    }

    /** The selection listeners, live. */
    public java.util.Collection getSelectionListeners() {
        return selectionListeners;
    }

    /** Adds an item to a default model. */
    @SuppressWarnings("unchecked")
    public void addItem(Object item) {
        ((com.codename1.ui.list.DefaultListModel<Object>) model).addItem(item);
    }

    public void setSelectedIndex(int index) {
        model.setSelectedIndex(index);
    }

    /** Selected index. */
    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public T getSelectedItem() {
        int index = model.getSelectedIndex();
        return index >= 0 && index < model.getSize() ? model.getItemAt(index) : null;
    }

    /** Number of items. */
    public int size() {
        return model.getSize();
    }

    protected float getDragSpeed(boolean horizontal) {
        return 0f;
    }

    /**
     * Release: the row under the pointer (rows are as high as the renderer's first row) becomes selected, then the action
     * listeners run. A position outside the list, or other than where the form's pointer was released (shifted by the
     * caller), is read as relative to the list.
     */
    @Override
    public void pointerReleased(int px, int py) {
        super.pointerReleased(px, py);
        int size = model.getSize();
        if (size == 0) {
            return;
        }
        int rx = px - getAbsoluteX();
        int ry = py - getAbsoluteY();
        int[] released = Form.releasedAt;
        if (rx < 0 || ry < 0 || rx >= getWidth() || ry >= getHeight() || released == null || released[0] != px || released[1] != py) {
            // Codename One passes only absolute coordinates. Example: a list at absolute y 200
            // with rows 50 high; a form release at y 260 gives ry 60, row 1, and a direct call
            // with y 60, unlike the recorded release, gives ry -140, so ry becomes 60, also row 1.
            ry = py;
        }
        int row = ry / row();
        if (row >= 0 && row < size) {
            model.setSelectedIndex(row);
        }
        if (!enabled || model.getSelectedIndex() < 0 || model.getSelectedIndex() >= size) {
            return;
        }
        com.codename1.ui.events.ActionEvent ev = new com.codename1.ui.events.ActionEvent(this);
        for (Object o : actionListeners.toArray()) {
            ((com.codename1.ui.events.ActionListener) o).actionPerformed(ev);
        }
    }

    /**
     * These setters only store values that nothing reads: rows stay vertical with no gap and every
     * release fires the action; in Codename One they change layout, key handling and firing.
     */
    public void setNumericKeyActions(boolean value) {
        numericKeyActions = value;
    }

    public void setPaintFocusBehindList(boolean value) {
        paintFocusBehindList = value;
    }

    public void setFireOnClick(boolean value) {
        fireOnClick = value;
    }

    public void setScrollVisible(boolean value) {
        scrollVisible = value;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    public void setItemGap(int value) {
        itemGap = value;
    }

    public void setFixedSelection(int value) {
        fixedSelection = value;
    }
}
