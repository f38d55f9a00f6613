/*
 * Shows an enable button and a disable button stacked in a two-row grid. Either button first asks
 * for a PIN through the Navigator. If the entered text matches the current central's password, an
 * alarm status command is sent: true for enable, false for disable. Any other text shows the
 * ERR_501 message and sends nothing.
 */
package it.nice.hs3.ui.settings;

import com.codename1.ui.Button;
import com.codename1.ui.Container;

import it.nice.hs3.central.Central;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.util.Localizer;

public class EnableView extends Container {

    public EnableView() {
        // The grid has two rows and one column, so the two buttons split the height equally, with
        // enable above disable in the order they are added.
        super.setLayout(new com.codename1.ui.layouts.GridLayout(2, 1));

        Button enableButton = new Button(Localizer.translate("LBL_ENABLE"));
        enableButton.setUIID("ButtonCommand1");
        enableButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                Navigator.getInstance().showPin(new TextActionListener() {
                    @Override
                    public void onActionText(String value) {
                        // String.equals makes the check exact and case-sensitive;
                        // Central.getCurrent() must return a central by the time the PIN is
                        // submitted.
                        if (value.equals(Central.getCurrent().getPassword())) {
                            // A null listener is passed, so this view does not react to the
                            // outcome of the command.
                            CommandHandler.getInstance().sendAlarmStatus(true, null);
                        }
                        else {
                            Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_501"));
                        }
                    }

                    @Override
                    public void onAction() {
                        // Not used
                    }
                });
            }
        });

        Button disableButton = new Button(Localizer.translate("LBL_DISABLE"));
        disableButton.setUIID("ButtonCommand2");
        disableButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                Navigator.getInstance().showPin(new TextActionListener() {
                    @Override
                    public void onActionText(String value) {
                        if (value.equals(Central.getCurrent().getPassword())) {
                            // This is the same check as the enable path, differing only in the
                            // false status sent.
                            CommandHandler.getInstance().sendAlarmStatus(false, null);
                        }
                        else {
                            Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_501"));
                        }
                    }

                    @Override
                    public void onAction() {
                        // Not used
                    }
                });
            }
        });

        super.addComponent(enableButton);
        super.addComponent(disableButton);
    }

}
