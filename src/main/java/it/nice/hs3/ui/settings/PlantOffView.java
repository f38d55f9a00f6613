/*
 * Shows a title panel and a single play button. Pressing the button asks CentralManager to start
 * demo pairing. The view gives no other feedback itself.
 */
package it.nice.hs3.ui.settings;

import com.codename1.ui.Button;
import com.codename1.ui.Container;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

public class PlantOffView extends Container {

    public PlantOffView(MenuEntry menuEntry) {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel panel = new ObjectPanel(null, "impianto_off.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.addComponent("North", panel);

        Button demoButton = new Button(Localizer.translate("LBL_PLAY"));
        demoButton.setUIID("ButtonCommand");
        demoButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                // Whatever screen change follows comes from CentralManager, not from this view.
                CentralManager.getInstance().startDemoPairing();
            }});

        super.addComponent("Center", demoButton);
    }
}
