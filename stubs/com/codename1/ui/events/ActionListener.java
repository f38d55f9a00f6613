// Stand-in for the Codename One ActionListener.
package com.codename1.ui.events;

public interface ActionListener {
    void actionPerformed(com.codename1.ui.events.ActionEvent evt);
}
