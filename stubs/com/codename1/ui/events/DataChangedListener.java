// Stand-in for the Codename One DataChangedListener (type: 0 changed, 1 added, 2 removed).
package com.codename1.ui.events;

public interface DataChangedListener {
    void dataChanged(int type, int index);
}
