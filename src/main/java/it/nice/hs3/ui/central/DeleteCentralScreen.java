package it.nice.hs3.ui.central;

import com.codename1.p.d_2;
import com.codename1.p.n;

import it.nice.hs3.central.Central;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

/**
 * Asks the user to confirm removal of one central, then navigates based on what remains.
 */
public class DeleteCentralScreen extends n {
    public DeleteCentralScreen(Central central) {
        a(new com.codename1.p.e.a_2());
        String text = Localizer.translate("LBL_ASK_DELETE_CENTRAL");
        // The translated text must contain "%s". Its first occurrence is replaced by the display
        // name, so "Delete %s?" with "Home" becomes "Delete Home?".
        int index = text.indexOf("%s");

        String before = text.substring(0, index);
        String after = text.substring(index + 2, text.length());
        text = before + central.getDisplayName() + after;

        com.codename1.f.e ask = new com.codename1.f.e(text);
        ask.a("LabelDelete");

        n askPanel = new n(new com.codename1.p.h.a_2(1, 1));
        askPanel.a_("ContainerCentralDelete");

        com.codename1.p.h.a_2.a_3 constraint = new com.codename1.p.h.a_2.a_3();
        constraint.d(100);
        constraint.c(100);
        constraint.e(4);
        constraint.f(4);
        askPanel.a(constraint, ask);

        a("Center", askPanel);

        d_2 yes = new d_2(Localizer.translate("LBL_YES"));
        yes.a_("SaveButton");
        yes.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                // This is checked before removeCentral so the decision reflects the state before
                // deletion.
                boolean isCurrent = false;
                if (Central.getCurrent() != null && Central.getCurrent().getId().equals(central.getId()))
                    isCurrent = true;

                CentralManager.getInstance().removeCentral(central);
                // If centrals remain and a non-current one was deleted, go back. If the current
                // one was deleted, show the central list. If none remain, show home.
                if (!CentralManager.getInstance().getCentrals().isEmpty()) {
                    if (isCurrent == false)
                        Navigator.getInstance().goBack();
                    else
                        Navigator.getInstance().showCentralList();
                } else {
                    Navigator.getInstance().showHome();
                }
            }
        });

        d_2 no = new d_2(Localizer.translate("LBL_NO"));
        no.a_("DeleteButton");
        no.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                Navigator.getInstance().goBack();
            }
        });

        n southPanel = new n(new com.codename1.p.e.d(1, 2));
        southPanel.a(no);
        southPanel.a(yes);

        a("South", southPanel);

        MainFormUtils.addBottomPadding(no);
        MainFormUtils.addBottomPadding(yes);
    }
}
