// Stand-in for the Codename One Image (headless: a name, a size and the encoded bytes, no pixels).
package com.codename1.ui;

public class Image {
    private static final int FALLBACK_SIZE = 32;

    private final String name;
    private final int width;
    private final int height;
    private final byte[] data;
    private int locks;

    protected Image(String name, int width, int height, byte[] data) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /** Plumbing for the resource reader: an image with a name from its encoded bytes. */
    public Image(String name, byte[] data) {
        this(name, size(data), data);
    }

    private Image(String name, int[] size, byte[] data) {
        this(name, size[0], size[1], data);
    }

    /** Width and height from the image header when javax.imageio reads it, else a small fixed size. */
    private static int[] size(byte[] data) {
        if (data != null && data.length > 0) {
            try {
                // Only the header is read to get a size, with 32 by 32 when that fails; Codename
                // One decodes the pixels.
                javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(data));
                if (in != null) {
                    try {
                        java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(in);
                        if (readers.hasNext()) {
                            javax.imageio.ImageReader reader = readers.next();
                            try {
                                reader.setInput(in);
                                return new int[]{reader.getWidth(0), reader.getHeight(0)};
                            } finally {
                                reader.dispose();
                            }
                        }
                    } finally {
                        in.close();
                    }
                }
            } catch (Throwable t) {
                // not an image javax.imageio understands
            }
        }
        return new int[]{FALLBACK_SIZE, FALLBACK_SIZE};
    }

    /** An image of a size filled with a color. */
    public static com.codename1.ui.Image createImage(int width, int height, int color) {
        // The color is ignored and no pixels or bytes exist, so data() returns null; Codename One
        // fills a mutable image with the color.
        return new Image(null, width, height, null);
    }

    /** An image read from a stream, which is read to its end. */
    public static com.codename1.ui.Image createImage(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new Image(null, out.toByteArray());
    }

    /** The image name, or null. */
    public String getImageName() {
        return name;
    }

    /** Plumbing for ImageIO: the encoded bytes, or null. */
    public byte[] data() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Lock: keeps the image loaded. */
    public synchronized void lock() {
        locks++;
    }

    /** Unlock. */
    public synchronized void unlock() {
        if (locks > 0) {
            locks--;
        }
    }

    /** Lock while loading, showing a placeholder meanwhile: the image is already loaded. */
    public void asyncLock(com.codename1.ui.Image placeholder) {
        lock();
    }

    /** Animate: a still image never changes. */
    public boolean animate() {
        return false;
    }

    /** True for an animated image. */
    public boolean isAnimation() {
        return false;
    }

    @Override
    public String toString() {
        return "Image[" + (name == null ? "" : name) + " " + width + "x" + height + "]";
    }
}
