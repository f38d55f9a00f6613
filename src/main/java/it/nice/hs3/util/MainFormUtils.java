package it.nice.hs3.util;

import com.codename1.io.Log;
import com.codename1.ui.Label;
import com.codename1.ui.Tabs;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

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
    private static Form currentForm;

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

        // Shown only while Display.getInstance().isPortrait() is false. The prompt's handler calls dispose() on it once isPortrait()
        // turns true.
        if (!Display.getInstance().isPortrait()) {

            Display.getInstance().unlockOrientation();
            Display.getInstance().lockOrientation(true);

            // Asks the user to rotate the device
            final Dialog rotateForm = new Dialog();
            rotateForm.setLayout(new com.codename1.ui.layouts.BorderLayout());

            // Creates rotate icon label
            Label l = new Label(ResourceProvider.getResource("rotate.png"));
            l.setUIID("LabelRotate");
            rotateForm.addComponent("Center", l);

            // Closes the request once the orientation check passes
            rotateForm.addOrientationListener(new com.codename1.ui.events.ActionListener() {
                public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                    if (Display.getInstance().isPortrait()) {
                        rotateForm.dispose();
                    }
                }

            });

            // Show orientation change request
            rotateForm.show();
        }
    }

    /**
     * The listener must not be null. It gets onRefresh when the check passes or the second action
     * is taken, and onRefreshDone otherwise.
     */
    public static void showLandscapeOrientationRequest(final RefreshListener listener) {

        Log.p("Inside showLandscapeOrientationRequest");

        if (Display.getInstance().isPortrait()) {

            Display.getInstance().unlockOrientation();

            // Asks the user to rotate the device
            final Dialog rotateForm = new Dialog();
            rotateForm.setLayout(new com.codename1.ui.layouts.BorderLayout());

            // Creates rotate icon label
            Label l = new Label(ResourceProvider.getResource("rotate.png"));
            l.setUIID("LabelRotate");
            rotateForm.addComponent("Center", l);

            // Checks the orientation again and notifies the listener
            rotateForm.addOrientationListener(new com.codename1.ui.events.ActionListener() {

                public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                    if (Display.getInstance().isPortrait()) {
                        Display.getInstance().lockOrientation(true);
                        rotateForm.dispose();
                        listener.onRefresh();
                    } else {
                        rotateForm.dispose();
                        Display.getInstance().lockOrientation(false);
                        listener.onRefreshDone();
                    }
                }

            });

            // Proceed as if the rotation had been done
            rotateForm.addPointerReleasedListener(new com.codename1.ui.events.ActionListener() {

                public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                    Display.getInstance().lockOrientation(true);
                    rotateForm.dispose();
                    listener.onRefresh();
                }

            });

            rotateForm.show();
        }
    }

    /**
     * Adds a view to the main container, and saves prior view on the history map.
     */
    public static synchronized void addView(final Component mainCentralComponent, final String backText) {

        Log.p("Inside addView for \"" + backText + "\"");

        // The body runs later inside a Runnable, so synchronized covers only the scheduling. The
        // addingView flag is what guards the body.
        Display.getInstance().callSerially(new Runnable() {

            public void run() {

                if (!addingView) {

                    addingView = true;

                    try {

                        Form f = getMainForm();
                        if (f != null) {

                            Tabs tabs = SplashForm.getInstance().getTabs(f);

                            // Gets main container
                            Container mainContainer = ((Container) tabs.getSelectedComponent());

                            // Gets container name
                            String containerName = tabs.getTabTitle(tabs.getSelectedIndex());

                            // Gets back button to set text, if applicable
                            Button backButton = getBackButton();

                            // Gets container view history, or create it if not exists
                            List containerHistory = viewHistory.get(containerName);
                            if (containerHistory == null) {
                                containerHistory = new ArrayList();
                                viewHistory.put(containerName, containerHistory);
                            }

                            // First time or history is different from current view: add to history
                            if (containerHistory.size() == 0 || !lastViewName.equalsIgnoreCase(mainCentralComponent.getClass().getName())) {

                                // There is already something in this container: replace it
                                if (mainContainer.getComponentCount() > 0) {

                                    // Saves the current view in history
                                    containerHistory.add(new HistoryEntry((Container) mainContainer.getComponentAt(0), mainContainer.getComponentAt(0).getClass().getName(), backButton.getText()));

                                    // Keyed by container name so updateBackTitle can restore the
                                    // label when the selected tab changes.
                                    backTitles.put(containerName, backText);
                                    // Only set back title
                                    setBackTitle(backText);

                                    // Replace with standard transition for having the effect previous to next
                                    com.codename1.ui.animations.CommonTransitions trans = com.codename1.ui.animations.CommonTransitions.createSlide(1, true, 300);
                                    mainContainer.replaceAndWait(mainContainer.getComponentAt(0), mainCentralComponent, trans);

                                } // add any other view normally
                                else {
                                    // Nothing was shown before, so no history entry or back title
                                    // is recorded.
                                    mainContainer.addComponent("Center", mainCentralComponent);
                                }

                                // Record the view name for checking is routines above are satisfied
                                lastViewName = mainCentralComponent.getClass().getName();
                            }
                        }
                    } catch (Exception e) {
                        Log.p("MainFormUtils - Add View: " + e.getMessage());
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
            Form f = getMainForm();
            if (f != null) {

                Tabs tabs = SplashForm.getInstance().getTabs(f);

                // Current container
                String containerName = tabs.getTabTitle(tabs.getSelectedIndex());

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
                Form f = getMainForm();
                if (f != null) {

                    f.setShouldCalcPreferredSize(true);

                    try {

                        Tabs tabs = SplashForm.getInstance().getTabs(f);

                        // Gets main container
                        Container mainContainer = ((Container) tabs.getSelectedComponent());

                        // Current container
                        String containerName = tabs.getTabTitle(tabs.getSelectedIndex());

                        // List of back views
                        List containerHistory = viewHistory.get(containerName);

                        // History entry to go back to
                        HistoryEntry lastEntry = (HistoryEntry) containerHistory.get(containerHistory.size() - steps);

                        // Replace current central container view with history element
                        com.codename1.ui.animations.CommonTransitions trans = com.codename1.ui.animations.CommonTransitions.createSlide(1, false, 300);
                        mainContainer.replaceAndWait(mainContainer.getComponentAt(0), lastEntry.getView(), trans);

                        // Saves last view name
                        lastViewName = lastEntry.getView().getClass().getName();

                        // Restores the back button text
                        setBackTitle(lastEntry.getTitle());
                        backTitles.put(containerName, lastEntry.getTitle());

                        // Show animation
                        mainContainer.animateLayout(100);

                        // Remove the stepped back elements from history
                        for (int i = 0; i < steps; i++) {
                            // Removal happens only after the target entry was read, because its
                            // index depends on the unshrunk size.
                            containerHistory.remove(containerHistory.size() - 1);
                        }
                    } catch (Exception e) {
                    }

                    f.animateLayout(100);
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
        Form f = getMainForm();
        if (f != null) {

            f.setShouldCalcPreferredSize(true);

            Tabs tabs = SplashForm.getInstance().getTabs(f);

            if (backTitles.containsKey(tabs.getTabTitle(index))) {
                setBackTitle(backTitles.get(tabs.getTabTitle(index)));
            } else {
                // A single space rather than an empty string. setBackTitle leaves titles of length
                // 0 or 1 unprefixed, so no "< " appears.
                setBackTitle(" ");
            }
            f.animateLayout(100);
        }
    }

    /**
     * Side effect: a Dialog currently shown, such as the rotate prompts, gets dispose() before the check.
     * Returns null unless the current form is named "Main".
     */
    public static Form getMainForm() {

        if (Display.getInstance().getCurrent() instanceof Dialog) {
            ((Dialog) Display.getInstance().getCurrent()).dispose();
        }

        Form f = Display.getInstance().getCurrent();

        if (f != null && "Main".equalsIgnoreCase(f.getName())) {
            return f;
        }

        return null;

    }

    /**
     * Gets the back button.
     */
    private static Button getBackButton() {
        Form f = getMainForm();
        if (f != null) {
            try {
                Button backButton = SplashForm.getInstance().getBackButton(f);
                // Only a component named "BackButton" is accepted. Anything else, or a lookup
                // failure, yields null.
                if (backButton.getName().equals("BackButton")) {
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

        Button backButton = getBackButton();
        if (backButton != null) {
            // The title must not be null. Titles longer than one character get a "< " prefix
            // unless they already start with '<', e.g. "Rooms" becomes "< Rooms" and "<Rooms"
            // stays as is.
            if (title.length() > 1) {
                backButton.setText((title.charAt(0) == '<') ? title : "< " + title);
            } else {
                backButton.setText(title);
            }
        }

        // These run even when no back button was found.
        SplashForm.getInstance().getHeader().animateLayout(0);
        SplashForm.getInstance().getBackContainer().animateLayout(0);

    }

    /**
     * Sets the form title.
     */
    public static void setFormTitle(Form f, String title) {

        // The main form may have already left
        if (f == null) {
            return;
        }

        Label titleLabel = SplashForm.getInstance().getTitle(f);
        if (titleLabel != null) {
            titleLabel.setText(title);
        }

    }

    /**
     * Clears all history and flags. canRestore ends up false, the same as after disableRestore.
     */
    public static synchronized void reset() {

        Log.p("Resetting main form");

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
        SplashForm.getInstance().getTabs().setSelectedIndex(0);
    }

    public static synchronized void disableRestore() {
        canRestore = false;
    }

    public static synchronized void saveCurrentForm() {
        // Stores null when the shown form is not the main form.
        currentForm = getMainForm();
        Log.p("Saved form: " + (currentForm != null ? currentForm.getName() : "null"));
    }

    public static Form recoverSavedForm() {
        Log.p("Recovered previous form: " + (currentForm != null ? currentForm.getName() : "null"));
        return currentForm;
    }

    /**
     * Closes the Dialog shown on top (a dialog or spinner form), if any, so the saved form can come back.
     */
    public static void popView() {
        if (Display.getInstance().getCurrent() instanceof Dialog) {
            ((Dialog) Display.getInstance().getCurrent()).dispose();
        }
    }

    public static void setBackButtonVisible(boolean visible) {
        Form f = getMainForm();
        if (f != null) {
            Tabs tabs = SplashForm.getInstance().getTabs(f);
            tabs.setEnabled(visible);
            tabs.setDropTarget(false);
        }
    }

    /**
     * Never returns null. A fresh empty Container is returned when there is no main form or the lookup
     * fails.
     */
    public static Container getCurrentContainer() {
        Container returnContainer = new Container();

        Form f = getMainForm();
        if (f != null) {
            try {
                Container container = (Container) ((Container) SplashForm.getInstance().getTabs(f).getSelectedComponent()).getComponentAt(0);
                if (container != null) {
                    returnContainer = container;
                }
            } catch (Exception e) {
            }
        }

        return returnContainer;
    }

    public static void addTopPadding(Container component) {
        if (topPadding > 0) {
            Log.p("Adding top padding " + topPadding + " to " + component.getUIID());
            component.getAllStyles().setPaddingUnit(new byte[1]);
            component.getAllStyles().setPaddingTop(topPadding);
        }
    }

    public static void addBottomPadding(Container component) {
        if (bottomPadding > 0) {
            Log.p("Adding bottom padding " + bottomPadding + " to " + component.getUIID());
            component.getAllStyles().setPaddingUnit(new byte[1]);
            component.getAllStyles().setPaddingBottom(bottomPadding);
        }
    }

    public static void addBottomPadding(Button component) {
        if (bottomPadding > 0) {
            Log.p("Adding bottom padding " + bottomPadding + " to " + component.getUIID());
            component.getAllStyles().setPaddingUnit(new byte[1]);
            component.getAllStyles().setPaddingBottom(bottomPadding);
        }
    }

}
