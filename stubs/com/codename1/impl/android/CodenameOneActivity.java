// Stand-in for the Codename One CodenameOneActivity (the Android Activity base of the app's Activity; keeps the result-waiting flags).
package com.codename1.impl.android;

public class CodenameOneActivity extends android.app.Activity {
    private volatile boolean waitingForResult;
    private volatile boolean waitingForPermissionResult;

    public CodenameOneActivity() {
    }

    /** The app object this Activity hosts; none in the base. */
    protected Object getAppInstance() {
        return null;
    }

    /** Sets whether the Activity waits for the result of an Activity it started. */
    public void setWaitingForResult(boolean waiting) {
        waitingForResult = waiting;
    }

    /** Whether a name is on this Activity's allowed list; the base allows none. */
    public boolean b(String name) {
        return false;
    }

    /** Hands on the result of a started Activity: headless there is none to hand on. */
    public void fireIntentResult() {
    }

    /** Sets whether the Activity waits for the answer to a permission request. */
    public void setWaitingForPermissionResult(boolean waiting) {
        waitingForPermissionResult = waiting;
    }

    /** Whether the Activity waits for the result of an Activity it started. */
    public boolean isWaitingForResult() {
        return waitingForResult;
    }

    /** A key the app gives the port; none in the base. */
    public String i() {
        return null;
    }

    /** Whether the Activity waits for the answer to a permission request. */
    public boolean isWaitingForPermissionResult() {
        return waitingForPermissionResult;
    }

    /** The device turned (the manifest keeps the Activity through it): the Display takes the new orientation on the event thread. */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration config) {
        super.onConfigurationChanged(config);
        final boolean portrait = config.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        com.codename1.ui.Display.getInstance().callSerially(new Runnable() {
            public void run() {
                com.codename1.ui.Display.getInstance().lockOrientation(portrait);
            }
        });
    }

    /** The hardware back key runs the current form's back command on the event thread. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        final com.codename1.ui.Form form = com.codename1.ui.Display.getInstance().getCurrent();
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && form != null && form.getBackCommand() != null) {
            com.codename1.ui.Display.getInstance().callSerially(new Runnable() {
                public void run() {
                    form.getBackCommand().actionPerformed(new com.codename1.ui.events.ActionEvent(form.getBackCommand()));
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
