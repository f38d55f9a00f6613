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
            super.a("North", controls);
        }

        final n buttonContainer = new n(new com.codename1.p.e.a_2());
        // Only buttonContainer is placed in Center here; spinnerContainer, holding the spinner, reaches the
        // screen only through transitionTo.
        final n spinnerContainer = new n(new com.codename1.p.h.a_2(1, 1));
        final d_2 playButton = new d_2(Localizer.translate("LBL_PLAY"));
        playButton.a_("ButtonCommand");
        playButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                // The swap happens before the command is sent, so the spinner is already showing
                // while the request is in flight.
                transitionTo(buttonContainer, spinnerContainer);
                CommandHandler.getInstance().sendSceneCommand(scene, new ResponseListener() {
                    @Override
                    public void onResult(ErrorCode error) {
                        // The button comes back on an error as well as on a response. If neither
                        // callback ever fires, the spinner stays.
                        transitionBack(buttonContainer, spinnerContainer);
                    }

                    @Override
                    public void onResponse(CommandResponse response) {
                        transitionBack(buttonContainer, spinnerContainer);
                    }
                }, false);
            }});

        buttonContainer.a("Center", playButton);
        super.a("Center", buttonContainer);

        com.codename1.f.b_2 spinner = new com.codename1.f.b_2();
        spinner.a_("InfiniteScroll");
        spinner.a(ResourceProvider.getResource("spinner.png"));
        spinner.t(100);

        com.codename1.p.h.a_2.a_3 spinnerConstraint = new com.codename1.p.h.a_2.a_3();
        spinnerConstraint.c(100);
        spinnerConstraint.d(100);
        spinnerConstraint.e(4);
        spinnerConstraint.f(4);

        spinnerContainer.a(spinnerConstraint, spinner);
    }

    // Replaces the play button with the spinner while the command runs
    private void transitionTo(n buttonContainer, n spinnerContainer) {
        b(buttonContainer, spinnerContainer, com.codename1.p.a.d.c());
    }

    // Puts the play button back in place of the spinner
    private void transitionBack(n buttonContainer, n spinnerContainer) {
        b(spinnerContainer, buttonContainer, com.codename1.p.a.d.c());
    }

}
