package it.nice.hs3.navigation;

import com.codename1.h.k;
import com.codename1.p.b.b_2;
import com.codename1.p.e.a_2;
import com.codename1.p.f.d;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.p;
import com.codename1.p.q;
import com.codename1.p.v;
import com.codename1.p.x;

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
     * Eager singleton with no state of its own. All remembered navigation state is static.
     */
    private static Navigator INSTANCE = new Navigator();
    /**
     * One slot only: each saveLastForm overwrites it, and recovering does not clear it.
     */
    private static v lastForm = null;

    private Navigator() {

    }

    public static Navigator getInstance() {
        return INSTANCE;
    }

    /**
     * When the current form is a p (the type of the spinner form), it is closed with ci, the same
     * call LoadingSpinner.dispose uses. The form that is current afterwards is saved instead, so a
     * spinner on top is not what gets recovered.
     */
    private static void saveLastForm() {
        lastForm = q.c().z();
        if (lastForm instanceof p) {
            ((p) lastForm).ci();
            lastForm = q.c().z();
        }
        k.a("Saved last form: " + (lastForm != null ? lastForm.bD() : "null"));
    }

    private static v recoverLastForm() {
        k.a("Recovered previous form: " + (lastForm != null ? lastForm.bD() : "null"));

        return lastForm;
    }

    /**
     * Open a new form showing the given container
     */
    public void showContainer(n container, boolean canGoBack) {
        // Only with canGoBack set is the current form stored for goBack. Otherwise the new form replaces
        // it with nothing to return to.
        if (canGoBack) {
            MainFormUtils.saveCurrentForm();
        }
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.a(new a_2());
                form.a("Center", container);
                form.cg();
            }
        });
    }

    /**
     * Open the home page, or the central list when centrals are registered
     */
    public void showHome() {
        k.a("Showing Home page");
        q.c().a(new Runnable() {
            @Override
            public void run() {
                // With no registered centrals the splash Home page opens; otherwise the central
                // list opens.
                if (CentralManager.getInstance().getCentrals().isEmpty()) {
                    SplashForm.getInstance().a("Home", (com.codename1.p.k) null);
                } else {
                    Navigator.getInstance().showCentralList();
                }

            }
        });
    }

    public void showMain() {
        String currentForm = q.c().z().bD();
        // The name only changes the log wording, and the comparison ignores case. Main is opened
        // in both cases.
        if (currentForm == null || currentForm.equalsIgnoreCase("Main")) {
            k.a("Reloading Main page");
        } else {
            k.a("Showing Main page (from " + currentForm + ")");
        }
        if (q.c().g()) {
            SplashForm.getInstance().a("Main", (com.codename1.p.k) null);
        } else {
            q.c().a(new Runnable() {
                @Override
                public void run() {
                    SplashForm.getInstance().a("Main", (com.codename1.p.k) null);
                }
            });
        }
    }

    /**
     * Show the new central pairing page
     */
    public void showPairing(final boolean fromButton, final boolean completed) {
        q.c().a(new Runnable() {
            @Override
            public void run() {
                // Brings back the form saved by showPairingError before the pairing view is added
                // on top of it.
                if (recoverLastForm() != null)
                    recoverLastForm().cg();
                // Preference order: the main form's history, then the navigation form (where
                // completed decides whether history is cleared), else a standalone pairing form.
                if (MainFormUtils.getMainForm() != null) {
                    MainFormUtils.addView(new PairingForm(fromButton), Localizer.translate("LBL_BACK"));
                } else if (NavigationFormUtils.getNavigationForm() != null) {
                    NavigationFormUtils.addViewClearingHistory(new PairingForm(fromButton), Localizer.translate("LBL_BACK"), completed);
                } else {
                    v form = new v();
                    form.h("Pairing");
                    form.a(new a_2());
                    form.a("Center", new PairingForm(fromButton));
                    form.a(true);
                    form.cg();
                }
            }
        });


    }

    /**
     * Show the pairing success page
     */
    public void showPairingSuccess() {
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("PairingSuccess");
                form.a(new a_2());
                form.a("Center", new PairingSuccessContainer());
                form.cg();
            }
        });

    }

    /**
     * Show the pairing error page
     */
    public void showPairingError(final String message) {
        // Saved before the error page replaces the current form, so a later showPairing can return
        // to it.
        saveLastForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("PairingError");
                form.a(new a_2());
                form.a("Center", new PairingErrorContainer(message));
                form.a_("FormError");
                form.cg();
            }
        });
    }

    /**
     * Show the delete central page
     */
    public void showDeleteCentral(final Central central) {
        // Steps back once first, so the form that gets saved is the one beneath the current view.
        if (MainFormUtils.hasHistory()) {
            MainFormUtils.goBack();
        }
        MainFormUtils.saveCurrentForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("DeleteCentral");
                form.a(new a_2());
                form.a("Center", new DeleteCentralScreen(central));
                form.cg();
            }
        });

    }


    /**
     * Show the error dialog
     */
    public void showErrorDialog(final ErrorCode errorCode) {
        // Each of these overlay pages saves the current form so that goBack can return to it.
        MainFormUtils.saveCurrentForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("Error");
                form.a(new a_2());
                form.a("Center", new ErrorDialog(errorCode));
                form.cg();
                form.aR();
            }
        });

    }

    /**
     * Show the error dialog
     */
    public void showErrorMessage(final String errorMessage) {
        MainFormUtils.saveCurrentForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("Error");
                form.a(new a_2());
                form.a("Center", new ErrorDialog(errorMessage));
                form.cg();
                form.aR();
            }
        });
    }

    /**
     * Show confirm dialog
     */
    public void showInfoAsk(final String message, final b_2 okCommand, final b_2 cancelCommand) {
        MainFormUtils.saveCurrentForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("InfoAskPage");
                form.a(new a_2());
                form.a("Center", new ConfirmDeleteDialog(message, okCommand, cancelCommand));
                form.cg();
                form.aR();
            }

        });

    }

    /**
     * Show the PIN page
     */
    public void showPin(final TextActionListener textActionListener) {
        MainFormUtils.saveCurrentForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("PIN");
                form.a_("Form");
                form.a(new a_2());
                form.a("Center", new AlarmPinScreen(textActionListener));
                form.cg();
                form.aR();
            }
        });

    }

    /**
     * Show the previous taken images
     */
    public void showCameraImages(final d<x> images) {
        MainFormUtils.saveCurrentForm();
        q.c().a(new Runnable() {
            @Override
            public void run() {
                v form = new v();
                form.h("CameraImages");
                form.a(new a_2());
                form.a("Center", new CameraImageForm(images));
                form.cg();
            }
        });
    }

    /**
     * Go to the previous page
     */
    public void goBack() {
        // Unlike the show methods, this runs on the calling thread rather than in a queued
        // runnable.
        MainFormUtils.popView();
        v form = MainFormUtils.recoverSavedForm();
        // With nothing saved, the app falls back to the home or central list via showHome.
        if (form != null) {
            form.cg();
            form.x(100);
        } else {
            k.a("No previous form to go to, going home");
            showHome();
        }

    }

    /**
     * Go to the previous page, then go back the given number of steps
     */
    public void goBackTo(int numberOfSteps) {
        // The extra steps are taken only after the saved form is shown. Without a saved form,
        // numberOfSteps is ignored and home is shown.
        MainFormUtils.popView();
        v form = MainFormUtils.recoverSavedForm();
        if (form != null) {
            form.cg();
            form.x(100);
            MainFormUtils.goBackSteps(numberOfSteps);
        } else {
            k.a("No previous form to go to, going home");
            showHome();
        }

    }

    /**
     * Open the device log
     */
    public void showLog(final AlarmType type) {
        // Both time bounds are null and the alarm type's enum name is sent. The reply is expected
        // to be a LogsResponse and is cast without a check.
        CommandHandler.getInstance().sendLogsRequest((Long) null, (Long) null, type.name(),
                  (ResponseListener) new DefaultResponseListener() {
        @Override
        public void onResponse(final CommandResponse response) {
            q.c().a(new Runnable() {
                @Override
                public void run() {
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

        q.c().a(new Runnable() {
            @Override
            public void run() {
                Device device = SystemConfiguration.getInstance().getDeviceByCode(alarmEvent.getDeviceId());
                // Returns silently, opening nothing, when the device is unknown or has no related
                // ids.
                if (device == null || device.getRelatedIds() == null || device.getRelatedIds().isEmpty()) return;
                // With several related devices, each gets its own event that copies the timestamp
                // and alarm type but carries the related device's id. They are shown together in
                // one log view.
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
                    String deviceId = device.getRelatedIds().iterator().next();
                    // The caller's event is modified: its note now holds the single related device
                    // id before the camera view opens.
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
        q.c().a(new Runnable() {
            @Override
            public void run() {
                MainFormUtils.addView(new CameraForm(deviceContext.getDevice(), true, false, deviceContext.getAlarmEvent()), Localizer.translate("LBL_BACK"));
            }
        });
    }

    /**
     * Show the devices related to the alarm event, opening the navigation form if needed
     */
    public void showCentralNavigation(final AlarmEvent alarmEvent) {
        q.c().a(new Runnable() {
            @Override
            public void run() {
                // Opens the navigation form and seeds it with the central list first, so the views
                // pushed below sit on top of that list.
                if (NavigationFormUtils.getNavigationForm() == null) {
                    SplashForm.getInstance().a("Navigation", (com.codename1.p.k) null);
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
                    NavigationFormUtils.addView(new DeviceCameraLogForm(deviceContextList), Localizer.translate("LBL_LOG"));
                } else {
                    String deviceId = device.getRelatedIds().iterator().next();
                    // As in showCentralByAccount, the note carries the related id, and this
                    // CameraForm receives only the event.
                    alarmEvent.setNote(deviceId);
                    NavigationFormUtils.addView(new CameraForm(alarmEvent), Localizer.translate("LBL_BACK"));
                }

            }
        });
    }

    /**
     * Show the list of centrals registered for this account
     */
    public void showCentralList() {
        k.a("Showing Central list view");
        q.c().a(new Runnable() {
            @Override
            public void run() {
                // Always pushes a new central list view onto the navigation form, even if one is
                // already shown.
                NavigationFormUtils.addView(new CentralsScreen(), "");
            }
        });
    }


}
