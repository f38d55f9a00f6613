/*
 * Shows one scene as a screen: an optional header panel whose action opens a ScheduleEditor for
 * the scene, and a play button that runs the scene on the central. Pressing play swaps the
 * button's container for a spinner container, then sends the scene command. Either response
 * callback swaps the button back. Both containers are final locals captured by the listeners and
 * passed to the two private helpers. Those helpers are the only code that moves the spinner on or
 * off screen, so the spinner stays visible until one of the callbacks runs.
 */
package it.nice.hs3.scenes.schedule;

import com.codename1.io.Log;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;

import it.nice.hs3.central.Scene;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

public class SceneView extends Container {

    /**
     * showBack decides whether the header panel is built at all; showEdit is passed on to that
     * panel. The scene is captured by both the header action and the play action.
     */
    public SceneView(final Scene scene, boolean showBack, boolean showEdit) {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        requestFocus();
        Log.p("New SceneView instantiated");

        if (showBack) {
            ObjectPanel controls = new ObjectPanel(
                    new com.codename1.ui.events.ActionListener() {
                        @Override
                        public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                            // The header action pushes a schedule editor for this same scene onto
                            // the main form, with a short cancel label for going back.
                            MainFormUtils.addView(new ScheduleEditor(scene), Localizer.translate("LBL_CANCEL_SHORT"));
                        }
                    }
                    , "scenari.png", showEdit
            );
            controls.setTitle(scene.getTitle());
            // The header is added only when showBack is true; otherwise Center is the only region
            // filled.
            super.addComponent("North", controls);
        }

        final Container buttonContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        // Only buttonContainer is placed in Center here; spinnerContainer, holding the spinner, reaches the
        // screen only through transitionTo.
        final Container spinnerContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
        final Button playButton = new Button(Localizer.translate("LBL_PLAY"));
        playButton.setUIID("ButtonCommand");
        playButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                // The spinner is swapped in before the command is sent, so the user sees progress
                // at once and cannot press play again while it is on screen.
                transitionTo(buttonContainer, spinnerContainer);
                // The trailing false is passed through to sendSceneCommand unchanged; the listener
                // is the only path that restores the button.
                CommandHandler.getInstance().sendSceneCommand(scene, new ResponseListener() {
                    @Override
                    public void onResult(ErrorCode error) {
                        // An error result also restores the play button, so a failed command
                        // leaves the screen usable.
                        transitionBack(buttonContainer, spinnerContainer);
                    }

                    @Override
                    public void onResponse(CommandResponse response) {
                        // A normal response restores the play button exactly like the error path.
                        transitionBack(buttonContainer, spinnerContainer);
                    }
                }, false);
            }});

        // The play button fills its own BorderLayout container, so the whole container can be
        // swapped as one unit by replace.
        buttonContainer.addComponent("Center", playButton);
        super.addComponent("Center", buttonContainer);

        // The spinner is built after the button container is already placed; it only needs to
        // exist in spinnerContainer before the first press.
        com.codename1.components.InfiniteProgress spinner = new com.codename1.components.InfiniteProgress();
        spinner.setUIID("InfiniteScroll");
        spinner.setAnimation(ResourceProvider.getResource("spinner.png"));
        spinner.setTickCount(100);

        // A single-cell table constraint covering 100% of width and height lets the spinner take
        // the whole area that the button container occupied.
        com.codename1.ui.table.TableLayout.Constraint spinnerConstraint = new com.codename1.ui.table.TableLayout.Constraint();
        spinnerConstraint.setWidthPercentage(100);
        spinnerConstraint.setHeightPercentage(100);
        spinnerConstraint.setHorizontalAlign(4);
        spinnerConstraint.setVerticalAlign(4);

        spinnerContainer.addComponent(spinnerConstraint, spinner);
    }

    // Replaces the play button with the spinner while the command runs
    private void transitionTo(Container buttonContainer, Container spinnerContainer) {
        // replace needs buttonContainer to be a current child of this view; the empty transition
        // makes the swap instant with no animation.
        replace(buttonContainer, spinnerContainer, com.codename1.ui.animations.CommonTransitions.createEmpty());
    }

    // Puts the play button back in place of the spinner
    private void transitionBack(Container buttonContainer, Container spinnerContainer) {
        // This is the reverse swap, so spinnerContainer must be the child currently in place,
        // which holds after transitionTo has run.
        replace(spinnerContainer, buttonContainer, com.codename1.ui.animations.CommonTransitions.createEmpty());
    }

}
