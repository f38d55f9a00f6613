// Stand-in for the Codename One CodenameOneImplementation (static hooks: the push callback and the Image array type).
package com.codename1.impl;

public class CodenameOneImplementation {
    private static volatile com.codename1.push.PushCallback pushCallback;

    /** Keeps the app object that hears of push registration. */
    public static void setPushCallback(com.codename1.push.PushCallback callback) {
        pushCallback = callback;
    }

    /** The class of an Image array. */
    public static Class getImageArrayClass() {
        return com.codename1.ui.Image[].class;
    }
}
