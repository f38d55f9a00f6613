package it.nice.hs3.ui.settings;

import com.codename1.p.d_2;
import com.codename1.p.n;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

/**
 * Settings screen with a single button that starts demo pairing.
 */
public class PlantOffView extends n {

    public PlantOffView(MenuEntry menuEntry) {
        super.a(new com.codename1.p.e.a_2());
        ObjectPanel panel = new ObjectPanel(null, "impianto_off.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.a("North", panel);

        d_2 demoButton = new d_2(Localizer.translate("LBL_PLAY"));
        demoButton.a_("ButtonCommand");
        demoButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                // Each tap calls startDemoPairing again. Nothing here blocks repeated taps.
                CentralManager.getInstance().startDemoPairing();
            }});

        super.a("Center", demoButton);
    }
}
