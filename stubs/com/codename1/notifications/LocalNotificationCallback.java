// Stand-in for the Codename One LocalNotificationCallback (told the id of a local notification the user opened).
package com.codename1.notifications;

public interface LocalNotificationCallback {
    void localNotificationReceived(String notificationId);
}
