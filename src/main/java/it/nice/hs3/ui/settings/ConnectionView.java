/*
 * Shows a title panel over a fixed list of three connection modes: automatic, manual and preset.
 * Each mode is a ConnectionSettings item pairing a translated label with its mode constant. The
 * list is built once and not refreshed.
 */
package it.nice.hs3.ui.settings;

import com.codename1.ui.Container;

import it.nice.hs3.central.ConnectionSettings;
import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

import java.util.ArrayList;
import java.util.List;

public class ConnectionView extends Container {

    public ConnectionView(MenuEntry menuEntry) {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel panel = new ObjectPanel(null, "connection.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.addComponent("North", panel);

        List<Object> items = new ArrayList<Object>();
        // The order added here is the order shown, so auto is always first and preset last.
        items.add(new ConnectionSettings(Localizer.translate("LBL_AUTO"), ConnectionSettings.MODE_AUTO));
        items.add(new ConnectionSettings(Localizer.translate("LBL_MANUAL"), ConnectionSettings.MODE_MANUAL));
        items.add(new ConnectionSettings(Localizer.translate("LBL_PRESET"), ConnectionSettings.MODE_PRESET));

        super.addComponent("Center", new ItemList(items, new ListElementContainer(true)));
    }

}
