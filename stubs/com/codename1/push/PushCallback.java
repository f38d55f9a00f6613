// Stand-in for the Codename One PushCallback interface (marks the app object that receives push registration results).
package com.codename1.push;

/**
 * Empty here; Codename One's PushCallback declares push, registeredForPush and
 * pushRegistrationError.
 */
public interface PushCallback {
}
