/*
 * Shows the paired centrals as a toggle list that marks which one is the preset central, under a
 * header titled with the preset label. Each central from CentralManager is wrapped in a Toggle
 * that starts on only when its id equals the stored preset id.
 */
package it.nice.hs3.ui.central;

import com.codename1.ui.Container;

import it.nice.hs3.central.Central;
import it.nice.hs3.central.ConnectionSettings;
import it.nice.hs3.central.Toggle;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

import java.util.ArrayList;
import java.util.List;

public class PresetCentralScreen extends Container {
    private ItemList presetList;

    public PresetCentralScreen(){
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel header = new ObjectPanel(null, "centrals.PNG", false);
        header.setTitle(Localizer.translate("LBL_PRESET_CENTRAL"));
        header.setFunctionVisible(false);
        header.setEditVisible(false);

        String id = ConnectionSettings.getPresetCentralId();
        List<Central> items = CentralManager.getInstance().getCentrals();
        List toggles = new ArrayList<>();

        for (Central central: items) {
            // The comparison calls equals on the central's id, so if the stored preset id is null,
            // every toggle starts off.
            Toggle toggle = new Toggle(central.getId().equals(id), central);
            toggles.add(toggle);
        }

        ListElementContainer renderer = new ListElementContainer(true);
        presetList = new ItemList(toggles,renderer);

        addComponent("North", header);
        addComponent("Center", presetList);
    }
}
