/*
 * Builds the settings menu as a list of MenuEntry sections: centrals, connection, an optional demo
 * entry, reset and info. The entries are wrapped in a single ScreenSpec of type Settings. That
 * spec is added to a Codename One List only to obtain its model, which ObjectListPanel renders in
 * Center.
 */
package it.nice.hs3.ui.settings;

import com.codename1.ui.Container;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.ui.edit.ObjectListPanel;
import it.nice.hs3.util.Localizer;

import java.util.ArrayList;
import java.util.List;

/**
 * List of section in Settings menu.
 * Provides access to settings functions.
 */
public class SettingsView extends Container {

    public SettingsView() {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        com.codename1.ui.List settingsModel = new com.codename1.ui.List();
        List<MenuEntry> menuList = new ArrayList<MenuEntry>();
        menuList.add(new MenuEntry(MenuEntry.Section.ManageCentrals, Localizer.translate("LBL_MANAGE_CENTRALS")));
        menuList.add(new MenuEntry(MenuEntry.Section.Connection, Localizer.translate("LBL_CONNECTION")));
        // The demo section appears only when the current server environment reports itself as
        // supported; otherwise reset directly follows connection.
        if (ServerEnvironment.getCurrent().isSupported()) {
            menuList.add(new MenuEntry(MenuEntry.Section.Demo, Localizer.translate("LBL_DEMO")));
        }
        menuList.add(new MenuEntry(MenuEntry.Section.Reset, Localizer.translate("LBL_RESET")));
        menuList.add(new MenuEntry(MenuEntry.Section.Info, Localizer.translate("LBL_INFO")));
        // The whole menu is one item in the model, and ObjectListPanel expands the ScreenSpec into
        // the visible entries.
        settingsModel.addItem(new ScreenSpec(ScreenSpec.ScreenType.Settings, menuList));

        ObjectListPanel view = new ObjectListPanel(settingsModel.getModel());
        super.addComponent("Center", view);
    }
}
