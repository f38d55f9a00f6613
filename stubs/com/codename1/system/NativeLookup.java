// Stand-in for the Codename One NativeLookup (a registry of native interface implementations, created on request).
package com.codename1.system;

public class NativeLookup {
    private static final java.util.Map<Class, Class> REGISTRY = new java.util.concurrent.ConcurrentHashMap<Class, Class>();

    /** A new instance of the class registered for the interface, or null when none is registered or it cannot be made. */
    public static <T> T create(Class<T> iface) {
        Class impl = REGISTRY.get(iface);
        if (impl == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> ctor = impl.getDeclaredConstructor();
            ctor.setAccessible(true);
            return iface.cast(ctor.newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            com.codename1.io.Log.e(e);
            return null;
        }
    }

    public static void register(Class iface, Class impl) {
        REGISTRY.put(iface, impl);
    }
}
