package it.nice.smarthome;

import com.codename1.h.k;
import com.codename1.h.r;
import com.codename1.p.aa;
import com.codename1.p.ab;
import com.codename1.p.aj;
import com.codename1.p.ap;
import com.codename1.p.g.i;
import com.codename1.p.i.d;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.p;
import com.codename1.p.q;
import com.codename1.p.v;
import com.codename1.p.x;

import app.statemachine.StateMachine;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.central.Central;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.DeviceType;
import it.nice.hs3.central.HistoryEntry;
import it.nice.hs3.central.QuickAccessStorage;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.central.UserProfile;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.connection.ConnectionManager;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.BusListener;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.event.EventDispatcher;
import it.nice.hs3.navigation.LoadingSpinner;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.pairing.ui.PairingForm;
import it.nice.hs3.ui.central.AddCentralScreen;
import it.nice.hs3.ui.edit.ImageViewer;
import it.nice.hs3.ui.edit.ObjectListPanel;
import it.nice.hs3.ui.settings.EnableView;
import it.nice.hs3.ui.settings.SettingsView;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.NavigationFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * State machine for the splash, home, main and navigation forms that also listens on the EventBus.
 * The constructor stores each new instance in a static field, so getInstance() returns the most
 * recently constructed one.
 */
public class SplashForm extends StateMachine implements BusListener {
    private static SplashForm instance;
    private v mainForm;
    private long splashStartTime;

    private String homeIcon;
    private String userIcon;
    private boolean removeLastEntry = false;
    private long minSplashDuration = 2000;
    private boolean hardwareBackEnabled = false;

    public SplashForm(String name) {
        super(name);
        instance = this;
    }

    @Override
    protected void onResourcesLoaded(d theme) {
        ServerEnvironment env = ServerEnvironment.getCurrent();
        i.a().a(theme.h(env.getDisplayName()));
        k.a("Theme was set to " + env.getDisplayName());
        r.a("Central", Central.class);
        r.a("QuickAccess", QuickAccessStorage.class);
        ResourceProvider.setResourceBundle(theme);
        x selectedIcon = ResourceProvider.getResource("check.png");
        x unselectedIcon = ResourceProvider.getResource("check-off.png");
        ((com.codename1.p.g.b_2) i.a().b()).a(
                selectedIcon,
                unselectedIcon,
                selectedIcon,
                unselectedIcon);
        ((com.codename1.p.g.b_2) i.a().b()).b(
                selectedIcon,
                unselectedIcon,
                selectedIcon,
                unselectedIcon);
        CommandHandler.getInstance().startTimeoutTimer();
        EventDispatcher.getInstance().close();

        // These defaults match the CLOUD_CONNECTION and SINGLE_USER_CONNECTED icons. They stay in
        // effect until a bus event changes them.
        homeIcon = "casetta-rossa.png";
        userIcon = "omino.png";
        // Events can arrive before mainForm is set, so onEvent null-checks every form lookup and
        // keeps the chosen icon names in fields.
        EventBus.getInstance().subscribe(this);

        q.c().a(new Runnable() {

            public void run() {
                // false is passed on every startup. The icons shown depend on the connection
                // events that follow.
                ConnectionManager.getInstance().connectByPolicy(false);
            }
        }, "Connection thread").start();
    }

    public static SplashForm getInstance() {
        return instance;
    }

    @Override
    protected String getMainFormName() {
        return "Splash";
    }

    public void setRemoveLastEntry(boolean remove) {
        removeLastEntry = remove;
    }

    /**
     * While false, the Activity ignores the Android back key.
     */
    public void setHardwareBackEnabled(boolean enabled) {
        hardwareBackEnabled = enabled;
    }

    public boolean isHardwareBackEnabled() {
        return hardwareBackEnabled;
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        // Each connection or user event updates homeIcon or userIcon even when no flag component
        // exists yet. onMainShown applies the stored names later, so an early event is not lost.
        if (busEvent.getType().equals(BusEvent.CLOUD_CONNECTION)) {
            homeIcon = "casetta-rossa.png";
            aa flag = getLocalRemoteFlag();
            if (flag != null) {
                flag.e(ResourceProvider.getResource(homeIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.LOCAL_CONNECTION)) {
            homeIcon = "casetta-verde.png";
            aa flag = getLocalRemoteFlag();
            if (flag != null) {
                flag.e(ResourceProvider.getResource(homeIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.MULTIPLE_USERS_CONNECTED)) {
            userIcon = "multiple-users.png";
            aa flag = getConnectedUsers();
            if (flag != null) {
                flag.e(ResourceProvider.getResource(userIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.SINGLE_USER_CONNECTED)) {
            userIcon = "omino.png";
            aa flag = getConnectedUsers();
            if (flag != null) {
                flag.e(ResourceProvider.getResource(userIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.LANGUAGE_CHANGED)) {
            if (mainForm != null) {
                ap tabs = getTabs(mainForm);
                if (tabs != null) {
                    int current = tabs.p();

                    // Only the currently selected index gets its "on" image; the other two get the
                    // -off image. The indexes must stay favourites=0, objects=1 and settings=2,
                    // the same as in onMainShown. The settings resource uses an underscore
                    // ("settings_off.png") in both places, so the names must match exactly.
                    tabs.a(Localizer.translate("LBL_TAB_FAVOURITES" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource(current == 0 ? "favorites.png" : "favorites-off.png"), 0);
                    tabs.a(Localizer.translate("LBL_TAB_OBJECTS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource(current == 1 ? "objects.png" : "objects-off.png"), 1);
                    tabs.a(Localizer.translate("LBL_TAB_SETTINGS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource(current == 2 ? "settings.png" : "settings_off.png"), 2);
                }
            }
        } else if (busEvent.getType().equals(BusEvent.BOOKMARKS_CHANGED)) {
            // mainForm is captured when the event arrives and may still be null. loadFavouritesTab
            // then falls back to MainFormUtils.getMainForm(). Passing false keeps the existing
            // list panel and only replaces its model.
            final v f = mainForm;
            k.a("Bookmarks changed, reloading favourites...");
            q.c().a(new Runnable() {

                public void run() {
                    loadFavouritesTab(f, false);
                }
            });

        } else if (busEvent.getType().equals(BusEvent.CONFIGURATION_CHANGED)) {
            k.a("Configuration changed, reloading page...");
            Navigator.getInstance().showMain();
        }
    }

    @Override
    protected void onSplashShown(v splash) {
        splashStartTime = System.currentTimeMillis();
        splash.a(new com.codename1.p.e.a_2());
        splash.a(false);
        try {
            d res = d.c("/gui");

            n container = new n(new com.codename1.p.e.a_2());

            ServerEnvironment env = ServerEnvironment.getCurrent();
            ImageViewer img = new ImageViewer();
            img.a_("ContainerBlack");
            img.b(1);
            String splash_logo = "splash.png";
            // Only the two Silentron environments use their own logo. Every other environment uses
            // splash.png.
            if (env.equals(ServerEnvironment.SILENTRON)) {
                splash_logo = "s-splash.png";
            } else if (env.equals(ServerEnvironment.SILENTRON_OEM)) {
                splash_logo = "s-splash-neutro.png";
            }
            img.a(res.e(splash_logo));
            splash.V().b(0, 0, 0, 0);
            splash.V().a(0, 0, 0, 0);

            container.V().b(0, 0, 0, 0);
            container.V().a(0, 0, 0, 0);

            img.V().b(0, 0, 0, 0);
            img.V().a(0, 0, 0, 0);

            container.a((Object) "Center", img);
            splash.a((Object) "Center", container);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the splash screen visible for at least the minimum splash duration.
     */
    @Override
    protected void onSplashEntered(v splash) {

        k.a("Exiting splash");
        // Example: the splash is shown at t=0 and entered at t=500 ms, so the thread sleeps 1500
        // ms. At 2000 ms or later there is no sleep. If onSplashShown never ran, splashStartTime
        // is 0, the elapsed time is huge, and there is no sleep.
        long splashElapsed = System.currentTimeMillis() - splashStartTime;
        if (splashElapsed < minSplashDuration) {
            long diff = minSplashDuration - splashElapsed;
            try {
                Thread.sleep(diff);
            } catch (InterruptedException ex) {
                // An interrupt only ends the wait early; startup continues.
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onHomeShown(v homeForm) {
        setHardwareBackEnabled(false);
        homeForm.de();
        // This runs only in unsupported environments. The name match on "SpanButtonDemo" ignores
        // case.
        if (!ServerEnvironment.getCurrent().isSupported()) {

            for (int i = 0; i < homeForm.p().bV(); i++) {
                l cmp = homeForm.p().h(i);
                if (cmp.bD().equalsIgnoreCase("SpanButtonDemo")) {
                    cmp.aq();
                }
            }
            homeForm.p().a(new com.codename1.p.e.d(1, 1));
            homeForm.p().aR();
        }
    }

    @Override
    protected void onMainShown(final v f) {
        mainForm = f;
        f.de();

        k.a("Rendering main page (beforeMain)");

        // The platform check is case-insensitive. Only on "and" is hardware back enabled and a
        // back command set; elsewhere the command is cleared to null.
        if (q.c().X().equalsIgnoreCase("and")) {

            setHardwareBackEnabled(true);
            com.codename1.p.k backCommand = new com.codename1.p.k("Back") {

                public void a(com.codename1.p.b.a_2 evt) {
                    MainFormUtils.goBack();
                }
            };
            f.e(backCommand);
            f.de();
            f.M();
        } else {
            setHardwareBackEnabled(false);
            f.e((com.codename1.p.k) null);
        }
        f.v().b_(false);

        ap t = getTabs(f);
        // The -off images are passed with the labels, and the plain images with the index-only
        // calls below. Keep the same index order as the LANGUAGE_CHANGED handler.
        t.a(Localizer.translate("LBL_TAB_FAVOURITES" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource("favorites-off.png"), 0);
        t.a(Localizer.translate("LBL_TAB_OBJECTS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource("objects-off.png"), 1);
        t.a(Localizer.translate("LBL_TAB_SETTINGS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource("settings_off.png"), 2);
        t.a(0, ResourceProvider.getResource("favorites.png"));
        t.a(1, ResourceProvider.getResource("objects.png"));
        t.a(2, ResourceProvider.getResource("settings.png"));

        t.G(false);
        t.a(new com.codename1.p.b.g() {

            public void a(final int from, final int to) {
                MainFormUtils.updateBackTitle(to);
            }
        });
        // This assumes the tab bar has at least three children and that each one is an aj;
        // otherwise the casts or h(2) fail.
        aj favouritesTab = (aj) t.v().h(0);
        aj objectsTab = (aj) t.v().h(1);
        aj settingsTab = (aj) t.v().h(2);
        int iw = favouritesTab.aj().b();
        // iw comes from the first child only. ih sums one value from all three children, so ih / 3
        // is their integer average. Example: 60 + 66 + 72 = 198, giving 66.
        int ih = favouritesTab.aj().a() + objectsTab.aj().a() + settingsTab.aj().a();
        com.codename1.p.c.a_2 gla = new com.codename1.p.c.a_2(ih / 3, iw);
        // The same gla object is shared by all three children.
        favouritesTab.c(gla);
        objectsTab.c(gla);
        settingsTab.c(gla);
        favouritesTab.a(gla);
        objectsTab.a(gla);
        settingsTab.a(gla);

        getBackButton(f).a(new com.codename1.p.b.b_2() {

            public void a(com.codename1.p.b.a_2 evt) {
                MainFormUtils.goBack();
            }
        });

        getTitle(f).f(new com.codename1.p.b.b_2() {

            public void a(com.codename1.p.b.a_2 evt) {
                // This acts as a toggle. When AddCentralScreen or PairingForm is already on top,
                // it goes back instead of stacking another AddCentralScreen.
                if (MainFormUtils.getCurrentContainer() instanceof AddCentralScreen || MainFormUtils.getCurrentContainer() instanceof PairingForm) {
                    MainFormUtils.goBack();
                } else {
                    MainFormUtils.addView(new AddCentralScreen(), Localizer.translate("LBL_EXIT"));
                }
            }
        });

        // This applies the icons chosen by events that arrived before this form was shown.
        aa localRemoteFlag = getLocalRemoteFlag(f);
        localRemoteFlag.e(ResourceProvider.getResource(homeIcon));
        aa connectedUsers = getConnectedUsers(f);
        connectedUsers.e(ResourceProvider.getResource(userIcon));

        // Favourites is loaded with isStartingUp=true, which empties its container and calls
        // MainFormUtils.reset() before the others load. The spinner is dismissed only after all
        // three tabs are loaded.
        loadFavouritesTab(f, true);
        loadObjectsTab(f);
        loadSettingsTab(f);
        LoadingSpinner.hide();
    }

    @Override
    protected void onMainStarted(v m) {
        // This requires Central.getCurrent() to be non-null at this point.
        MainFormUtils.setFormTitle(m, Central.getCurrent().getDisplayName());

        MainFormUtils.addTopPadding(getHeader());
        MainFormUtils.addBottomPadding(getTabs());
    }

    @Override
    protected void onNavigationStarted(v m) {
        MainFormUtils.addTopPadding(getNavHeader());
    }

    /**
     * @param isStartingUp Indica che lo sto caricando giusto all'inizializzazione della centrale
     */
    private void loadFavouritesTab(v main, boolean isStartingUp) {
        if (main == null) {
            main = MainFormUtils.getMainForm();
        }

        k.a("Loading favourites tab from " + main.bD());
        // Lookups go through getInstance(), not this. Both refer to the same object unless
        // another SplashForm has been constructed since.
        n fc = getInstance().getFavoriti(main);
        if (fc == null) {
            k.a("ERROR: Couldn't find favoritiContainer!!");
        } else {
            fc.j(true);
            ab model = new ab();
            // QuickAccessStorage is always the first entry, followed by bookmarked devices and
            // then scenes. A null BookmarkManager leaves only the fixed entries.
            model.d(new QuickAccessStorage());

            BookmarkManager bm = BookmarkManager.forCurrentCentral();
            if (bm != null) {
                for (Device d : bm.getBookmarkedDevices()) {
                    model.d(d);
                }
                for (Scene s : bm.getBookmarkedScenes()) {
                    model.d(s);
                }
            }

            SystemConfiguration conf = SystemConfiguration.getInstance();
            UserProfile user = conf.getUser(Central.getCurrent().getUsername());
            // This if has no braces, so the environment check guards only the power-user entry.
            // The alarm log entry below is added in every environment.
            if (ServerEnvironment.getCurrent() != ServerEnvironment.SILENTRON_OEM)
            if (conf.isAlarmPresent() && user != null && user.isPowerUser()) {
                model.d((Object) new EnableView());
            }
            if (conf.isAlarmPresent()) {
                model.d(new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, new ArrayList()));
                // removeLastEntry is cleared after one use, so it affects a single reload. It is
                // read only when an alarm is present; otherwise it stays set for a later reload.
                if (removeLastEntry) {
                    model.e(model.y() - 1);
                    removeLastEntry = false;
                }
            }
            if (isStartingUp) {
                fc.d_();
                MainFormUtils.reset();
            }

            // An empty container (always the case after startup) gets a new panel. Otherwise the
            // existing panel is reused: either the container's first child or the image of the
            // first "Favorites" history entry. Either one must be an ObjectListPanel, or the cast
            // fails.
            if (fc.bV() == 0) {
                ObjectListPanel list = new ObjectListPanel(model.J());
                fc.a((Object) "Center", list);
            } else {
                // Ricarichiamo la lista
                List current = MainFormUtils.viewHistory.get("Favorites");
                ObjectListPanel list = null;
                if (current == null || current.isEmpty()) {
                    list = (ObjectListPanel) fc.h(0);
                } else {
                    HistoryEntry m = (HistoryEntry) current.get(0);
                    list = (ObjectListPanel) m.getView();
                }
                list.setModel(model.J());
                // The Integer cast picks that overload of select for the null argument.
                list.select((Integer) null);

            }
            fc.j();
            fc.x(10);
        }
    }

    private void loadObjectsTab(v main) {
        if (main == null) {
            main = MainFormUtils.getMainForm();
        }
        k.a("Loading objects tab");
        if (q.c().z() instanceof p) {
            ((p) q.c().z()).ci();
        }

        final n oc = getInstance().getObjects(main);
        if (oc != null) {
            SystemConfiguration conf = SystemConfiguration.getInstance();
            List types = conf.getDeviceTypesInUse();
            // This sorts the list returned by getDeviceTypesInUse. The order is case-sensitive by
            // name, and a null name throws.
            Collections.sort(types, new Comparator() {

                public int compare(Object o1, Object o2) {
                    return compare((DeviceType) o1, (DeviceType) o2);
                }

                public int compare(DeviceType o1, DeviceType o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            final ab model = new ab();
            model.d(new ScreenSpec(ScreenSpec.ScreenType.DeviceType, types));
            model.d(new ScreenSpec(ScreenSpec.ScreenType.Scene, conf.getScenes()));
            // Rooms and expositions are listed only when non-empty. Devices and scenes are always
            // listed, even when empty.
            if (conf.getRoomsInUse().size() > 0) {
                model.d(new ScreenSpec(ScreenSpec.ScreenType.Room, conf.getRoomsInUse()));
            }
            if (conf.getExpositionsInUse().size() > 0) {
                model.d(new ScreenSpec(ScreenSpec.ScreenType.Exposition, conf.getExpositionsInUse()));
            }
            // The same rebuild runs either directly or inside a Runnable, depending on q.c().g().
            // Both branches must stay identical.
            if (q.c().g()) {
                oc.d_();
                ObjectListPanel op = new ObjectListPanel(model.J());
                oc.a((Object) "Center", op);
            } else {
                q.c().a(new Runnable() {

                    public void run() {
                        oc.d_();
                        ObjectListPanel op = new ObjectListPanel(model.J());
                        oc.a((Object) "Center", op);
                    }
                });
            }

        } else {
            k.a("objectsContainer is NULL!!!");
        }
    }

    private void loadSettingsTab(v main) {
        if (main == null) {
            main = MainFormUtils.getMainForm();
        }
        k.a("Loading settings tab");
        final n sc = getInstance().getSettings(main);
        if (sc != null) {

            // This has the same two-branch rebuild as the objects tab. Keep both branches
            // identical.
            if (q.c().g()) {
                sc.d_();
                sc.a((Object) "Center", new SettingsView());
            } else {
                q.c().a(new Runnable() {

                    public void run() {
                        sc.d_();
                        sc.a((Object) "Center", new SettingsView());
                    }
                });
            }

        }
    }

    @Override
    protected void onSpanButtonNewConfPressed(l source, com.codename1.p.b.a_2 evt) {
        Navigator.getInstance().showPairing(false, true);
    }

    @Override
    protected void onSpanButtonDemoPressed(l source, com.codename1.p.b.a_2 evt) {
        CentralManager.getInstance().startDemoPairing();
    }

    @Override
    protected void onNavigationShown(v nav) {
        nav.de();

        nav.e((com.codename1.p.k) null);
        if (q.c().X().equalsIgnoreCase("and")) {
            setHardwareBackEnabled(true);
        } else {
            setHardwareBackEnabled(false);
        }
        // The software back command and the navigation back button both go to
        // NavigationFormUtils.goBack(). The command is set on every platform, while hardware back
        // is enabled only on "and".
        com.codename1.p.k backCommand = new com.codename1.p.k("BackNav") {

            public void a(com.codename1.p.b.a_2 evt) {
                NavigationFormUtils.goBack();
            }
        };
        getNavBackButton().a(new com.codename1.p.b.b_2() {

            public void a(com.codename1.p.b.a_2 evt) {
                NavigationFormUtils.goBack();
            }
        });
        nav.e(backCommand);
        nav.de();
        nav.M();
    }
}
