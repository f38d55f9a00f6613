package it.nice.hs3.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.codename1.h.k;
import com.codename1.h.p;
import com.codename1.p.q;

import it.brabevia.hs3.AppDriver;
import it.brabevia.hs3.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J27: Settings, Info shows its rows and the app version; every third tap on the version row switches the log level, which the next start keeps. */
@RunWith(AppRunner.class)
public class InfoTest {
    private standin.CentralStandIn central;

    @After
    public void stopCentral() {
        central.stop();
    }

    @Test
    public void rowsVersionAndLogLevelSwitch() throws Exception {
        central = AppDriver.standIn();
        // what an earlier run's Info stored: level INFO, in force from the next start
        com.codename1.impl.android.c.a(RuntimeEnvironment.getApplication());
        p.a("logLevel", 2);
        AppDriver app = AppDriver.start();
        app.openMain();
        assertEquals(2, k.f());
        app.tap("Settings");
        app.waitFor("SettingsView", 5000);
        app.tap("Info");
        String info = app.waitFor("InfoView", 5000);
        assertEquals(info, 8, info.split("uiid=LabelInfo ").length - 1);
        // the manifest's versionName
        assertEquals("1.0", q.c().a("AppVersion", null));
        assertTrue(info, info.contains("text=\"Home and alarm control\"") && info.contains("text=\"Version 1.0\""));

        app.tap("Version 1.0");
        app.tap("Version 1.0");
        assertEquals(2, k.f());
        app.tap("Version 1.0");
        assertEquals(1, k.f());
        assertEquals("1", p.b("logLevel", (String) null));
        for (int i = 0; i < 3; i++) {
            app.tap("Version 1.0");
        }
        assertEquals(2, k.f());
        assertEquals("2", p.b("logLevel", (String) null));
    }
}
