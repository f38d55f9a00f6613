package it.nice.hs3.util;

import com.codename1.h.k;
import com.codename1.p.aa;
import com.codename1.p.ap;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.p;
import com.codename1.p.q;
import com.codename1.p.v;

import it.nice.hs3.central.HistoryEntry;
import it.nice.smarthome.SplashForm;
import it.nice.hs3.listeners.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities for the main form (buttons and history management).
 *
 */
public class MainFormUtils {

    // The saved form
    private static v currentForm;

    // History is container -> history
    public static Map<String, List> viewHistory = new HashMap<String, List>();

    // Keeps track of title for the previous view, if any
    private static Map<String, String> backTitles = new HashMap<String, String>();

    // Keeps track of visited form names
    private static Map<String, Boolean> visitedForms = new HashMap<String, Boolean>();

    // Last container view name
    private static String lastViewName = "";

    /**
     * Reentrancy flags. A call made while a previous addView or goBackSteps is still running is
     * dropped, not queued.
     */
    private static Boolean addingView = false;
    private static Boolean navigatingBack = false;
    private static Boolean canRestore = true;

    /**
     * Paddings are applied only when above zero, so zero or negative values leave components
     * untouched.
     */
    private static int topPadding = 0;
    private static int bottomPadding = 0;

    public static void setTopPadding(int padding) {
        topPadding = padding;
    }

    public static void setBottomPadding(int padding) {
        bottomPadding = padding;
    }

    public static void showOrientationRequest() {

        // Shown only while q.c().S() is false. The prompt's handler calls ci() on it once S()
        // turns true.
        if (!q.c().S()) {

            q.c().T();
            q.c().e(true);

            // Asks the user to rotate the device
            final p rotateForm = new p();
            rotateForm.a(new com.codename1.p.e.a_2());

            // Creates rotate icon label
            aa l = new aa(ResourceProvider.getResource("rotate.png"));
            l.a_("LabelRotate");
            rotateForm.a((Object) "Center", l);

            // Closes the request once the orientation check passes
            rotateForm.j(new com.codename1.p.b.b_2() {
                public void a(com.codename1.p.b.a_2 evt) {
                    if (q.c().S()) {
                        rotateForm.ci();
                    }
                }

            });

            // Show orientation change request
            rotateForm.cg();
        }
    }

    /**
     * The listener must not be null. It gets onRefresh when the check passes or the second action
     * is taken, and onRefreshDone otherwise.
     */
    public static void showLandscapeOrientationRequest(final RefreshListener listener) {

        k.a("Inside showLandscapeOrientationRequest");

        if (q.c().S()) {

            q.c().T();

            // Asks the user to rotate the device
            final p rotateForm = new p();
            rotateForm.a(new com.codename1.p.e.a_2());

            // Creates rotate icon label
            aa l = new aa(ResourceProvider.getResource("rotate.png"));
            l.a_("LabelRotate");
            rotateForm.a((Object) "Center", l);

            // Checks the orientation again and notifies the listener
            rotateForm.j(new com.codename1.p.b.b_2() {

                public void a(com.codename1.p.b.a_2 evt) {
                    if (q.c().S()) {
                        q.c().e(true);
                        rotateForm.ci();
                        listener.onRefresh();
                    } else {
                        rotateForm.ci();
                        q.c().e(false);
                        listener.onRefreshDone();
                    }
                }

            });

            // Proceed as if the rotation had been done
            rotateForm.f(new com.codename1.p.b.b_2() {

                public void a(com.codename1.p.b.a_2 evt) {
                    q.c().e(true);
                    rotateForm.ci();
                    listener.onRefresh();
                }

            });

            rotateForm.cg();
        }
    }

    /**
     * Adds a view to the main container, and saves prior view on the history map.
     */
    public static synchronized void addView(final l mainCentralComponent, final String backText) {

        k.a("Inside addView for \"" + backText + "\"");

        // The body runs later inside a Runnable, so synchronized covers only the scheduling. The
        // addingView flag is what guards the body.
        q.c().a(new Runnable() {

            public void run() {

                if (!addingView) {

                    addingView = true;

                    try {

                        v f = getMainForm();
                        if (f != null) {

                            ap tabs = SplashForm.getInstance().getTabs(f);

                            // Gets main container
                            n mainContainer = ((n) tabs.q());

                            // Gets container name
                            String containerName = tabs.A(tabs.p());

                            // Gets back button to set text, if applicable
                            d_2 backButton = getBackButton();

                            // Gets container view history, or create it if not exists
                            List containerHistory = viewHistory.get(containerName);
                            if (containerHistory == null) {
                                containerHistory = new ArrayList();
                                viewHistory.put(containerName, containerHistory);
                            }

                            // First time or history is different from current view: add to history
                            if (containerHistory.size() == 0 || !lastViewName.equalsIgnoreCase(mainCentralComponent.getClass().getName())) {

                                // There is already something in this container: replace it
                                if (mainContainer.bV() > 0) {

                                    // Saves the current view in history
                                    containerHistory.add(new HistoryEntry((n) mainContainer.h(0), mainContainer.h(0).getClass().getName(), backButton.bU()));

                                    // Keyed by container name so updateBackTitle can restore the
                                    // label when the selected tab changes.
                                    backTitles.put(containerName, backText);
                                    // Only set back title
                                    setBackTitle(backText);

                                    // Replace with standard transition for having the effect previous to next
                                    com.codename1.p.a.d trans = com.codename1.p.a.d.b(1, true, 300);
                                    mainContainer.a(mainContainer.h(0), mainCentralComponent, trans);

                                } // add any other view normally
                                else {
                                    // Nothing was shown before, so no history entry or back title
                                    // is recorded.
                                    mainContainer.a((Object) "Center", mainCentralComponent);
                                }

                                // Record the view name for checking is routines above are satisfied
                                lastViewName = mainCentralComponent.getClass().getName();
                            }
                        }
                    } catch (Exception e) {
                        k.a("MainFormUtils - Add View: " + e.getMessage());
                    }

                    // Cleared after the catch, so a failure does not block every later addView.
                    addingView = false;
                }
            }
        });
    }

    /**
     * Returns true if there's at least one element in the history.
     */
    public static boolean hasHistory() {

        if (viewHistory.size() > 0) {

            // Gets current main form
            v f = getMainForm();
            if (f != null) {

                ap tabs = SplashForm.getInstance().getTabs(f);

                // Current container
                String containerName = tabs.A(tabs.p());

                List containerHistory = viewHistory.get(containerName);
                // Only the currently selected container's history counts.
                return (containerHistory != null && containerHistory.size() > 0);

            }
        }

        return false;

    }

    /**
     * Goes back one step in history.
     */
    public static void goBack() {
        goBackSteps(1);
    }

    /**
     * Goes back a certain number of steps in history.
     */
    public static synchronized void goBackSteps(int steps) {

        if (!navigatingBack) {

            navigatingBack = true;

            // If history does not contain any item, do nothing
            if (viewHistory.size() > 0) {

                // Gets current main form
                v f = getMainForm();
                if (f != null) {

                    f.j(true);

                    try {

                        ap tabs = SplashForm.getInstance().getTabs(f);

                        // Gets main container
                        n mainContainer = ((n) tabs.q());

                        // Current container
                        String containerName = tabs.A(tabs.p());

                        // List of back views
                        List containerHistory = viewHistory.get(containerName);

                        // History entry to go back to
                        HistoryEntry lastEntry = (HistoryEntry) containerHistory.get(containerHistory.size() - steps);

                        // Replace current central container view with history element
                        com.codename1.p.a.d trans = com.codename1.p.a.d.b(1, false, 300);
                        mainContainer.a(mainContainer.h(0), lastEntry.getView(), trans);

                        // Saves last view name
                        lastViewName = lastEntry.getView().getClass().getName();

                        // Restores the back button text
                        setBackTitle(lastEntry.getTitle());
                        backTitles.put(containerName, lastEntry.getTitle());

                        // Show animation
                        mainContainer.x(100);

                        // Remove the stepped back elements from history
                        for (int i = 0; i < steps; i++) {
                            // Removal happens only after the target entry was read, because its
                            // index depends on the unshrunk size.
                            containerHistory.remove(containerHistory.size() - 1);
                        }
                    } catch (Exception e) {
                    }

                    f.x(100);
                }
            }

            // Runs on every call, including when nothing was navigated.
            setBackButtonVisible(true);

            navigatingBack = false;
        }
    }

    /**
     * Sets the correct back button title.
     */
    public static void updateBackTitle(int index) {
        v f = getMainForm();
        if (f != null) {

            f.j(true);

            ap tabs = SplashForm.getInstance().getTabs(f);

            if (backTitles.containsKey(tabs.A(index))) {
                setBackTitle(backTitles.get(tabs.A(index)));
            } else {
                // A single space rather than an empty string. setBackTitle leaves titles of length
                // 0 or 1 unprefixed, so no "< " appears.
                setBackTitle(" ");
            }
            f.x(100);
        }
    }

    /**
     * Side effect: a p currently shown, such as the rotate prompts, gets ci() before the check.
     * Returns null unless the current form is named "Main".
     */
    public static v getMainForm() {

        if (q.c().z() instanceof p) {
            ((p) q.c().z()).ci();
        }

        v f = q.c().z();

        if (f != null && "Main".equalsIgnoreCase(f.bD())) {
            return f;
        }

        return null;

    }

    /**
     * Gets the back button.
     */
    private static d_2 getBackButton() {
        v f = getMainForm();
        if (f != null) {
            try {
                d_2 backButton = SplashForm.getInstance().getBackButton(f);
                // Only a component named "BackButton" is accepted. Anything else, or a lookup
                // failure, yields null.
                if (backButton.bD().equals("BackButton")) {
                    return backButton;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sets the back button title.
     */
    private static void setBackTitle(String title) {

        d_2 backButton = getBackButton();
        if (backButton != null) {
            // The title must not be null. Titles longer than one character get a "< " prefix
            // unless they already start with '<', e.g. "Rooms" becomes "< Rooms" and "<Rooms"
            // stays as is.
            if (title.length() > 1) {
                backButton.b((title.charAt(0) == '<') ? title : "< " + title);
            } else {
                backButton.b(title);
            }
        }

        // These run even when no back button was found.
        SplashForm.getInstance().getHeader().x(0);
        SplashForm.getInstance().getBackContainer().x(0);

    }

    /**
     * Sets the form title.
     */
    public static void setFormTitle(v f, String title) {

        // The main form may have already left
        if (f == null) {
            return;
        }

        aa titleLabel = SplashForm.getInstance().getTitle(f);
        if (titleLabel != null) {
            titleLabel.b(title);
        }

    }

    /**
     * Clears all history and flags. canRestore ends up false, the same as after disableRestore.
     */
    public static synchronized void reset() {

        k.a("Resetting main form");

        // Ensure any back button visible
        setBackTitle(" ");
        setBackButtonVisible(true);

        viewHistory.clear();
        backTitles.clear();
        visitedForms.clear();
        currentForm = null;
        lastViewName = "";
        addingView = false;
        navigatingBack = false;
        canRestore = false;

        // Reset position of the card display 
        SplashForm.getInstance().getTabs().D(0);
    }

    public static synchronized void disableRestore() {
        canRestore = false;
    }

    public static synchronized void saveCurrentForm() {
        // Stores null when the shown form is not the main form.
        currentForm = getMainForm();
        k.a("Saved form: " + (currentForm != null ? currentForm.bD() : "null"));
    }

    public static v recoverSavedForm() {
        k.a("Recovered previous form: " + (currentForm != null ? currentForm.bD() : "null"));
        return currentForm;
    }

    /**
     * Closes the p shown on top (a dialog or spinner form), if any, so the saved form can come back.
     */
    public static void popView() {
        if (q.c().z() instanceof p) {
            ((p) q.c().z()).ci();
        }
    }

    public static void setBackButtonVisible(boolean visible) {
        v f = getMainForm();
        if (f != null) {
            ap tabs = SplashForm.getInstance().getTabs(f);
            tabs.w(visible);
            tabs.G(false);
        }
    }

    /**
     * Never returns null. A fresh empty n is returned when there is no main form or the lookup
     * fails.
     */
    public static n getCurrentContainer() {
        n returnContainer = new n();

        v f = getMainForm();
        if (f != null) {
            try {
                n container = (n) ((n) SplashForm.getInstance().getTabs(f).q()).h(0);
                if (container != null) {
                    returnContainer = container;
                }
            } catch (Exception e) {
            }
        }

        return returnContainer;
    }

    public static void addTopPadding(n component) {
        if (topPadding > 0) {
            k.a("Adding top padding " + topPadding + " to " + component.ao());
            component.V().b(new byte[1]);
            component.V().i(topPadding);
        }
    }

    public static void addBottomPadding(n component) {
        if (bottomPadding > 0) {
            k.a("Adding bottom padding " + bottomPadding + " to " + component.ao());
            component.V().b(new byte[1]);
            component.V().j(bottomPadding);
        }
    }

    public static void addBottomPadding(d_2 component) {
        if (bottomPadding > 0) {
            k.a("Adding bottom padding " + bottomPadding + " to " + component.ao());
            component.V().b(new byte[1]);
            component.V().j(bottomPadding);
        }
    }

}
