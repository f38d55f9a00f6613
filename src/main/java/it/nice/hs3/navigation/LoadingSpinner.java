package it.nice.hs3.navigation;

import com.codename1.f.b_2;
import com.codename1.h.k;
import com.codename1.p.aa;
import com.codename1.p.e.e;
import com.codename1.p.h.a_2;
import com.codename1.p.h.a_2.a_3;
import com.codename1.p.n;
import com.codename1.p.p;
import com.codename1.p.q;

import it.nice.hs3.util.ResourceProvider;

/**
 * Dialog showing a loading spinner
 */
public class LoadingSpinner {
    /**
     * Single shared spinner form. It is null until createSpinner builds it, and null again after
     * dispose.
     */
    static p spinnerForm;
    static aa spinnerLabel = new aa();
    /**
     * Tracks the requested state, not the form itself: true from showWithText until hide, even
     * while creation is still queued.
     */
    static boolean visible = false;

    /**
     * Show the spinner without text
     */
    public static void show() {
        showWithText("");
    }

    /**
     * Show the spinner with text <code>text</code>
     *
     * @param text the text to show under the loader spinner
     */
    public static void showWithText(final String text) {
        // While already visible, the call is ignored entirely, so a second call does not change
        // the text of a shown spinner.
        if (!visible) {
            boolean isEDT = q.c().g();
            k.a("Showing LoadingSpinner " + (isEDT ? "on EDT" : ""));
            // Set before the form is built so that the visibility check in createSpinner passes
            // when the queued runnable runs.
            visible = true;
            if (spinnerForm != null) {
                if (isEDT) {
                    spinnerLabel.b(text);
                } else {
                    q.c().a(new Runnable() {
                        @Override
                        public void run() {
                            spinnerLabel.b(text);
                        }
                    });
                }
            } else {
                if (isEDT) {
                    createSpinner(text);
                } else {
                    q.c().a(new Runnable() {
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
        if (!visible) {
            k.a("LoadingSpinner dialog not yet visible, skipping");
            return;
        }
        // Reuses the existing form and only swaps the label text. show() passes the empty string,
        // not null, so it also takes this path.
        if (spinnerForm != null && text != null) {
            spinnerLabel.b(text);
            return;
        }
        k.a("New LoadingSpinner created over form : " + (q.c().z() != null ? q.c().z().bD() : "null"));
        spinnerForm = new p();
        spinnerForm.h("LoadingSpinner");
        spinnerForm.a_("SpinnerContainer");
        spinnerForm.a(new e());

        a_3 spinnerConstraint = new a_3();
        spinnerConstraint.c(100);
        spinnerConstraint.d(100);
        spinnerConstraint.e(4);
        spinnerConstraint.f(4);
        b_2 spinnerImage = new b_2();
        spinnerImage.a_("InfiniteScroll");
        spinnerImage.a(ResourceProvider.getResource("spinner.png"));
        spinnerImage.t(100);
        n spinnerContainer = new n(new a_2(1, 1));
        spinnerContainer.a(spinnerConstraint, spinnerImage);
        spinnerContainer.a_("SpinnerContainer");

        // Text container to show under the spinner
        n textContainer = new n(new a_2(2, 1));
        a_3 textConstraint = new a_3();
        textConstraint.c(80);
        textConstraint.d(75);
        textConstraint.e(4);
        textConstraint.f(2);

        // A label is created and placed only for non-empty text. It replaces the shared one so
        // that later text updates reach this form's label.
        if (text != null && text.length() > 0) {
            spinnerLabel = new aa(text);
            textContainer.a(textConstraint, spinnerLabel);
        }
        spinnerForm.a(spinnerContainer);
        spinnerForm.a(textContainer);
        spinnerForm.b("Center", false);
    }

    /**
     * Hide the spinner
     */
    public static void hide() {
        if (visible) {
            // Cleared before disposal is scheduled, so a creation still queued builds nothing. A show
            // arriving before the deferred dispose runs sets it again, and dispose then keeps the form.
            visible = false;
            k.a("Hiding LoadingSpinner");
            if (q.c().g()) {
                dispose();
            } else {
                q.c().d(new Runnable() {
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
        if (spinnerForm != null && !visible && q.b()) {
            spinnerForm.ci();
            // Nulled so the next show builds a fresh form instead of updating this one.
            spinnerForm = null;
            k.a("LoadingSpinner disposed");

        }
    }

}
