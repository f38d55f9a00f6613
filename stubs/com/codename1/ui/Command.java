// Stand-in for the Codename One Command (headless: a named action; subclasses give the action).
package com.codename1.ui;

public class Command implements com.codename1.ui.events.ActionListener {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    /** The action; a plain command does nothing. */
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
    }

    @Override
    public String toString() {
        return name;
    }
}
