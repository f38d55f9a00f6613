package it.nice.hs3.ui.settings;

import com.codename1.h.q;
import com.codename1.p.d_2;
import com.codename1.p.n;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

/**
 * Settings screen explaining the reset, with an OK button that asks for confirmation.
 */
public class ResetView extends n {

    public ResetView(MenuEntry menuEntry) {
        super.a(new com.codename1.p.e.a_2());
        ObjectPanel panel = new ObjectPanel(null, "reset.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        n infoContainer = new n();
        infoContainer.a_("ContainerEdit");
        final com.codename1.f.e info = new com.codename1.f.e(Localizer.translate("LBL_RESET_INFO"));
        info.a("LabelInfo");
        infoContainer.a(info);
        final d_2 okButton = new d_2(Localizer.translate("LBL_OK"));
        okButton.a_("SaveButton");
        okButton.v(4);
        okButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                askReset();
            }});

        super.a("North", panel);
        super.a("Center", infoContainer);
        super.a("South", okButton);
        // Padding is added after the panel and button have been placed in the view.
        MainFormUtils.addTopPadding(panel);
        MainFormUtils.addBottomPadding(okButton);
    }

    /**
     * Builds the confirmation dialog. Yes wipes app data and goes home; No just navigates back.
     */
    private void askReset() {
        n dialog = new n(new com.codename1.p.e.a_2());

        com.codename1.f.e text = new com.codename1.f.e(Localizer.translate("LBL_ASK_RESET"));
        text.a("LabelDelete");
        n textContainer = new n(new com.codename1.p.h.a_2(1, 1));
        textContainer.a_("ButtonCommand");
        com.codename1.p.h.a_2.a_3 constraint = new com.codename1.p.h.a_2.a_3();
        constraint.d(100);
        constraint.c(100);
        constraint.e(4);
        constraint.f(4);
        textContainer.a(constraint, text);

        dialog.a("Center", textContainer);

        d_2 yesButton = new d_2(Localizer.translate("LBL_YES"));
        yesButton.a_("SaveButton");
        yesButton.v(4);
        yesButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                // Delete all app data
                q.a().c();
                // Also clear the bookmarks of the current central
                if (BookmarkManager.forCurrentCentral() != null) {
                    BookmarkManager.forCurrentCentral().clearAll();
                }
                // The configuration is reset after storage and bookmarks are cleared, and home is
                // shown last, so it is built from the reset state.
                SystemConfiguration.reset();
                Navigator.getInstance().showHome();
            }});

        d_2 noButton = new d_2(Localizer.translate("LBL_NO"));
        noButton.a_("DeleteButton");
        noButton.v(4);
        noButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                Navigator.getInstance().goBack();
            }});

        n btnContainer = new n(new com.codename1.p.e.d(1, 2));
        // No is added before Yes, which fixes their order in the container.
        btnContainer.a(noButton);
        btnContainer.a(yesButton);
        dialog.a("South", btnContainer);
        MainFormUtils.addBottomPadding(noButton);
        MainFormUtils.addBottomPadding(yesButton);

        Navigator.getInstance().showContainer(dialog, true);
    }
}
