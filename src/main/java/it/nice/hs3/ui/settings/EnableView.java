package it.nice.hs3.ui.settings;

import com.codename1.p.d_2;
import com.codename1.p.n;

import it.nice.hs3.central.Central;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.util.Localizer;

/**
 * Two buttons that switch the alarm on or off after the user types the current central's password.
 */
public class EnableView extends n {

    public EnableView() {
        super.a(new com.codename1.p.e.d(2, 1));

        d_2 enableButton = new d_2(Localizer.translate("LBL_ENABLE"));
        enableButton.a_("ButtonCommand1");
        enableButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                Navigator.getInstance().showPin(new TextActionListener() {
                    @Override
                    public void onActionText(String value) {
                        // The alarm is enabled only when the typed text matches the password
                        // exactly. A mismatch shows ERR_501 and sends nothing.
                        if (value.equals(Central.getCurrent().getPassword())) {
                            // A null listener is passed, so nothing here reacts to the command's
                            // result.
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

        d_2 disableButton = new d_2(Localizer.translate("LBL_DISABLE"));
        disableButton.a_("ButtonCommand2");
        disableButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                Navigator.getInstance().showPin(new TextActionListener() {
                    @Override
                    public void onActionText(String value) {
                        // The same password check as enabling; only a match sends the disable
                        // status.
                        if (value.equals(Central.getCurrent().getPassword())) {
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

        super.a(enableButton);
        super.a(disableButton);
    }

}
