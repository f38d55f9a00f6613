// Stand-in for the Codename One push actions provider interface (an app type the Android port is handed when it implements it).
package com.codename1.push;

/**
 * Empty here; Codename One's PushActionsProvider declares getPushActionCategories.
 */
public interface PushActionsProvider {
}
