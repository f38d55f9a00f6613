/*
 * Keeps one shared, non-modal dialog with an animated progress image and an optional caption,
 * shown and hidden through static calls from any thread. The visible flag records what callers
 * last asked for and is updated at once on the calling thread. Building, relabelling and disposing
 * the dialog run on the EDT, either directly or queued. Each queued step re-checks the flag, so a
 * hide that lands before a queued creation cancels it, and a show that lands before a queued
 * disposal keeps the dialog.
 */
package it.nice.hs3.navigation;

import com.codename1.components.InfiniteProgress;
import com.codename1.io.Log;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.table.TableLayout;
import com.codename1.ui.table.TableLayout.Constraint;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;

import it.nice.hs3.util.ResourceProvider;

/**
 * Dialog showing a loading spinner
 */
public class LoadingSpinner {
    /**
     * Single dialog shared by all callers; null until the first creation runs on the EDT, and null
     * again after dispose.
     */
    static Dialog spinnerForm;
    /**
     * Replaced by a new Label each time a dialog is built with non-empty text; relabelling calls
     * write to whichever instance it holds at that moment.
     */
    static Label spinnerLabel = new Label();
    /**
     * Requested state, not on-screen state: true from a show call until hide, even while the
     * creation is still queued.
     */
    static boolean visible = false;

    /**
     * Show the spinner without text
     */
    public static void show() {
        // Empty text builds the dialog without a caption, since createSpinner adds the label only
        // for non-empty text.
        showWithText("");
    }

    /**
     * Show the spinner with text <code>text</code>
     *
     * @param text the text to show under the loader spinner
     */
    public static void showWithText(final String text) {
        // While already visible, further shows are ignored, text included, so the caption is set
        // only by the first show after a hide.
        if (!visible) {
            boolean isEDT = Display.getInstance().isEdt();
            Log.p("Showing LoadingSpinner " + (isEDT ? "on EDT" : ""));
            // Set before creation is queued so the guard in createSpinner lets it through; a hide
            // before the queued run clears it again and the build is skipped.
            visible = true;
            if (spinnerForm != null) {
                // A dialog still exists, for example one hidden whose queued disposal has not run
                // yet, so only the caption changes, on the EDT.
                if (isEDT) {
                    spinnerLabel.setText(text);
                } else {
                    Display.getInstance().callSerially(new Runnable() {
                        @Override
                        public void run() {
                            spinnerLabel.setText(text);
                        }
                    });
                }
            } else {
                if (isEDT) {
                    createSpinner(text);
                } else {
                    Display.getInstance().callSerially(new Runnable() {
                        @Override
                        public void run() {
                            createSpinner(text);
                        }
                    });
                }
            }


        }
    }

    /**
     * Create the spinner on EDT
     *
     * @param text text to show under spinner
     */
    private static void createSpinner(final String text) {
        // Catches a hide that ran between queuing this call and running it; nothing is built then.
        if (!visible) {
            Log.p("LoadingSpinner dialog not yet visible, skipping");
            return;
        }
        // When two creations were queued back to back, the second finds the dialog built by the
        // first and only updates the caption instead of stacking another dialog.
        if (spinnerForm != null && text != null) {
            spinnerLabel.setText(text);
            return;
        }
        Log.p("New LoadingSpinner created over form : " + (Display.getInstance().getCurrent() != null ? Display.getInstance().getCurrent().getName() : "null"));
        spinnerForm = new Dialog();
        spinnerForm.setName("LoadingSpinner");
        spinnerForm.setUIID("SpinnerContainer");
        spinnerForm.setLayout(new FlowLayout());

        Constraint spinnerConstraint = new Constraint();
        spinnerConstraint.setWidthPercentage(100);
        spinnerConstraint.setHeightPercentage(100);
        spinnerConstraint.setHorizontalAlign(4);
        spinnerConstraint.setVerticalAlign(4);
        InfiniteProgress spinnerImage = new InfiniteProgress();
        spinnerImage.setUIID("InfiniteScroll");
        spinnerImage.setAnimation(ResourceProvider.getResource("spinner.png"));
        spinnerImage.setTickCount(100);
        Container spinnerContainer = new Container(new TableLayout(1, 1));
        spinnerContainer.addComponent(spinnerConstraint, spinnerImage);
        spinnerContainer.setUIID("SpinnerContainer");

        // Text container to show under the spinner
        Container textContainer = new Container(new TableLayout(2, 1));
        Constraint textConstraint = new Constraint();
        textConstraint.setWidthPercentage(80);
        textConstraint.setHeightPercentage(75);
        textConstraint.setHorizontalAlign(4);
        textConstraint.setVerticalAlign(2);

        // The caption label is created and added only for non-empty text; with empty or null text
        // the second container stays empty.
        if (text != null && text.length() > 0) {
            spinnerLabel = new Label(text);
            textContainer.addComponent(textConstraint, spinnerLabel);
        }
        spinnerForm.addComponent(spinnerContainer);
        spinnerForm.addComponent(textContainer);
        // Non-modal, so showPacked returns at once and the caller keeps running while the dialog
        // stays on top.
        spinnerForm.showPacked("Center", false);
    }

    /**
     * Hide the spinner
     */
    public static void hide() {
        // Hides when nothing is shown, or repeated hides, do nothing.
        if (visible) {
            // Cleared before disposal is scheduled, so a creation still queued builds nothing. A show
            // arriving before the deferred dispose runs sets it again, and dispose then keeps the form.
            visible = false;
            Log.p("Hiding LoadingSpinner");
            // On the EDT the dialog is disposed at once; from another thread, disposal waits until
            // the EDT is idle.
            if (Display.getInstance().isEdt()) {
                dispose();
            } else {
                Display.getInstance().callSeriallyOnIdle(new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            }


        }
    }

    /**
     * Dispose the current form if not visible
     */
    private static void dispose() {
        // Re-checks visible so a show arriving between hide and this deferred run keeps the
        // dialog; isInitialized skips disposal when Display is not set up.
        if (spinnerForm != null && !visible && Display.isInitialized()) {
            spinnerForm.dispose();
            // Cleared so the next show builds a fresh dialog instead of relabelling this one.
            spinnerForm = null;
            Log.p("LoadingSpinner disposed");

        }
    }

}
