// Stand-in for the Codename One Storage (one file per entry, written with Util's serialization, in the Android app's files folder or a folder under java.io.tmpdir).
package com.codename1.io;

public class Storage {
    static final Object LOCK = new Object();
    private static final Storage INSTANCE = new Storage();

    private static java.io.File appFolder;
    private final java.util.Map<String, Object> cache = new java.util.HashMap<String, Object>();
    private java.io.File cachedFolder;

    private Storage() {
    }

    public static com.codename1.io.Storage getInstance() {
        return INSTANCE;
    }

    /** Plumbing for the Android port: once the Activity hands its Context over, files go to the app's files folder. */
    public static void useFolder(java.io.File folder) {
        synchronized (LOCK) {
            appFolder = folder;
        }
    }

    /** The folder every storage file and the preferences live in. */
    static java.io.File folder() {
        synchronized (LOCK) {
            java.io.File folder = appFolder != null ? appFolder
                    : new java.io.File(System.getProperty("java.io.tmpdir"), "codenameone-storage-" + System.getProperty("user.name"));
            folder.mkdirs();
            return folder;
        }
    }

    private static java.io.File file(String name) {
        try {
            return new java.io.File(folder(), java.net.URLEncoder.encode(name, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cache, emptied when the folder has changed. */
    private java.util.Map<String, Object> cache() {
        java.io.File folder = folder();
        if (!folder.equals(cachedFolder)) {
            cache.clear();
            cachedFolder = folder;
        }
        return cache;
    }

    /** Deletes one entry. */
    public void deleteStorageFile(String name) {
        synchronized (LOCK) {
            cache().remove(name);
            file(name).delete();
        }
    }

    /** Writes an object (what Util can write) under a name, replacing the previous one. */
    public void writeObject(String name, Object value) {
        // Failures are only logged and nothing is returned here, unlike Codename One, whose
        // writeObject returns true on success and false on failure.
        synchronized (LOCK) {
            java.io.File target = file(name);
            java.io.File tmp = new java.io.File(target.getPath() + ".tmp");
            try {
                try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(tmp)))) {
                    Util.write(value, out);
                }
                java.nio.file.Files.move(tmp.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                cache().put(name, value);
            } catch (java.io.IOException e) {
                tmp.delete();
                Log.e(e);
            }
        }
    }

    /** Empties the cache, so later reads go to the files. */
    public void clearCache() {
        synchronized (LOCK) {
            cache().clear();
        }
    }

    /** Deletes every entry (the preferences stay). */
    public void clearStorage() {
        synchronized (LOCK) {
            cache().clear();
            java.io.File[] files = folder().listFiles();
            if (files != null) {
                for (java.io.File f : files) {
                    if (f.isFile() && !f.getName().startsWith(Preferences.FILE)) {
                        f.delete();
                    }
                }
            }
        }
    }

    /** Reads the object stored under a name, or null when there is none or it cannot be read. */
    public Object readObject(String name) {
        synchronized (LOCK) {
            java.util.Map<String, Object> cache = cache();
            if (cache.containsKey(name)) {
                return cache.get(name);
            }
            java.io.File source = file(name);
            if (!source.isFile()) {
                return null;
            }
            try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(new java.io.FileInputStream(source)))) {
                Object value = Util.read(in);
                cache.put(name, value);
                return value;
            } catch (java.io.IOException e) {
                Log.e(e);
                return null;
            }
        }
    }
}
