package it.nice.hs3.util;

import com.codename1.h.k;
import com.codename1.h.n;
import com.codename1.p.q;

import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.config.ServerUrls;

/**
 * Every request carries the device id and an auth value from TokenHasher.hash of that same id. The
 * request is handed to n.f().b, and the method returns nothing about its outcome.
 */
public class ServerRequests {

    public static void registerDevice(String centralId, String username) {

        com.codename1.h.e request = new com.codename1.h.e();
        request.a(false);
        request.e(true);
        request.e(ServerUrls.registerDeviceUrl);
        request.c("udid", CommonUtils.getDeviceId());
        request.c("platform", q.c().X());
        request.c("username", username);
        request.c("centralId", centralId);
        request.c("brand", ServerEnvironment.getCurrent().getCode());
        // The auth value is derived from the device id alone, not from the username or central id.
        request.c("auth", TokenHasher.hash(CommonUtils.getDeviceId()));

        n.f().b(request);
    }

    public static void unregisterDevice(String centralId) {

        com.codename1.h.e request = new com.codename1.h.e();
        request.a(false);
        request.e(true);
        request.e(ServerUrls.unregisterDeviceUrl);
        request.c("udid", CommonUtils.getDeviceId());
        request.c("centralId", centralId);
        request.c("auth", TokenHasher.hash(CommonUtils.getDeviceId()));

        n.f().b(request);
    }

    public static void sendPushToken(String token) {

        com.codename1.h.e request = new com.codename1.h.e();
        request.a(false);
        request.e(true);
        request.e(ServerUrls.pushTokenUrl);
        request.c("token", token);
        request.c("udid", CommonUtils.getDeviceId());
        request.c("platform", q.c().X());
        request.c("brand", ServerEnvironment.getCurrent().getCode());
        request.c("auth", TokenHasher.hash(CommonUtils.getDeviceId()));

        n.f().b(request);
    }

    public static boolean isWifiConnected() {

        org.b.a.a_2.a_3 type = org.b.a.a_2.a();
        k.a("Connectivity type: " + type.name());
        
        // Only WIFI counts as true. Every other connectivity type returns false after being
        // logged.
        return type.equals(org.b.a.a_2.a_3.WIFI);
    }

}
