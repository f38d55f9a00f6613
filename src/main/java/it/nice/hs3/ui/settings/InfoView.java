/*
 * Shows a title panel over eight info rows, each a translated label whose key ends with the
 * current server environment's name suffix. The second row appends the AppVersion display
 * property, which falls back to "1.0". Pressing that version label counts taps. Every third tap
 * toggles the log level and stores it in Preferences under "logLevel", and the label colour marks
 * which level is active.
 */
package it.nice.hs3.ui.settings;

import com.codename1.io.Log;
import com.codename1.io.Preferences;
import com.codename1.ui.Label;
import com.codename1.ui.Container;
import com.codename1.ui.Display;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

public class InfoView extends Container {
    /**
     * The counter is static, so it is shared by all InfoView instances and keeps counting when the
     * view is closed and reopened.
     */
    private static int tapCount;
    public InfoView(MenuEntry menuEntry) {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel panel = new ObjectPanel(null, "infos.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.addComponent("North", panel);
        // The suffix selects a different set of translation keys per environment; an empty suffix
        // uses the plain LBL_INFO_ROWnn keys.
        final String stageSuffix = ServerEnvironment.getCurrent().getNameSuffix();
        final String version = Display.getInstance().getProperty("AppVersion", "1.0");
        Container infoContainer = new Container(new com.codename1.ui.layouts.BoxLayout(2));
        Label row1 = new Label(Localizer.translate("LBL_INFO_ROW01" + stageSuffix));
        row1.setUIID("LabelInfo");
        infoContainer.addComponent(row1);
        final Label versionLabel = new Label(Localizer.translate("LBL_INFO_ROW02" + stageSuffix) + version);
        versionLabel.addPointerPressedListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                // Every third tap toggles the log level between DEBUG and INFO
                tapCount++;
                // Taps 1 and 2 do nothing and tap 3 toggles. Taps 4 and 5 do nothing and tap 6
                // toggles back, and so on.
                if (tapCount % 3 == 0) {
                    // Any level other than 1 counts as not debug, so the first toggle always
                    // switches to level 1, the level the log message calls DEBUG.
                    if (Log.getLevel() != 1) {
                        Log.setLevel(1);
                        // The level is stored in Preferences as well as applied, so it can outlive
                        // this session.
                        Preferences.set("logLevel", 1);
                        Log.p("Log level set to DEBUG");
                        // Red text marks the debug level on the label itself, so the state can be
                        // seen without reading the log.
                        versionLabel.getAllStyles().setFgColor(0xff0000);
                        versionLabel.repaint();
                    }
                    else {
                        Log.setLevel(2);
                        Preferences.set("logLevel", 2);
                        // The message is logged with level 2 to match the INFO level just set.
                        Log.p("Log level set to INFO", 2);
                        versionLabel.getAllStyles().setFgColor(0x000000);
                        versionLabel.repaint();
                    }
                }
            }
        });
        versionLabel.setUIID("LabelInfo");
        infoContainer.addComponent(versionLabel);
        Label row3 = new Label(Localizer.translate("LBL_INFO_ROW03" + stageSuffix));
        row3.setUIID("LabelInfo");
        infoContainer.addComponent(row3);
        Label row4 = new Label(Localizer.translate("LBL_INFO_ROW04" + stageSuffix));
        row4.setUIID("LabelInfo");
        infoContainer.addComponent(row4);
        Label row5 = new Label(Localizer.translate("LBL_INFO_ROW05" + stageSuffix));
        row5.setUIID("LabelInfo");
        infoContainer.addComponent(row5);
        Label row6 = new Label(Localizer.translate("LBL_INFO_ROW06" + stageSuffix));
        row6.setUIID("LabelInfo");
        infoContainer.addComponent(row6);
        Label row7 = new Label(Localizer.translate("LBL_INFO_ROW07" + stageSuffix));
        row7.setUIID("LabelInfo");
        infoContainer.addComponent(row7);
        Label row8 = new Label(Localizer.translate("LBL_INFO_ROW08" + stageSuffix));
        row8.setUIID("LabelInfo");
        infoContainer.addComponent(row8);
        super.addComponent("Center", infoContainer);
    }

}
