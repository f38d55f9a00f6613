// Stand-in for the Codename One SelectionListener.
package com.codename1.ui.events;

public interface SelectionListener {
    void selectionChanged(int oldSelected, int newSelected);
}
