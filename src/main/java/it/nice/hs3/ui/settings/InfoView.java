package it.nice.hs3.ui.settings;

import com.codename1.h.k;
import com.codename1.h.p;
import com.codename1.p.aa;
import com.codename1.p.n;
import com.codename1.p.q;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

public class InfoView extends n {
    /**
     * Static, so taps add up across InfoView instances. For example, two taps, leave, reopen, and
     * one more tap toggles the level.
     */
    private static int tapCount;
    public InfoView(MenuEntry menuEntry) {
        super.a(new com.codename1.p.e.a_2());
        ObjectPanel panel = new ObjectPanel(null, "infos.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.a("North", panel);
        // The suffix is appended to every row key, so each server environment needs its own
        // LBL_INFO_ROW01 to 08 keys.
        final String stageSuffix = ServerEnvironment.getCurrent().getNameSuffix();
        // Falls back to "1.0" when no AppVersion property is set.
        final String version = q.c().a("AppVersion", "1.0");
        n infoContainer = new n(new com.codename1.p.e.b_2(2));
        aa row1 = new aa(Localizer.translate("LBL_INFO_ROW01" + stageSuffix));
        row1.a_("LabelInfo");
        infoContainer.a(row1);
        // Final because the tap listener recolours this label. The version text follows the
        // translated row text.
        final aa versionLabel = new aa(Localizer.translate("LBL_INFO_ROW02" + stageSuffix) + version);
        versionLabel.c(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                // Every third tap toggles the log level between DEBUG and INFO
                tapCount++;
                if (tapCount % 3 == 0) {
                    // Any level other than 1 switches to 1, so a level that starts at something
                    // else goes to DEBUG first. The same value is stored under "logLevel", and the
                    // row turns red for DEBUG or black for INFO.
                    if (k.f() != 1) {
                        k.a(1);
                        p.a("logLevel", 1);
                        k.a("Log level set to DEBUG");
                        versionLabel.V().e(0xff0000);
                        versionLabel.aR();
                    }
                    else {
                        k.a(2);
                        p.a("logLevel", 2);
                        k.a("Log level set to INFO", 2);
                        versionLabel.V().e(0x000000);
                        versionLabel.aR();
                    }
                }
            }
        });
        versionLabel.a_("LabelInfo");
        infoContainer.a(versionLabel);
        aa row3 = new aa(Localizer.translate("LBL_INFO_ROW03" + stageSuffix));
        row3.a_("LabelInfo");
        infoContainer.a(row3);
        aa row4 = new aa(Localizer.translate("LBL_INFO_ROW04" + stageSuffix));
        row4.a_("LabelInfo");
        infoContainer.a(row4);
        aa row5 = new aa(Localizer.translate("LBL_INFO_ROW05" + stageSuffix));
        row5.a_("LabelInfo");
        infoContainer.a(row5);
        aa row6 = new aa(Localizer.translate("LBL_INFO_ROW06" + stageSuffix));
        row6.a_("LabelInfo");
        infoContainer.a(row6);
        aa row7 = new aa(Localizer.translate("LBL_INFO_ROW07" + stageSuffix));
        row7.a_("LabelInfo");
        infoContainer.a(row7);
        aa row8 = new aa(Localizer.translate("LBL_INFO_ROW08" + stageSuffix));
        row8.a_("LabelInfo");
        infoContainer.a(row8);
        super.a("Center", infoContainer);
    }

}
