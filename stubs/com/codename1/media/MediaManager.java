// Stand-in for the Codename One MediaManager (makes a Media from a stream, read to its end).
package com.codename1.media;

public class MediaManager {
    public static com.codename1.media.Media createMedia(java.io.InputStream in, String mimeType) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new Media(out.toByteArray(), mimeType);
    }
}
