// Stand-in for the Codename One LocalNotification (keeps its id and alert text; the Display schedules it).
package com.codename1.notifications;

public class LocalNotification {
    private String id;
    private String text;

    public LocalNotification() {
    }

    /** The alert text. */
    public void setAlertBody(String text) {
        this.text = text;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LocalNotification[" + id + ": " + text + "]";
    }
}
