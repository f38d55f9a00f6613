package it.brabevia.hs3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.b.a.d;
import com.codename1.h.n;
import com.codename1.h.p;
import com.codename1.h.r;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.n.e;
import com.codename1.o.c;
import com.codename1.p.q;
import com.codename1.p.v;
import com.google.firebase.iid.FirebaseInstanceId;

import it.nice.smarthome.PlatformService;
import it.nice.smarthome.PlatformServiceImpl;
import it.nice.smarthome.SplashForm;
import it.nice.hs3.nativeLib.EnabledCheck;
import it.nice.hs3.nativeLib.EnabledCheckImpl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Android activity that hosts the Codename One application.
 */
public class SilentronOEMHS3ApplicationStub extends CodenameOneActivity {
    /**
     * Static fields outlive the activity, so the app object and the first-run state carry over
     * when Android recreates the activity.
     */
    private static SilentronOEMHS3ApplicationStub instance;
    private static MainApp app;
    private static boolean firstRun = true;
    private v savedForm;
    /**
     * Empty, so b(String) returns the same result as the superclass.
     */
    String[] allowedNames = new String[]{
            
    };
    public String decodeString(String k){
        return r.g(k);
    }
    
    public SilentronOEMHS3ApplicationStub() {
        // The last constructed activity becomes the one isAppResumed reports on.
        instance = this;
    }
    public static MainApp getApp() {
        return app;
    }

    @Override
    protected Object a() {
        return app;
    }
    
    public static boolean isAppResumed() {
        // Returns false before any activity has been created.
        return instance != null && instance.resumed;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each call pairs a type with a class implementing it. For example, the EnabledCheck pair
        // makes EnabledCheckImpl the class used for EnabledCheck. Keep the type first.
        c.a(com.b.a.b_2.class, d.class);
        c.a(a.a.a.a.a.a_2.class, a.a.a.a.a.c.class);
        c.a(org.b.a.b_2.class, org.b.a.d.class);
        c.a(PlatformService.class, PlatformServiceImpl.class);
        c.a(EnabledCheck.class, EnabledCheckImpl.class);
        q.c().b("IncludeGPlayServices","true");
    }
    private static final Object lock = new Object();
    private boolean resumed;
    
    @Override
    protected void onResume() {
        // Set before super.onResume so that code run during the resume already sees the activity
        // as resumed.
        resumed = true;
        super.onResume();
        if(j()) d(false);
        else {
            if(!q.b()) {
                com.codename1.impl.android.c.a((Context) this);
                q.c().b("gcm.sender_id", "YOUR_GCM_SENDER_ID");
                q.c().b("build_key", decodeString("YzU3Zjc3NG4kb2g6biM7IXdzPnUlJXQ1eH8oLi0nexMZGxoQ"));
                q.c().b("package_name", "it.brabevia.hs3");
                q.c().b("built_by_user", decodeString("ZWNxbWooaG9nY2lpY05uYnJ6dnt4c2NqeDRyaA=="));
                q.c().b("android.NotificationChannel.id", "cn1-channel");
                q.c().b("android.NotificationChannel.name", "Notifications");
                q.c().b("android.NotificationChannel.description", "Remote notifications");
                q.c().b("android.NotificationChannel.importance", "2");
                q.c().b("android.NotificationChannel.enableLights", "true");
                q.c().b("android.NotificationChannel.lightColor", "-65536");
                q.c().b("android.NotificationChannel.enableVibration", "false");
                q.c().b("android.NotificationChannel.vibrationPattern", null);
            } else {
                com.codename1.impl.android.c.a((Context) this);
            }
            // The app is built only once per process, on the first resume. Later resumes reuse the
            // same instance.
            if(app == null) {
                app = new MainApp();
                if(app instanceof e) com.codename1.impl.a_2.a(app);
                if(app instanceof com.codename1.n.d) {
                    try {
                        com.codename1.impl.android.c.a((com.codename1.n.d)app);
                    } catch(IOException err) {
                        err.printStackTrace();
                    }
                }
            }
            if(app instanceof e) com.codename1.impl.android.c.a(app, this);
            if(app instanceof com.codename1.j.b_2) {
                Intent i = getIntent();
                if(i != null && i.getExtras() != null && i.getExtras().containsKey("LocalNotificationID")) {
                    String data = i.getExtras().getString("LocalNotificationID");
                    // The extra is removed before it is handed on, so resuming again with the same
                    // intent does not deliver the notification twice.
                    i.removeExtra("LocalNotificationID");
                    ((com.codename1.j.b_2)app).a(data);
                }
            }
            q.c().a(new Runnable() {
                // Captured when the Runnable is created, which is before savedForm is cleared
                // below. The form saved by onPause therefore still reaches showForm.
                v form = savedForm;
                @Override
                public void run() {
                    showForm(form);
                }
            });
            synchronized(lock) {
                savedForm = null;
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        synchronized(lock) {
            // Remembers the form shown when pausing, so onResume can show it again. Guarded by
            // lock because showForm reads it on another thread.
            savedForm = q.c().z();
        }
        resumed = false;
    }

    public void showForm(v f) {
        // The first call initialises the app and then falls through to app.start(). Later calls
        // show a saved form and return, and only call start() when there is no saved form.
        if(firstRun) {
            firstRun = false;
            app.init(this);
            try {
                final String token = FirebaseInstanceId.a().d();
                if(token != null) {
                    p.a("push_key", "cn1-fcm-" + token);
                    if(app instanceof e) {
                        app.b("cn1-fcm-" + token);
                    }
                } else {
                    // The token may not be ready yet. It is retried once, 2000 ms later, on the UI
                    // thread. If it is still null then, no push key is stored.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String token = FirebaseInstanceId.a().d();
                                    if(token != null) {
                                            p.a("push_key", "cn1-fcm-" + token);
                                            if(app instanceof e) {
                                                app.b("cn1-fcm-" + token);
                                            }
                                        }
                                }
                            });
                        }
                    }, 2000);
                }
            } catch(Exception err) {
                if(app instanceof e) {
                    app.a("Failed to register push: " + err.getMessage(), 0);
                }
                System.out.println("Failed to get fcm token.");
                err.printStackTrace();
            }
            // The flag is cleared before the request is sent, so the request is made at most once
            // even if it fails. The error handlers do nothing.
            if(p.b("cn1_first_time_req", true)) {
                p.a("cn1_first_time_req", false);
                com.codename1.h.e r = new com.codename1.h.e() {
                    @Override
                    protected void a(InputStream i) throws IOException {
                        DataInputStream d = new DataInputStream(i);
                        // The response body is read as a single 8-byte long.
                        p.a("DeviceId__$", d.readLong());
                    }
                    
                    @Override
                    protected void a(int error, String m) {
                    }
                    
                    @Override
                    protected void a(Exception err) {
                    }
                };
                r.a(false);
                r.e(true);
                r.e("https://codename-one.appspot.com/registerDeviceServlet");
                r.c("a", "Smart Security");
                r.c("b", "YOUR_APP_ID");
                r.c("by", "developer@mail.example");
                r.c("p", "it.brabevia.hs3");
                r.c("v", q.c().a("AppVersion", "0.1"));
                r.c("pl", q.c().X());
                r.c("u", "");
                n.f().b(r);
            }
        }
        else {
            synchronized(lock) {
                if(f != null) {
                    if(f instanceof com.codename1.p.p) {
                        ((com.codename1.p.p)f).ch();
                    } else {
                        f.cg();
                    }
                    d();
                    b(false);
                    return;
                }
            }
        }
        app.start();
    }

    @Override
    protected void onStop() {
        com.codename1.impl.android.c.e(this);
        super.onStop();
        if(!f()) {
            synchronized(lock) {
                savedForm = null;
            }
            // A one-element array works as a mutable flag that the anonymous Runnable can set.
            final boolean[] done = new boolean[1];
            q.c().a(new Runnable() {
                @Override
                public void run() {
                    app.stop();
                    synchronized(done) {
                        try {
                            done[0] = true;
                            done.notify();
                        } catch(Exception err) {
                        }
                    }
                }
            });

            // wait until the stop callback has run
            while(!done[0]) {
                synchronized(done) {
                    try {
                        done.wait(500);
                    } catch(Exception err) {
                    }
                }
            }
            
            resumed = false;
        }
    }    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy is posted and not waited for, unlike stop in onStop.
        q.c().a(new Runnable() {
            @Override
            public void run() {
                app.destroy();
            }
        });
        com.codename1.impl.android.c.b(this);
        resumed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && SplashForm.getInstance() != null && !SplashForm.getInstance().isHardwareBackEnabled()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String i(){
        return decodeString("null");
    }

    @Override
    public boolean b(String name) {
        boolean b = super.b(name);
        List<String> list = new ArrayList<String>();
        Collections.addAll(list, allowedNames);
        return b || list.contains(name);
    }
}
