// Stand-in for the Codename One ListCellRenderer.
package com.codename1.ui.list;

public interface ListCellRenderer {
    /** The component that renders one list item. */
    com.codename1.ui.Component getListCellRendererComponent(com.codename1.ui.List list, Object value, int index, boolean selected);

    /** The component drawn behind the focused item. */
    com.codename1.ui.Component getListFocusComponent(com.codename1.ui.List list);
}
