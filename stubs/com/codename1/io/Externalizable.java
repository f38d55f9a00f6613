// Stand-in for the Codename One Externalizable (an object that Util and Storage write and read through its own methods).
package com.codename1.io;

public interface Externalizable {
    /** Version of the written form, handed back to internalize(int, DataInputStream). */
    int getVersion();

    /** Writes the object's state. */
    void externalize(java.io.DataOutputStream out) throws java.io.IOException;

    /** Reads back the state written by externalize(DataOutputStream) at the given version. */
    void internalize(int version, java.io.DataInputStream in) throws java.io.IOException;

    /** Name under which the class is registered with Util.register(String, Class). */
    String getObjectId();
}
