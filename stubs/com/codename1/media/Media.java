// Stand-in for the Codename One Media (headless: playing marks the clip played and logs it, no sound is made).
package com.codename1.media;

public class Media {
    private final byte[] data;
    private final String mimeType;
    private volatile boolean played;

    Media(byte[] data, String mimeType) {
        this.data = data;
        this.mimeType = mimeType;
    }

    /** Plays the clip. */
    public void play() {
        // No sound is made here, unlike Codename One, where play starts playing the clip.
        played = true;
        com.codename1.io.Log.p("Playing " + data.length + " bytes of " + mimeType);
    }

    @Override
    public String toString() {
        return "Media[" + mimeType + ", " + data.length + " bytes" + (played ? ", played" : "") + "]";
    }
}
