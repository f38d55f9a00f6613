// Stand-in for the Codename One AndroidImplementation (static lifecycle hooks of the Android port; the Context it is handed gives storage its folder).
package com.codename1.impl.android;

public class c {
    private static android.content.Context context;
    private static com.codename1.n.d pushActionsProvider;
    private static com.codename1.n.e app;
    private static CodenameOneActivity activity;

    /** Takes the app's Context: storage and preferences move to its files folder, and "AppVersion" is the package's versionName. */
    public static void a(android.content.Context ctx) {
        synchronized (c.class) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        com.codename1.h.q.useFolder(context.getFilesDir());
        try {
            com.codename1.p.q.c().b("AppVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            com.codename1.h.k.a(e);
        }
    }

    /** Keeps the app object that provides push actions. */
    public static void a(com.codename1.n.d provider) throws java.io.IOException {
        synchronized (c.class) {
            pushActionsProvider = provider;
        }
    }

    /** Ties the push callback app to the Activity that hosts it. */
    public static void a(com.codename1.n.e pushApp, com.codename1.impl.android.CodenameOneActivity hostActivity) {
        synchronized (c.class) {
            app = pushApp;
            activity = hostActivity;
        }
    }

    /** The Activity is destroyed: it no longer hosts the app. */
    public static void b(com.codename1.impl.android.CodenameOneActivity destroyed) {
        synchronized (c.class) {
            if (activity == destroyed) {
                activity = null;
            }
        }
    }

    /** The Activity stops. */
    public static void e(com.codename1.impl.android.CodenameOneActivity stopped) {
        com.codename1.h.k.a("Activity stopped: " + stopped.getClass().getSimpleName());
    }
}
