// Stand-in for the Codename One NativeInterface (base of the native interfaces that NativeLookup creates).
package com.codename1.system;

public interface NativeInterface {
    /** True when the native side is available on this platform. */
    boolean isSupported();
}
