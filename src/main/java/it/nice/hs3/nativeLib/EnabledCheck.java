package it.nice.hs3.nativeLib;

/**
 * Declares no members of its own. Its one method, isSupported(), comes from the parent type.
 */
public interface EnabledCheck extends com.codename1.system.NativeInterface {
}
