// Stand-in for the Codename One Util (object serialization with a registry of Externalizable classes by name; the string decoder hands its argument back).
package com.codename1.io;

public class Util {
    private static final java.util.Map<String, Class> REGISTRY = new java.util.concurrent.ConcurrentHashMap<String, Class>();

    /** Reads a list written by writeObject(List, DataOutputStream). */
    public static java.util.List readObject(java.io.DataInputStream in) throws java.io.IOException {
        // Only lists fit this stub: a stored non-list value throws ClassCastException here, unlike
        // Codename One, whose readObject returns whatever object was stored.
        return (java.util.List) read(in);
    }

    /**
     * Registers a class that implements com.codename1.io.Externalizable under the name its
     * objects give as their id, so that reading creates one of it.
     */
    public static void register(String name, Class type) {
        REGISTRY.put(name, type);
    }

    public static void writeObject(java.util.List list, java.io.DataOutputStream out) throws java.io.IOException {
        // Only a List is taken here, unlike Codename One, whose writeObject accepts any object
        // that Util can serialize.
        write(list, out);
    }

    /** The string decoder: the argument comes back unchanged. */
    public static String g(String s) {
        return s;
    }

    /**
     * Writes an object: null, String, Integer, Long, Short, Byte, Double, Float, Boolean, byte[],
     * a List (a Vector comes back as a Vector, any other list as an ArrayList), a Map (a Hashtable
     * comes back as a Hashtable, any other map as a HashMap), or an io.Externalizable, which
     * writes its id, its version and the length of its own data before the data.
     */
    static void write(Object o, java.io.DataOutputStream out) throws java.io.IOException {
        if (o == null) {
            out.writeUTF("null");
        } else if (o instanceof String) {
            out.writeUTF("String");
            com.codename1.io.Util.writeUTF((String) o, out);
        } else if (o instanceof Integer) {
            out.writeUTF("Integer");
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeUTF("Long");
            out.writeLong((Long) o);
        } else if (o instanceof Short) {
            out.writeUTF("Short");
            out.writeShort((Short) o);
        } else if (o instanceof Byte) {
            out.writeUTF("Byte");
            out.writeByte((Byte) o);
        } else if (o instanceof Double) {
            out.writeUTF("Double");
            out.writeDouble((Double) o);
        } else if (o instanceof Float) {
            out.writeUTF("Float");
            out.writeFloat((Float) o);
        } else if (o instanceof Boolean) {
            out.writeUTF("Boolean");
            out.writeBoolean((Boolean) o);
        } else if (o instanceof byte[]) {
            byte[] bytes = (byte[]) o;
            out.writeUTF("byte[]");
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (o instanceof java.util.List) {
            java.util.List<?> list = (java.util.List<?>) o;
            Object[] items = list.toArray();
            out.writeUTF(o instanceof java.util.Vector ? "Vector" : "List");
            out.writeInt(items.length);
            for (Object item : items) {
                write(item, out);
            }
        } else if (o instanceof java.util.Map) {
            Object[] entries = ((java.util.Map<?, ?>) o).entrySet().toArray();
            out.writeUTF(o instanceof java.util.Hashtable ? "Hashtable" : "Map");
            out.writeInt(entries.length);
            for (Object e : entries) {
                write(((java.util.Map.Entry<?, ?>) e).getKey(), out);
                write(((java.util.Map.Entry<?, ?>) e).getValue(), out);
            }
        } else if (o instanceof Externalizable || o instanceof com.codename1.io.Externalizable) {
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream dataOut = new java.io.DataOutputStream(data);
            String id;
            int version;
            if (o instanceof Externalizable) {
                Externalizable e = (Externalizable) o;
                id = e.getObjectId();
                version = e.getVersion();
                e.externalize(dataOut);
            } else {
                com.codename1.io.Externalizable e = (com.codename1.io.Externalizable) o;
                id = e.getObjectId();
                version = e.getVersion();
                e.externalize(dataOut);
            }
            dataOut.flush();
            out.writeUTF("Externalizable");
            out.writeUTF(id);
            out.writeInt(version);
            out.writeInt(data.size());
            data.writeTo(out);
        } else {
            throw new java.io.IOException("Cannot write an object of " + o.getClass().getName());
        }
    }

    /** Reads an object written by write. */
    static Object read(java.io.DataInputStream in) throws java.io.IOException {
        String type = in.readUTF();
        switch (type) {
            case "null":
                return null;
            case "String":
                return com.codename1.io.Util.readUTF(in);
            case "Integer":
                return in.readInt();
            case "Long":
                return in.readLong();
            case "Short":
                return in.readShort();
            case "Byte":
                return in.readByte();
            case "Double":
                return in.readDouble();
            case "Float":
                return in.readFloat();
            case "Boolean":
                return in.readBoolean();
            case "byte[]": {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case "Vector":
            case "List": {
                int size = in.readInt();
                java.util.List<Object> list = "Vector".equals(type) ? new java.util.Vector<Object>(size) : new java.util.ArrayList<Object>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case "Hashtable":
            case "Map": {
                int size = in.readInt();
                java.util.Map<Object, Object> map = "Hashtable".equals(type) ? new java.util.Hashtable<Object, Object>() : new java.util.HashMap<Object, Object>();
                for (int i = 0; i < size; i++) {
                    Object key = read(in);
                    map.put(key, read(in));
                }
                return map;
            }
            case "Externalizable": {
                String id = in.readUTF();
                int version = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                Class c = REGISTRY.get(id);
                if (c == null) {
                    throw new java.io.IOException("No class registered for " + id);
                }
                Object o;
                try {
                    java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    o = ctor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new java.io.IOException("Cannot create " + c.getName(), e);
                }
                java.io.DataInputStream dataIn = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
                if (o instanceof Externalizable) {
                    ((Externalizable) o).internalize(version, dataIn);
                } else if (o instanceof com.codename1.io.Externalizable) {
                    ((com.codename1.io.Externalizable) o).internalize(version, dataIn);
                } else {
                    throw new java.io.IOException(c.getName() + " is not externalizable");
                }
                return o;
            }
            default:
                throw new java.io.IOException("Unknown stored type " + type);
        }
    }

    /** Reads a string written by writeUTF; null when null was written. */
    public static String readUTF(java.io.DataInputStream in) throws java.io.IOException {
        if (!in.readBoolean()) {
            return null;
        }
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Writes a string of any length, or null: a presence flag, the UTF-8 byte count and the bytes. */
    public static void writeUTF(String s, java.io.DataOutputStream out) throws java.io.IOException {
        out.writeBoolean(s != null);
        if (s != null) {
            byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }
}
