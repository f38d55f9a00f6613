/*
 * Lists the paired centrals under a title panel, with a synthetic "add central" entry always
 * first. The view registers itself on the event bus in its constructor. When a
 * PAIRED_CENTRALS_CHANGED event arrives, it drops the current list and builds a new one from
 * CentralManager.
 */
package it.nice.hs3.ui.settings;

import com.codename1.ui.Container;

import it.nice.hs3.central.Central;
import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.BusListener;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

import java.util.ArrayList;
import java.util.List;

public class CentralListView extends Container implements BusListener {
    /**
     * Holds the list currently in Center so reload can remove exactly that component before adding
     * its replacement.
     */
    private ItemList centralList;

    public CentralListView(MenuEntry menuEntry) {
        // replaceListener is called before the list is built, so a change event can only reach a
        // view that is already registered.
        EventBus.getInstance().replaceListener(this);
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel panel = new ObjectPanel(null, "impianto_choose.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.addComponent("North", panel);
        populate();
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        if (busEvent.getType().equals(BusEvent.PAIRED_CENTRALS_CHANGED)) {
            reload();
        }
    }

    private void reload() {
        // The old list is removed first; otherwise populate would add a second component to the
        // Center region.
        removeComponent(centralList);
        populate();
        revalidate();
    }

    private void populate() {
        List<Object> items = new ArrayList<Object>();
        // A placeholder Central with empty fields and the translated "add" label stands for the
        // add action at index 0, ahead of the real centrals.
        items.add(new Central("", Localizer.translate("LBL_ADD_CENTRAL"), "New", "", "", "", ""));
        items.addAll(CentralManager.getInstance().getCentrals());
        centralList = new ItemList(items, new ListElementContainer(true));
        super.addComponent("Center", centralList);
    }
}
