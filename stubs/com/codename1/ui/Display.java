// Stand-in for the Codename One Display (headless: one event thread running queued work in order, current form, properties).
package com.codename1.ui;

public class Display {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    private static final Display INSTANCE = new Display();

    private final java.util.LinkedList<Runnable> queue = new java.util.LinkedList<Runnable>();
    private final java.util.Map<String, String> properties = java.util.Collections.synchronizedMap(new java.util.HashMap<String, String>());
    private final java.util.List<Object[]> notifications = new java.util.Vector<Object[]>();
    private Thread edt;
    private volatile Form current;
    private volatile boolean portrait = true;

    private Display() {
    }

    public static Display getInstance() {
        return INSTANCE;
    }

    /** Initialized once the event thread has been started. */
    public static boolean isInitialized() {
        // True only once the first callSerially has started the event thread; Codename One reports
        // true after Display.init.
        synchronized (INSTANCE.queue) {
            return INSTANCE.edt != null;
        }
    }

    /** Queues work for the event thread; work runs one item at a time in the order queued. */
    public void callSerially(Runnable r) {
        synchronized (queue) {
            queue.add(r);
            if (edt == null) {
                edt = new Thread(new Runnable() {
                    public void run() {
                        loop();
                    }
                }, "EDT");
                edt.setDaemon(true);
                edt.start();
            }
            queue.notifyAll();
        }
    }

    /** Queues work for the event thread without waiting for it. */
    public void callSeriallyOnIdle(Runnable r) {
        // Runs as soon as earlier queued work is done, not when the event thread is idle as in
        // Codename One.
        callSerially(r);
    }

    /**
     * Runs queued work in order; with an empty queue it waits, or every 20 ms animates the current
     * form while it has animations, and nothing is ever painted.
     */
    private void loop() {
        while (true) {
            Runnable r;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    Form f = current;
                    try {
                        if (f != null && f.animating()) {
                            queue.wait(20);
                            if (queue.isEmpty()) {
                                break;
                            }
                        } else {
                            queue.wait();
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                r = queue.poll();
            }
            try {
                if (r != null) {
                    r.run();
                } else {
                    Form f = current;
                    if (f != null) {
                        f.animate();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /** Lets the event thread notice newly registered animations. */
    void wake() {
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /** A named thread for the caller to start. */
    public Thread createThread(Runnable r, String name) {
        return new Thread(r, name);
    }

    /** True on the event thread. */
    public boolean isEdt() {
        synchronized (queue) {
            return Thread.currentThread() == edt;
        }
    }

    public com.codename1.ui.Form getCurrent() {
        return current;
    }

    void show(Form form) {
        java.util.List<Form> hidden = new java.util.ArrayList<Form>();
        synchronized (this) {
            Form old = current;
            if (old == form) {
                form.initTree();
                return;
            }
            if (form instanceof Dialog) {
                ((Dialog) form).previous = old;
            } else {
                for (Form f = old; f != null && f != form; f = f instanceof Dialog ? ((Dialog) f).previous : null) {
                    hidden.add(f);
                }
            }
            current = form;
        }
        for (Form f : hidden) {
            f.deinitTree();
        }
        form.initTree();
        Component.changed();
    }

    void dispose(Dialog dialog) {
        Form back = null;
        synchronized (this) {
            if (current == dialog) {
                back = dialog.previous;
                current = back;
            }
            dialog.previous = null;
        }
        dialog.deinitTree();
        if (back != null) {
            back.initTree();
        }
        Component.changed();
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key, String defaultValue) {
        String value = properties.get(key);
        return value == null ? defaultValue : value;
    }

    /** Platform name: the Android port. */
    public String getPlatformName() {
        return "and";
    }

    /** A device id that stays the same on this machine. */
    public String getUdid() {
        String udid = properties.get("udid");
        if (udid != null) {
            return udid;
        }
        return java.util.UUID.nameUUIDFromBytes(("udid:" + System.getProperty("user.name")).getBytes()).toString();
    }

    /** Schedules a local notification: it is recorded and logged, nothing is shown. */
    public void scheduleLocalNotification(com.codename1.notifications.LocalNotification notification, long firstTime, int repeat) {
        notifications.add(new Object[]{notification, firstTime, repeat});
        com.codename1.io.Log.p("Local notification scheduled for " + new java.util.Date(firstTime) + (repeat != 0 ? ", repeat " + repeat : ""));
    }

    public int getDisplayWidth() {
        // A fixed 720 by 1280 screen, swapped in landscape, rather than the device's real size.
        return portrait ? WIDTH : HEIGHT;
    }

    public int getDisplayHeight() {
        return portrait ? HEIGHT : WIDTH;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /** Unlocks the orientation: the orientation stays as it is. */
    public void unlockOrientation() {
    }

    /** Locks the orientation to portrait (true) or landscape; the current form hears of a change. */
    public void lockOrientation(boolean portrait) {
        // Only flips the flag and tells the current form's listeners; no device rotates.
        boolean changed = this.portrait != portrait;
        this.portrait = portrait;
        if (changed) {
            Component.changed();
            Form f = current;
            if (f != null) {
                f.orientationChanged();
            }
        }
    }

    /** Drag speed: nothing is dragged headless. */
    public float getDragSpeed(boolean vertical) {
        return 0f;
    }

    /** Game action for an Android key code: up 1, left 2, right 5, down 6, fire 8, else 0. */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case 19:
                return 1;
            case 21:
                return 2;
            case 22:
                return 5;
            case 20:
                return 6;
            case 23:
            case 66:
                return 8;
            default:
                return 0;
        }
    }
}
