// Stand-in for the Codename One Preferences (keys and values kept in one properties file in the storage folder of q).
package com.codename1.h;

public class p {
    /** A name that URL-encoded storage keys never take, so it cannot clash with a storage file. */
    static final String FILE = "%preferences";

    private static java.util.Properties props;
    private static java.io.File loadedFrom;

    private static java.util.Properties load() {
        java.io.File file = new java.io.File(q.folder(), FILE);
        if (props == null || !file.equals(loadedFrom)) {
            java.util.Properties fresh = new java.util.Properties();
            if (file.isFile()) {
                try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                    fresh.load(in);
                } catch (java.io.IOException e) {
                    k.a(e);
                }
            }
            props = fresh;
            loadedFrom = file;
        }
        return props;
    }

    private static void save() {
        java.io.File file = new java.io.File(q.folder(), FILE);
        java.io.File tmp = new java.io.File(file.getPath() + ".tmp");
        try {
            try (java.io.OutputStream out = new java.io.FileOutputStream(tmp)) {
                props.store(out, null);
            }
            java.nio.file.Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            k.a(e);
        }
    }

    private static void put(String key, String value) {
        synchronized (q.LOCK) {
            load().setProperty(key, value);
            save();
        }
    }

    /** Deletes every preference. */
    public static void a() {
        synchronized (q.LOCK) {
            load().clear();
            save();
        }
    }

    /** Deletes one preference. */
    public static void a(String key) {
        synchronized (q.LOCK) {
            if (load().remove(key) != null) {
                save();
            }
        }
    }

    public static void a(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    /** Sets a value; null deletes the key. */
    public static void a(String key, String value) {
        if (value == null) {
            a(key);
        } else {
            put(key, value);
        }
    }

    public static void a(String key, long value) {
        put(key, String.valueOf(value));
    }

    public static boolean b(String key, boolean defaultValue) {
        String value = b(key, (String) null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int b(String key, int defaultValue) {
        String value = b(key, (String) null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static String b(String key, String defaultValue) {
        synchronized (q.LOCK) {
            String value = load().getProperty(key);
            return value == null ? defaultValue : value;
        }
    }
}
