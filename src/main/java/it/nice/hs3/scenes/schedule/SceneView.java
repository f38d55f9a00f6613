package it.nice.hs3.scenes.schedule;

import com.codename1.h.k;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;

import it.nice.hs3.central.Scene;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

/**
 * Screen for one scene: a play button runs the scene's command, and a spinner stands in for the
 * button until the central answers.
 */
public class SceneView extends n {

    public SceneView(final Scene scene, boolean showBack, boolean showEdit) {
        super.a(new com.codename1.p.e.a_2());
        bk();
        k.a("New SceneView instantiated");

        if (showBack) {
            ObjectPanel controls = new ObjectPanel(
                    new com.codename1.p.b.b_2() {
                        @Override
                        public void a(com.codename1.p.b.a_2 ev) {
                            // The edit action opens the schedule editor for this same scene.
                            MainFormUtils.addView(new ScheduleEditor(scene), Localizer.translate("LBL_CANCEL_SHORT"));
                        }
                    }
                    , "scenari.png", showEdit
            );
            controls.setTitle(scene.getTitle());
            super.a((Object) "North", (l) controls);
        }

        final n cContainer = new n(new com.codename1.p.e.a_2());
        // Only cContainer is placed in Center here; aContainer, holding the spinner, reaches the
        // screen only through transitionTo.
        final n aContainer = new n(new com.codename1.p.h.a_2(1, 1));
        final d_2 cButton = new d_2(Localizer.translate("LBL_PLAY"));
        cButton.a_("ButtonCommand");
        cButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                // The swap happens before the command is sent, so the spinner is already showing
                // while the request is in flight.
                transitionTo(cContainer, aContainer);
                CommandHandler.getInstance().executeDeviceCommand(scene, new ResponseListener() {
                    @Override
                    public void onResult(ErrorCode ev) {
                        // The button comes back on an error as well as on a response. If neither
                        // callback ever fires, the spinner stays.
                        transitionBack(cContainer, aContainer);
                    }

                    @Override
                    public void onResponse(CommandResponse response) {
                        transitionBack(cContainer, aContainer);
                    }
                }, false);
            }});

        cContainer.a((Object) "Center", (l) cButton);
        super.a((Object) "Center", (l) cContainer);

        com.codename1.f.b_2 waitIco = new com.codename1.f.b_2();
        waitIco.a_("InfiniteScroll");
        waitIco.a(ResourceProvider.getResource("spinner.png"));
        waitIco.t(100);

        com.codename1.p.h.a_2.a_3 con = new com.codename1.p.h.a_2.a_3();
        con.c(100);
        con.d(100);
        con.e(4);
        con.f(4);

        aContainer.a(con, waitIco);
    }

    // Replaces the play button with the spinner while the command runs
    private void transitionTo(n fromi, n toi) {
        b(fromi, toi, com.codename1.p.a.d.c());
    }

    // Puts the play button back in place of the spinner
    private void transitionBack(n fromi, n toi) {
        b(toi, fromi, com.codename1.p.a.d.c());
    }

}
