/*
 * Routes the app between screens through a shared singleton. Most methods queue their work with
 * callSerially so forms are built and shown on the EDT. Each one either wraps a screen in a new
 * Form with a BorderLayout center, or pushes it as a view onto the main or navigation form managed
 * by MainFormUtils and NavigationFormUtils. Before opening a standalone form, many methods record
 * the current form with MainFormUtils.saveCurrentForm so goBack and goBackTo can recover it,
 * falling back to the home route when none is saved. A separate static slot, filled by
 * showPairingError and read by showPairing, restores the form that was under a pairing error.
 */
package it.nice.hs3.navigation;

import com.codename1.io.Log;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;

import it.nice.smarthome.SplashForm;
import it.nice.hs3.central.Central;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.DeviceContext;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.dialogs.ConfirmDeleteDialog;
import it.nice.hs3.dialogs.ErrorDialog;
import it.nice.hs3.alarmcamera.AlarmPinScreen;
import it.nice.hs3.alarmcamera.CameraForm;
import it.nice.hs3.alarmcamera.CameraImageForm;
import it.nice.hs3.alarmcamera.DeviceCameraLogForm;
import it.nice.hs3.alarmcamera.DeviceLogForm;
import it.nice.hs3.ui.central.CentralsScreen;
import it.nice.hs3.ui.central.DeleteCentralScreen;
import it.nice.hs3.pairing.ui.PairingErrorContainer;
import it.nice.hs3.pairing.ui.PairingForm;
import it.nice.hs3.pairing.ui.PairingSuccessContainer;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.command.LogsResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.event.AlarmEvent;
import it.nice.hs3.event.AlarmType;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.NavigationFormUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper singleton to handle the navigation from a view to another
 */
public class Navigator {

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static Navigator INSTANCE = new Navigator();
    /**
     * Separate from the MainFormUtils history: written only by saveLastForm and never cleared, so
     * recoverLastForm keeps returning the same form until the next pairing error.
     */
    private static Form lastForm = null;

    private Navigator() {

    }

    public static Navigator getInstance() {
        return INSTANCE;
    }

    /**
     * When the current form is a Dialog (the type of the spinner form), it is closed with dispose, the same
     * call LoadingSpinner.dispose uses. The form that is current afterwards is saved instead, so a
     * spinner on top is not what gets recovered.
     */
    private static void saveLastForm() {
        lastForm = Display.getInstance().getCurrent();
        if (lastForm instanceof Dialog) {
            ((Dialog) lastForm).dispose();
            lastForm = Display.getInstance().getCurrent();
        }
        Log.p("Saved last form: " + (lastForm != null ? lastForm.getName() : "null"));
    }

    /**
     * Returns without clearing the slot, so the two calls in showPairing yield the same form.
     */
    private static Form recoverLastForm() {
        Log.p("Recovered previous form: " + (lastForm != null ? lastForm.getName() : "null"));

        return lastForm;
    }

    /**
     * Open a new form showing the given container
     */
    public void showContainer(Container container, boolean canGoBack) {
        // Only with canGoBack set is the current form stored for goBack. Otherwise the new form replaces
        // it with nothing to return to.
        if (canGoBack) {
            MainFormUtils.saveCurrentForm();
        }
        // The current form was saved above, on the calling thread, before this runnable creates
        // and shows the replacement.
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setLayout(new BorderLayout());
                form.addComponent("Center", container);
                form.show();
            }
        });
    }

    /**
     * Open the home page, or the central list when centrals are registered
     */
    public void showHome() {
        Log.p("Showing Home page");
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // With no registered centrals the splash-managed Home form opens; otherwise the
                // centrals list is pushed onto the navigation form.
                if (CentralManager.getInstance().getCentrals().isEmpty()) {
                    SplashForm.getInstance().showForm("Home", (com.codename1.ui.Command) null);
                } else {
                    Navigator.getInstance().showCentralList();
                }

            }
        });
    }

    public void showMain() {
        // Reads the current form directly, so a form must already be showing when this is called.
        String currentForm = Display.getInstance().getCurrent().getName();
        // A null name or "Main" counts as reloading the page already open; only the log line
        // differs.
        if (currentForm == null || currentForm.equalsIgnoreCase("Main")) {
            Log.p("Reloading Main page");
        } else {
            Log.p("Showing Main page (from " + currentForm + ")");
        }
        // Runs inline on the EDT and is queued otherwise, so on the EDT the Main form is shown
        // before this method returns.
        if (Display.getInstance().isEdt()) {
            SplashForm.getInstance().showForm("Main", (com.codename1.ui.Command) null);
        } else {
            Display.getInstance().callSerially(new Runnable() {
                @Override
                public void run() {
                    SplashForm.getInstance().showForm("Main", (com.codename1.ui.Command) null);
                }
            });
        }
    }

    /**
     * Show the new central pairing page
     */
    public void showPairing(final boolean fromButton, final boolean completed) {
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // When showPairingError saved a form, that form is shown again first, replacing
                // the pairing error screen.
                if (recoverLastForm() != null)
                    recoverLastForm().show();
                // The pairing view goes to the main form if one exists, else to the navigation
                // form, else into a new standalone form.
                if (MainFormUtils.getMainForm() != null) {
                    MainFormUtils.addView(new PairingForm(fromButton), Localizer.translate("LBL_BACK"));
                } else if (NavigationFormUtils.getNavigationForm() != null) {
                    // completed is used only on this branch, where it is forwarded to the
                    // history-clearing add; the other branches ignore it.
                    NavigationFormUtils.addViewClearingHistory(new PairingForm(fromButton), Localizer.translate("LBL_BACK"), completed);
                } else {
                    Form form = new Form();
                    form.setName("Pairing");
                    form.setLayout(new BorderLayout());
                    form.addComponent("Center", new PairingForm(fromButton));
                    // Only this fallback form is made scrollable.
                    form.setScrollable(true);
                    form.show();
                }
            }
        });


    }

    /**
     * Show the pairing success page
     */
    public void showPairingSuccess() {
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("PairingSuccess");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new PairingSuccessContainer());
                form.show();
            }
        });

    }

    /**
     * Show the pairing error page
     */
    public void showPairingError(final String message) {
        // Saves the form under the error screen, closing a spinner dialog first, so a later
        // showPairing can return to it.
        saveLastForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("PairingError");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new PairingErrorContainer(message));
                form.setUIID("FormError");
                form.show();
            }
        });
    }

    /**
     * Show the delete central page
     */
    public void showDeleteCentral(final Central central) {
        // When history exists, one MainFormUtils step back is taken before saving, so the saved
        // form is the one current after that step, not necessarily the one this was called from.
        if (MainFormUtils.hasHistory()) {
            MainFormUtils.goBack();
        }
        MainFormUtils.saveCurrentForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("DeleteCentral");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new DeleteCentralScreen(central));
                form.show();
            }
        });

    }


    /**
     * Show the error dialog
     */
    public void showErrorDialog(final ErrorCode errorCode) {
        // Saved so goBack from the error screen returns to the form that was showing; repaint
        // requests a redraw of the new form right after it is shown.
        MainFormUtils.saveCurrentForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("Error");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new ErrorDialog(errorCode));
                form.show();
                form.repaint();
            }
        });

    }

    /**
     * Show the error dialog
     */
    public void showErrorMessage(final String errorMessage) {
        // Same flow as showErrorDialog, with a raw message in place of an error code.
        MainFormUtils.saveCurrentForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("Error");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new ErrorDialog(errorMessage));
                form.show();
                form.repaint();
            }
        });
    }

    /**
     * Show confirm dialog
     */
    public void showInfoAsk(final String message, final ActionListener okCommand, final ActionListener cancelCommand) {
        // The ok and cancel listeners are handed to the dialog unchanged; this method adds no
        // navigation of its own after either choice.
        MainFormUtils.saveCurrentForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("InfoAskPage");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new ConfirmDeleteDialog(message, okCommand, cancelCommand));
                form.show();
                form.repaint();
            }

        });

    }

    /**
     * Show the PIN page
     */
    public void showPin(final TextActionListener textActionListener) {
        // The listener goes to the PIN screen unchanged; the current form is saved first so goBack
        // can return to it.
        MainFormUtils.saveCurrentForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("PIN");
                form.setUIID("Form");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new AlarmPinScreen(textActionListener));
                form.show();
                form.repaint();
            }
        });

    }

    /**
     * Show the previous taken images
     */
    public void showCameraImages(final DefaultListModel<Image> images) {
        // Saved first so goBack returns from the images screen to the form that opened it.
        MainFormUtils.saveCurrentForm();
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                Form form = new Form();
                form.setName("CameraImages");
                form.setLayout(new BorderLayout());
                form.addComponent("Center", new CameraImageForm(images));
                form.show();
            }
        });
    }

    /**
     * Go to the previous page
     */
    public void goBack() {
        // Pops the top view, then shows the saved form with a 100 ms layout animation; with no
        // saved form it falls back to showHome. Unlike most methods here, this runs on the calling
        // thread.
        MainFormUtils.popView();
        Form form = MainFormUtils.recoverSavedForm();
        if (form != null) {
            form.show();
            form.animateLayout(100);
        } else {
            Log.p("No previous form to go to, going home");
            showHome();
        }

    }

    /**
     * Go to the previous page, then go back the given number of steps
     */
    public void goBackTo(int numberOfSteps) {
        // Same as goBack, then goBackSteps runs with the given count on the restored form; when no
        // form was saved the count is ignored and home opens instead.
        MainFormUtils.popView();
        Form form = MainFormUtils.recoverSavedForm();
        if (form != null) {
            form.show();
            form.animateLayout(100);
            MainFormUtils.goBackSteps(numberOfSteps);
        } else {
            Log.p("No previous form to go to, going home");
            showHome();
        }

    }

    /**
     * Open the device log
     */
    public void showLog(final AlarmType type) {
        // Requests logs with both bounds null and the alarm type's enum name as the filter; the
        // reply arrives in the listener and the view is added on the EDT.
        CommandHandler.getInstance().sendLogsRequest((Long) null, (Long) null, type.name(),
                  (ResponseListener) new DefaultResponseListener() {
        @Override
        public void onResponse(final CommandResponse response) {
            Display.getInstance().callSerially(new Runnable() {
                @Override
                public void run() {
                    // The cast relies on the response to a logs request being a LogsResponse.
                    LogsResponse logs = (LogsResponse) response;
                    MainFormUtils.addView(new DeviceLogForm(logs.getLogs()), Localizer.translate("LBL_LOG"));
                }
            });

        }
    });
    }


    /**
     * Show the devices related to the device of the alarm event
     */
    public void showCentralByAccount(final AlarmEvent alarmEvent) {

        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // Resolves the alarm's device; a missing device, or one without related ids,
                // leaves the screen unchanged.
                Device device = SystemConfiguration.getInstance().getDeviceByCode(alarmEvent.getDeviceId());
                if (device == null || device.getRelatedIds() == null || device.getRelatedIds().isEmpty()) return;
                // Several related ids open a list with one context per related device found, each
                // carrying a new alarm event copied from this one but tagged with that device's
                // id. Unknown ids are skipped, so ids A, B and C with B unknown give two entries.
                if (device.getRelatedIds().size() > 1) {
                    List<DeviceContext> deviceContextList = new ArrayList<DeviceContext>();
                    for (String relatedId : device.getRelatedIds()) {
                        Device relatedDevice = SystemConfiguration.getInstance().getDeviceByCode(relatedId);
                        if (relatedDevice == null) continue;
                        AlarmEvent relatedAlarmEvent = new AlarmEvent(null, alarmEvent.getTimestamp(), alarmEvent.getAlarmType(), relatedDevice.getId());
                        DeviceContext context = new DeviceContext(relatedDevice, null, relatedAlarmEvent);
                        deviceContextList.add(context);
                    }
                    MainFormUtils.addView(new DeviceCameraLogForm(deviceContextList), Localizer.translate("LBL_LOG"));
                } else {
                    // With exactly one related id, that id is written into the alarm event's note,
                    // changing the caller's object, and the camera view of that device opens.
                    String deviceId = device.getRelatedIds().iterator().next();
                    alarmEvent.setNote(deviceId);
                    Device relatedDevice = SystemConfiguration.getInstance().getDeviceByCode(deviceId);
                    MainFormUtils.addView(new CameraForm(relatedDevice, true, false, alarmEvent), Localizer.translate("LBL_BACK"));
                }

            }
        });
    }

    /**
     * Show the camera page of the device in the given context
     */
    public void showCentralItem(final DeviceContext deviceContext) {
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // The device and the alarm event come straight from the context; no lookup is done
                // here.
                MainFormUtils.addView(new CameraForm(deviceContext.getDevice(), true, false, deviceContext.getAlarmEvent()), Localizer.translate("LBL_BACK"));
            }
        });
    }

    /**
     * Show the devices related to the alarm event, opening the navigation form if needed
     */
    public void showCentralNavigation(final AlarmEvent alarmEvent) {
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // Without a navigation form, the Navigation form is opened and the centrals list
                // pushed first, so the views added below sit above it.
                if (NavigationFormUtils.getNavigationForm() == null) {
                    SplashForm.getInstance().showForm("Navigation", (com.codename1.ui.Command) null);
                    NavigationFormUtils.addView(new CentralsScreen(), "");
                }
                Device device = SystemConfiguration.getInstance().getDeviceByCode(alarmEvent.getDeviceId());
                if (device == null || device.getRelatedIds() == null || device.getRelatedIds().isEmpty()) return;
                if (device.getRelatedIds().size() > 1) {
                    List<DeviceContext> deviceContextList = new ArrayList<DeviceContext>();
                    for (String relatedId : device.getRelatedIds()) {
                        Device relatedDevice = SystemConfiguration.getInstance().getDeviceByCode(relatedId);
                        if (relatedDevice == null) continue;
                        AlarmEvent relatedAlarmEvent = new AlarmEvent(null, alarmEvent.getTimestamp(), alarmEvent.getAlarmType(), relatedDevice.getId());
                        DeviceContext context = new DeviceContext(relatedDevice, null, relatedAlarmEvent);
                        deviceContextList.add(context);
                    }
                    // Same branching as showCentralByAccount, but the views go to the navigation
                    // form.
                    NavigationFormUtils.addView(new DeviceCameraLogForm(deviceContextList), Localizer.translate("LBL_LOG"));
                } else {
                    String deviceId = device.getRelatedIds().iterator().next();
                    alarmEvent.setNote(deviceId);
                    // Unlike showCentralByAccount, only the alarm event is passed; the related
                    // device is not looked up here.
                    NavigationFormUtils.addView(new CameraForm(alarmEvent), Localizer.translate("LBL_BACK"));
                }

            }
        });
    }

    /**
     * Show the list of centrals registered for this account
     */
    public void showCentralList() {
        Log.p("Showing Central list view");
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // Pushed onto the navigation form with an empty title.
                NavigationFormUtils.addView(new CentralsScreen(), "");
            }
        });
    }


}
