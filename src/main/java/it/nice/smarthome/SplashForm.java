/*
 * Drives the app's form lifecycle through Codename One state-machine callbacks: the resources hook
 * sets up the theme, storage classes and EventBus subscription and starts a background connection
 * attempt, then the splash, home, main and navigation callbacks each build their form. The main
 * form gets three tabs whose contents come from the favourites, objects and settings loaders. Bus
 * events update the stored connection and user icons, retitle the tabs or reload content, so the
 * main form is rebuilt with the latest state. mainForm, homeIcon and userIcon are the state shared
 * between event handling and form setup.
 */
package it.nice.smarthome;

import com.codename1.io.Log;
import com.codename1.io.Util;
import com.codename1.ui.Label;
import com.codename1.ui.RadioButton;
import com.codename1.ui.Tabs;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;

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
    /**
     * Overwritten by each constructor call; the tab loaders look up their containers through it
     * rather than through this.
     */
    private static SplashForm instance;
    /**
     * Set only in onMainShown; stays null until the main form has been shown once, which the
     * language and bookmark event branches rely on.
     */
    private Form mainForm;
    /**
     * Written in onSplashShown and read in onSplashEntered, so the elapsed splash time is measured
     * from when the splash form was built.
     */
    private long splashStartTime;

    /**
     * Starts as the cloud-connection icon and is switched by connection events; onMainShown
     * applies whichever value is current, so an event that arrives before the main form exists is
     * not lost.
     */
    private String homeIcon;
    private String userIcon;
    /**
     * One-shot flag: the favourites loader reads it only when an alarm is present and then clears
     * it, so without an alarm it stays set for a later load.
     */
    private boolean removeLastEntry = false;
    /**
     * Minimum splash display time in milliseconds.
     */
    private long minSplashDuration = 2000;
    /**
     * Only stored here; the setter's comment gives its effect, and the form callbacks set it per
     * platform.
     */
    private boolean hardwareBackEnabled = false;

    /**
     * Registers this instance as the one getInstance() returns.
     */
    public SplashForm(String name) {
        super(name);
        instance = this;
    }

    @Override
    protected void onResourcesLoaded(Resources theme) {
        // The theme is picked by the environment's display name, so the resource file needs a
        // theme with exactly that name.
        ServerEnvironment env = ServerEnvironment.getCurrent();
        UIManager.getInstance().setThemeProps(theme.getTheme(env.getDisplayName()));
        Log.p("Theme was set to " + env.getDisplayName());
        // Registers the two classes under these keys with the Codename One Util registry, which is
        // needed before stored Central or QuickAccessStorage objects can be read back.
        Util.register("Central", Central.class);
        Util.register("QuickAccess", QuickAccessStorage.class);
        // The bundle must be set before the getResource calls below and before any later icon
        // lookup.
        ResourceProvider.setResourceBundle(theme);
        Image selectedIcon = ResourceProvider.getResource("check.png");
        // The same checked and unchecked images are given to both check boxes and radio buttons.
        Image unselectedIcon = ResourceProvider.getResource("check-off.png");
        ((com.codename1.ui.plaf.DefaultLookAndFeel) UIManager.getInstance().getLookAndFeel()).setCheckBoxImages(
                selectedIcon,
                unselectedIcon,
                selectedIcon,
                unselectedIcon);
        ((com.codename1.ui.plaf.DefaultLookAndFeel) UIManager.getInstance().getLookAndFeel()).setRadioButtonImages(
                selectedIcon,
                unselectedIcon,
                selectedIcon,
                unselectedIcon);
        CommandHandler.getInstance().startTimeoutTimer();
        EventDispatcher.getInstance().close();

        homeIcon = "casetta-rossa.png";
        userIcon = "omino.png";
        // Subscribing before the connection thread starts means the listener is already in place
        // for events from that attempt.
        EventBus.getInstance().subscribe(this);

        // The connection attempt runs on its own thread so this callback returns without waiting
        // for it.
        Display.getInstance().createThread(new Runnable() {

            public void run() {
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
        // Each connection or user-count branch first stores the icon name, then updates the label
        // only if one is found. Before the main form exists the label is null and the stored name
        // is applied later by onMainShown.
        if (busEvent.getType().equals(BusEvent.CLOUD_CONNECTION)) {
            homeIcon = "casetta-rossa.png";
            Label flag = getLocalRemoteFlag();
            if (flag != null) {
                flag.setIcon(ResourceProvider.getResource(homeIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.LOCAL_CONNECTION)) {
            homeIcon = "casetta-verde.png";
            Label flag = getLocalRemoteFlag();
            if (flag != null) {
                flag.setIcon(ResourceProvider.getResource(homeIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.MULTIPLE_USERS_CONNECTED)) {
            userIcon = "multiple-users.png";
            Label flag = getConnectedUsers();
            if (flag != null) {
                flag.setIcon(ResourceProvider.getResource(userIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.SINGLE_USER_CONNECTED)) {
            userIcon = "omino.png";
            Label flag = getConnectedUsers();
            if (flag != null) {
                flag.setIcon(ResourceProvider.getResource(userIcon));
            }
        } else if (busEvent.getType().equals(BusEvent.LANGUAGE_CHANGED)) {
            // Retitles the three tabs in the new language and keeps the icon state matching the
            // current selection. Example: with tab 1 selected, tab 1 gets objects.png and tabs 0
            // and 2 get their off icons.
            if (mainForm != null) {
                Tabs tabs = getTabs(mainForm);
                if (tabs != null) {
                    int current = tabs.getSelectedIndex();

                    tabs.setTabTitle(Localizer.translate("LBL_TAB_FAVOURITES" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource(current == 0 ? "favorites.png" : "favorites-off.png"), 0);
                    tabs.setTabTitle(Localizer.translate("LBL_TAB_OBJECTS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource(current == 1 ? "objects.png" : "objects-off.png"), 1);
                    tabs.setTabTitle(Localizer.translate("LBL_TAB_SETTINGS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource(current == 2 ? "settings.png" : "settings_off.png"), 2);
                }
            }
        } else if (busEvent.getType().equals(BusEvent.BOOKMARKS_CHANGED)) {
            // mainForm may still be null here; loadFavouritesTab then falls back to
            // MainFormUtils.getMainForm(). The reload is queued with callSerially and passes
            // false, so the existing list panel is reused instead of rebuilt.
            final Form f = mainForm;
            Log.p("Bookmarks changed, reloading favourites...");
            Display.getInstance().callSerially(new Runnable() {

                public void run() {
                    loadFavouritesTab(f, false);
                }
            });

        } else if (busEvent.getType().equals(BusEvent.CONFIGURATION_CHANGED)) {
            Log.p("Configuration changed, reloading page...");
            // Handled by reopening the main form through the navigator instead of patching the
            // current tabs.
            Navigator.getInstance().showMain();
        }
    }

    @Override
    protected void onSplashShown(Form splash) {
        // Start of the window that onSplashEntered measures against minSplashDuration.
        splashStartTime = System.currentTimeMillis();
        splash.setLayout(new com.codename1.ui.layouts.BorderLayout());
        splash.setScrollable(false);
        try {
            Resources res = Resources.openLayered("/gui");

            Container container = new Container(new com.codename1.ui.layouts.BorderLayout());

            ServerEnvironment env = ServerEnvironment.getCurrent();
            ImageViewer img = new ImageViewer();
            img.setUIID("ContainerBlack");
            img.setImageInitialPosition(1);
            // splash.png is the default; the two environment checks replace it with their own
            // logo.
            String splash_logo = "splash.png";
            if (env.equals(ServerEnvironment.SILENTRON)) {
                splash_logo = "s-splash.png";
            } else if (env.equals(ServerEnvironment.SILENTRON_OEM)) {
                splash_logo = "s-splash-neutro.png";
            }
            img.setImage(res.getImage(splash_logo));
            // Padding and margin are zeroed on the form, the container and the viewer so the logo
            // fills the screen edge to edge.
            splash.getAllStyles().setPadding(0, 0, 0, 0);
            splash.getAllStyles().setMargin(0, 0, 0, 0);

            container.getAllStyles().setPadding(0, 0, 0, 0);
            container.getAllStyles().setMargin(0, 0, 0, 0);

            img.getAllStyles().setPadding(0, 0, 0, 0);
            img.getAllStyles().setMargin(0, 0, 0, 0);

            container.addComponent("Center", img);
            splash.addComponent("Center", container);

        } catch (IOException ex) {
            // On a resource load failure the stack trace is printed and the splash stays empty.
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the splash screen visible for at least the minimum splash duration.
     */
    @Override
    protected void onSplashEntered(Form splash) {

        Log.p("Exiting splash");
        // Example: if the splash was shown 500 ms ago, the thread sleeps 1500 ms; at 2000 ms or
        // more it does not sleep.
        long splashElapsed = System.currentTimeMillis() - splashStartTime;
        if (splashElapsed < minSplashDuration) {
            long diff = minSplashDuration - splashElapsed;
            try {
                Thread.sleep(diff);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onHomeShown(Form homeForm) {
        // Hardware back is turned off on the home form, while the main and navigation forms turn
        // it on only on Android.
        setHardwareBackEnabled(false);
        homeForm.refreshTheme();
        // When the current environment is not supported, the component named SpanButtonDemo is
        // removed and the content switches to a one-cell grid, so the remaining content fills the
        // pane.
        if (!ServerEnvironment.getCurrent().isSupported()) {

            for (int i = 0; i < homeForm.getContentPane().getComponentCount(); i++) {
                Component cmp = homeForm.getContentPane().getComponentAt(i);
                if (cmp.getName().equalsIgnoreCase("SpanButtonDemo")) {
                    cmp.remove();
                }
            }
            homeForm.getContentPane().setLayout(new com.codename1.ui.layouts.GridLayout(1, 1));
            homeForm.getContentPane().repaint();
        }
    }

    @Override
    protected void onMainShown(final Form f) {
        // Kept so that later language and bookmark events can reach this form's tabs.
        mainForm = f;
        f.refreshTheme();

        Log.p("Rendering main page (beforeMain)");

        // "and" is the platform name checked here for Android; only there is a back command
        // installed, while other platforms have it cleared.
        if (Display.getInstance().getPlatformName().equalsIgnoreCase("and")) {

            setHardwareBackEnabled(true);
            com.codename1.ui.Command backCommand = new com.codename1.ui.Command("Back") {

                public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                    MainFormUtils.goBack();
                }
            };
            f.setBackCommand(backCommand);
            f.refreshTheme();
            f.forceRevalidate();
        } else {
            setHardwareBackEnabled(false);
            f.setBackCommand((com.codename1.ui.Command) null);
        }
        f.getTitleArea().setVisible(false);

        // Every tab starts with its off icon as the normal icon and its on icon as the selected
        // icon, and the selection listener keeps the back title in sync with the active tab.
        Tabs t = getTabs(f);
        t.setTabTitle(Localizer.translate("LBL_TAB_FAVOURITES" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource("favorites-off.png"), 0);
        t.setTabTitle(Localizer.translate("LBL_TAB_OBJECTS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource("objects-off.png"), 1);
        t.setTabTitle(Localizer.translate("LBL_TAB_SETTINGS" + ServerEnvironment.getCurrent().getNameSuffix()), ResourceProvider.getResource("settings_off.png"), 2);
        t.setTabSelectedIcon(0, ResourceProvider.getResource("favorites.png"));
        t.setTabSelectedIcon(1, ResourceProvider.getResource("objects.png"));
        t.setTabSelectedIcon(2, ResourceProvider.getResource("settings.png"));

        t.setDropTarget(false);
        t.addSelectionListener(new com.codename1.ui.events.SelectionListener() {

            public void selectionChanged(final int from, final int to) {
                MainFormUtils.updateBackTitle(to);
            }
        });
        // This assumes the tab bar has at least three children and that each one is a RadioButton;
        // otherwise the casts or getComponentAt(2) fail.
        RadioButton favouritesTab = (RadioButton) t.getTabsContainer().getComponentAt(0);
        RadioButton objectsTab = (RadioButton) t.getTabsContainer().getComponentAt(1);
        RadioButton settingsTab = (RadioButton) t.getTabsContainer().getComponentAt(2);
        // iw holds the favourites tab's preferred height and ih the sum of all three preferred
        // widths. Example: widths 90, 120 and 60 give ih = 270, so each tab becomes 90 wide and iw
        // high, making the three tabs equal.
        int iw = favouritesTab.getPreferredSize().getHeight();
        int ih = favouritesTab.getPreferredSize().getWidth() + objectsTab.getPreferredSize().getWidth() + settingsTab.getPreferredSize().getWidth();
        com.codename1.ui.geom.Dimension gla = new com.codename1.ui.geom.Dimension(ih / 3, iw);
        favouritesTab.setPreferredSize(gla);
        objectsTab.setPreferredSize(gla);
        settingsTab.setPreferredSize(gla);
        favouritesTab.setMinimumSize(gla);
        objectsTab.setMinimumSize(gla);
        settingsTab.setMinimumSize(gla);

        getBackButton(f).addActionListener(new com.codename1.ui.events.ActionListener() {

            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                MainFormUtils.goBack();
            }
        });

        // Releasing on the title toggles the add-central screen: if it or the pairing form is
        // showing, it goes back; otherwise the add-central screen is opened with an exit label.
        getTitle(f).addPointerReleasedListener(new com.codename1.ui.events.ActionListener() {

            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                if (MainFormUtils.getCurrentContainer() instanceof AddCentralScreen || MainFormUtils.getCurrentContainer() instanceof PairingForm) {
                    MainFormUtils.goBack();
                } else {
                    MainFormUtils.addView(new AddCentralScreen(), Localizer.translate("LBL_EXIT"));
                }
            }
        });

        // Applies the icon names last set by onEvent, so the flags show the latest connection and
        // user state.
        Label localRemoteFlag = getLocalRemoteFlag(f);
        localRemoteFlag.setIcon(ResourceProvider.getResource(homeIcon));
        Label connectedUsers = getConnectedUsers(f);
        connectedUsers.setIcon(ResourceProvider.getResource(userIcon));

        // true clears the favourites container and resets MainFormUtils, so the first load always
        // builds a new list panel. The spinner is hidden only after all three tabs are loaded.
        loadFavouritesTab(f, true);
        loadObjectsTab(f);
        loadSettingsTab(f);
        LoadingSpinner.hide();
    }

    @Override
    protected void onMainStarted(Form m) {
        // The title shows the display name of the current central, so a current central must exist
        // when the main form starts.
        MainFormUtils.setFormTitle(m, Central.getCurrent().getDisplayName());

        MainFormUtils.addTopPadding(getHeader());
        MainFormUtils.addBottomPadding(getTabs());
    }

    @Override
    protected void onNavigationStarted(Form m) {
        MainFormUtils.addTopPadding(getNavHeader());
    }

    /**
     * @param isStartingUp Indica che lo sto caricando giusto all'inizializzazione della centrale
     */
    private void loadFavouritesTab(Form main, boolean isStartingUp) {
        // A null form falls back to the one MainFormUtils holds, which is how the bookmark event
        // works before mainForm is set.
        if (main == null) {
            main = MainFormUtils.getMainForm();
        }

        Log.p("Loading favourites tab from " + main.getName());
        // Lookups go through getInstance(), not this. Both refer to the same object unless
        // another SplashForm has been constructed since.
        Container fc = getInstance().getFavoriti(main);
        if (fc == null) {
            Log.p("ERROR: Couldn't find favoritiContainer!!");
        } else {
            fc.setShouldCalcPreferredSize(true);
            // The list is used only to build a model. Entries go in this order: quick-access
            // storage, bookmarked devices, bookmarked scenes, then the optional enable view and
            // device log.
            com.codename1.ui.List model = new com.codename1.ui.List();
            model.addItem(new QuickAccessStorage());

            BookmarkManager bm = BookmarkManager.forCurrentCentral();
            // Without a bookmark manager for the current central, only the fixed entries appear.
            if (bm != null) {
                for (Device d : bm.getBookmarkedDevices()) {
                    model.addItem(d);
                }
                for (Scene s : bm.getBookmarkedScenes()) {
                    model.addItem(s);
                }
            }

            SystemConfiguration conf = SystemConfiguration.getInstance();
            UserProfile user = conf.getUser(Central.getCurrent().getUsername());
            // This unbraced if wraps the next one, so the enable view is added only outside
            // SILENTRON_OEM, with an alarm present and a power user.
            if (ServerEnvironment.getCurrent() != ServerEnvironment.SILENTRON_OEM)
            if (conf.isAlarmPresent() && user != null && user.isPowerUser()) {
                model.addItem(new EnableView());
            }
            if (conf.isAlarmPresent()) {
                model.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, new ArrayList()));
                // Selects the device-log entry, which at this point is the last item, then clears
                // the flag so only one load does this.
                if (removeLastEntry) {
                    model.setSelectedIndex(model.size() - 1);
                    removeLastEntry = false;
                }
            }
            if (isStartingUp) {
                fc.removeAll();
                MainFormUtils.reset();
            }

            // An empty container gets a new panel. Otherwise the existing panel is reused: the
            // first Favorites history entry's view if there is one, else the container's first
            // child, and its model is swapped and its selection cleared.
            if (fc.getComponentCount() == 0) {
                ObjectListPanel list = new ObjectListPanel(model.getModel());
                fc.addComponent("Center", list);
            } else {
                // Ricarichiamo la lista
                List current = MainFormUtils.viewHistory.get("Favorites");
                ObjectListPanel list = null;
                if (current == null || current.isEmpty()) {
                    list = (ObjectListPanel) fc.getComponentAt(0);
                } else {
                    HistoryEntry m = (HistoryEntry) current.get(0);
                    list = (ObjectListPanel) m.getView();
                }
                list.setModel(model.getModel());
                list.select((Integer) null);

            }
            // Revalidating before animateLayout makes the new contents lay out before the short
            // animation.
            fc.revalidate();
            fc.animateLayout(10);
        }
    }

    private void loadObjectsTab(Form main) {
        if (main == null) {
            main = MainFormUtils.getMainForm();
        }
        Log.p("Loading objects tab");
        // Any dialog showing at this point is closed before the objects tab is rebuilt.
        if (Display.getInstance().getCurrent() instanceof Dialog) {
            ((Dialog) Display.getInstance().getCurrent()).dispose();
        }

        final Container oc = getInstance().getObjects(main);
        if (oc != null) {
            SystemConfiguration conf = SystemConfiguration.getInstance();
            List types = conf.getDeviceTypesInUse();
            // This sorts the list returned by getDeviceTypesInUse. The order is case-sensitive by
            // name, and a null name throws.
            Collections.sort(types, new Comparator() {

                public int compare(Object o1, Object o2) {
                    // The Object overload casts and forwards to the typed overload, which is what
                    // the sort calls.
                    return compare((DeviceType) o1, (DeviceType) o2);
                }

                public int compare(DeviceType o1, DeviceType o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            final com.codename1.ui.List model = new com.codename1.ui.List();
            // Device-type and scene screens are always added; room and exposition screens only
            // when the configuration has at least one in use.
            model.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceType, types));
            model.addItem(new ScreenSpec(ScreenSpec.ScreenType.Scene, conf.getScenes()));
            if (conf.getRoomsInUse().size() > 0) {
                model.addItem(new ScreenSpec(ScreenSpec.ScreenType.Room, conf.getRoomsInUse()));
            }
            if (conf.getExpositionsInUse().size() > 0) {
                model.addItem(new ScreenSpec(ScreenSpec.ScreenType.Exposition, conf.getExpositionsInUse()));
            }
            // The same rebuild runs either directly or inside a Runnable, depending on Display.getInstance().isEdt().
            // Both branches must stay identical.
            if (Display.getInstance().isEdt()) {
                oc.removeAll();
                ObjectListPanel op = new ObjectListPanel(model.getModel());
                oc.addComponent("Center", op);
            } else {
                // Off the UI thread, the rebuild is queued, so this method returns before the
                // container has its new panel.
                Display.getInstance().callSerially(new Runnable() {

                    public void run() {
                        oc.removeAll();
                        ObjectListPanel op = new ObjectListPanel(model.getModel());
                        oc.addComponent("Center", op);
                    }
                });
            }

        } else {
            Log.p("objectsContainer is NULL!!!");
        }
    }

    /**
     * Same pattern as the objects tab: replace the container contents with a new settings view,
     * directly on the UI thread or queued otherwise. A missing container is skipped without
     * logging.
     */
    private void loadSettingsTab(Form main) {
        if (main == null) {
            main = MainFormUtils.getMainForm();
        }
        Log.p("Loading settings tab");
        final Container sc = getInstance().getSettings(main);
        if (sc != null) {

            if (Display.getInstance().isEdt()) {
                sc.removeAll();
                sc.addComponent("Center", new SettingsView());
            } else {
                Display.getInstance().callSerially(new Runnable() {

                    public void run() {
                        sc.removeAll();
                        sc.addComponent("Center", new SettingsView());
                    }
                });
            }

        }
    }

    @Override
    protected void onSpanButtonNewConfPressed(Component source, com.codename1.ui.events.ActionEvent evt) {
        // The new-configuration button starts pairing through the navigator, while the demo button
        // hands off to the central manager's demo pairing.
        Navigator.getInstance().showPairing(false, true);
    }

    @Override
    protected void onSpanButtonDemoPressed(Component source, com.codename1.ui.events.ActionEvent evt) {
        CentralManager.getInstance().startDemoPairing();
    }

    @Override
    protected void onNavigationShown(Form nav) {
        nav.refreshTheme();

        // The old back command is cleared first, then a BackNav command is set on every platform;
        // the hardware back flag is turned on only on Android.
        nav.setBackCommand((com.codename1.ui.Command) null);
        if (Display.getInstance().getPlatformName().equalsIgnoreCase("and")) {
            setHardwareBackEnabled(true);
        } else {
            setHardwareBackEnabled(false);
        }
        com.codename1.ui.Command backCommand = new com.codename1.ui.Command("BackNav") {

            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                NavigationFormUtils.goBack();
            }
        };
        // The on-screen back button and the back command both lead to
        // NavigationFormUtils.goBack(), so both back paths behave the same way.
        getNavBackButton().addActionListener(new com.codename1.ui.events.ActionListener() {

            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                NavigationFormUtils.goBack();
            }
        });
        nav.setBackCommand(backCommand);
        // The theme is refreshed and the form revalidated after the back command is set.
        nav.refreshTheme();
        nav.forceRevalidate();
    }
}
