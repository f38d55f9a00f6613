package it.brabevia.hs3;

import android.content.Context;

import com.codename1.h.k;
import com.codename1.n.e;
import com.codename1.p.p;
import com.codename1.p.q;
import com.codename1.p.v;

import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.util.ServerRequests;
import it.nice.smarthome.SplashForm;

/**
 * Lifecycle object that the activity creates once per process. It also receives the push
 * registration and the local notification callbacks.
 */
public class MainApp implements e, com.codename1.j.b_2 {
    /**
     * The form shown when the app was stopped. Null until the first stop.
     */
    private v current;
    /**
     * The application context of the activity given to init. PlatformServiceImpl saves files
     * through it.
     */
    private Context context;

    public void init(Object context) {
        this.context = ((Context)context).getApplicationContext();
        k.a(com.codename1.h.p.b("logLevel", k.f()));
    }

    public Context getContext() {
        return context;
    }

    public void start() {
        if(current != null) {
            current.cg();
            return;
        }
        new SplashForm("/gui");
    }

    public void stop() {
        current = q.c().z();
        // A dialog on top is closed, so the form beneath it is the one shown again.
        if(current instanceof p) {
            ((p)current).ci();
            current = q.c().z();
        }
        EventBus.getInstance().post(new BusEvent(this, BusEvent.APP_PAUSED, null));
    }

    public void destroy() {
        k.a("App destroyed");
    }

    /**
     * Push registration succeeded: the token goes to the cloud.
     */
    public void b(String token) {
        k.a("Push token received");
        ServerRequests.sendPushToken(token);
    }

    /**
     * Push registration failed.
     */
    public void a(String message, int errorCode) {
        k.a("Push registration error " + errorCode + ": " + message);
    }

    /**
     * The user opened a local notification; the activity shows the app again.
     */
    public void a(String notificationId) {
        k.a("Local notification opened: " + notificationId);
    }
}
