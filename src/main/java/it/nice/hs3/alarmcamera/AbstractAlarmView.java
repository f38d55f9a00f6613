/*
 * Base for alarm panels that show three buttons (full arm, disarm and partial arm) and a grid of
 * zone labels, and turn button taps and zone choices into PIN-protected commands. Subclasses build
 * the UI through createActiveButton, createInactiveButton, createPartialButton and buildZonePanel,
 * and may set alarmContainer, whose UIID follows the current state. State events from alarmMonitor
 * arrive in onNodeSelected and are applied on the EDT. Arming runs PIN entry, a progress view, a
 * first request with activate false, then a warnings screen whose confirmation re-sends with
 * activate true. Disarming skips the warnings.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Image;

import it.nice.hs3.central.DeviceState;
import it.nice.hs3.central.ArmableDevice;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.central.Zone;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.ParamsResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.listeners.NodeListener;
import it.nice.hs3.listeners.SelectionListener;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractAlarmView extends Container implements SelectionListener, NodeListener {

	/**
	 * Display state of one button: lit, in progress or unlit. Only ON and IN_PROGRESS change
	 * alarmContainer's UIID.
	 */
	private enum AlarmState {
		ON, OFF, IN_PROGRESS
	}

	/**
	 * The current loading dialog. showProgress replaces it, and hideProgress hides it but keeps
	 * the reference.
	 */
	private AlarmLoadingView progressDialog;

	/**
	 * Optional. When non-null, its UIID is switched among the three container styles by whichever
	 * button gets a non-OFF state.
	 */
	protected Container alarmContainer;

	protected Button activeButton;
	protected Button inactiveButton;
	protected Button partialButton;
	/**
	 * Zone id to label, filled by buildZonePanel. Until then it is null, and resetZoneStyles and
	 * updateZoneStyles do nothing.
	 */
	protected Map<String, Label> zoneLabels;

	/**
	 * Each button has an on image and an off image. The active and partial buttons also have an
	 * in-progress image used while their state is IN_PROGRESS.
	 */
	private final Image activeOnIcon = ResourceProvider.getResource("allarme_attivo_on.png");
	private final Image activeInProgressIcon = ResourceProvider.getResource("allarme_attivo_in_corso.png");
	private final Image activeOffIcon = ResourceProvider.getResource("allarme_attivo_off.png");
	private final Image inactiveOnIcon = ResourceProvider.getResource("allarme_disattivo_on.png");
	private final Image inactiveOffIcon = ResourceProvider.getResource("allarme_disattivo_off.png");
	private final Image partialOnIcon = ResourceProvider.getResource("allarme_parziale_on.png");
	private final Image partialInProgressIcon = ResourceProvider.getResource("allarme_parziale_in_corso.png");
	private final Image partialOffIcon = ResourceProvider.getResource("allarme_parziale_off.png");

	protected final String activeStyle = "ContainerAlarmActive";
	protected final String inactiveStyle = "ContainerAlarmInactive";
	protected final String partialStyle = "ContainerAlarmPartial";
	protected final String zoneStyle = "AlarmZone";
	protected final String zoneUnselectedStyle = "AlarmZoneUnselected";

	/**
	 * Read at construction. alarmMonitor is null when the configuration returns no alarm;
	 * initComponent then registers nothing, and the create*Button methods need it non-null.
	 */
	public SystemConfiguration session = SystemConfiguration.getInstance();
	public ArmableDevice alarmMonitor = session.getAlarm();

	protected AbstractAlarmView() {

	}

	/**
	 * Hooks this view to alarmMonitor when the component is initialized. With no monitor,
	 * onNodeSelected gets no events from it and the buttons keep the icons chosen at creation.
	 */
	@Override
	protected void initComponent() {
		super.initComponent();
		if (alarmMonitor != null) {
			alarmMonitor.clearListeners();
			alarmMonitor.addListener(this);
		}
	}

	@Override
	public void onNodeSelected(final DeviceState event) {

		if (event != null) {

			// callSerially queues the UI changes on the EDT. Each known code lights one button and
			// unlights the other two. Any other code changes no icon but still recomputes the
			// preferred size and runs the 100 ms layout animation.
			Display.getInstance().callSerially(new Runnable() {

				@Override
				public void run() {

					setShouldCalcPreferredSize(true);

					// The codes that light the active or inactive button clear every zone label,
					// while the two partial codes restyle labels from each zone's flags. Example:
					// F00122 shows the partial in-progress icon, sets alarmContainer to
					// partialStyle and calls updateZoneStyles.
					if (event.getCode().equals("S00120")) {

						com.codename1.io.Log.p("Setting alarm icon ON");
						setActiveIcon(AlarmState.ON);
						setInactiveIcon(AlarmState.OFF);
						setPartialIcon(AlarmState.OFF);
						resetZoneStyles();

					} else if (event.getCode().equals("F00120")) {

						com.codename1.io.Log.p("Setting alarm icon ON IN PROGRESS");
						setActiveIcon(AlarmState.IN_PROGRESS);
						setInactiveIcon(AlarmState.OFF);
						setPartialIcon(AlarmState.OFF);
						resetZoneStyles();

					} else if (event.getCode().equals("S00121")) {

						com.codename1.io.Log.p("Setting alarm icon OFF");
						setActiveIcon(AlarmState.OFF);
						setInactiveIcon(AlarmState.ON);
						setPartialIcon(AlarmState.OFF);
						resetZoneStyles();

					} else if (event.getCode().equals("S00122")) {

						com.codename1.io.Log.p("Setting alarm icon PARTIAL");
						setActiveIcon(AlarmState.OFF);
						setInactiveIcon(AlarmState.OFF);
						setPartialIcon(AlarmState.ON);
						updateZoneStyles();

					} else if (event.getCode().equals("F00122")) {

						com.codename1.io.Log.p("Setting alarm icon PARTIAL IN PROGRESS");
						setActiveIcon(AlarmState.OFF);
						setInactiveIcon(AlarmState.OFF);
						setPartialIcon(AlarmState.IN_PROGRESS);
						updateZoneStyles();

					}

					animateLayout(100);
				}
			});

		}
	}

	/**
	 * Defaults to the off icon. The same image is set as the pressed icon so a tap does not swap
	 * the picture. Does nothing while activeButton has not been created.
	 */
	private void setActiveIcon(AlarmState state) {

		if (activeButton != null) {
			Image icon = activeOffIcon;

			if (state == AlarmState.ON) {
				icon = activeOnIcon;
				if (alarmContainer != null) {
					alarmContainer.setUIID(activeStyle);
				}
			} else if (state == AlarmState.IN_PROGRESS) {
				icon = activeInProgressIcon;
				if (alarmContainer != null) {
					alarmContainer.setUIID(activeStyle);
				}
			}

			activeButton.setIcon(icon);
			activeButton.setPressedIcon(icon);

		}

	}

	/**
	 * The inactive button has no in-progress image, so IN_PROGRESS shows the off icon and leaves
	 * alarmContainer's UIID unchanged.
	 */
	private void setInactiveIcon(AlarmState state) {

		if (inactiveButton != null) {
			Image icon = inactiveOffIcon;

			if (state == AlarmState.ON) {
				icon = inactiveOnIcon;
				if (alarmContainer != null) {
					alarmContainer.setUIID(inactiveStyle);
				}
			}

			inactiveButton.setIcon(icon);
			inactiveButton.setPressedIcon(icon);
		}

	}

	/**
	 * Mirrors setActiveIcon, using the partial images and partialStyle.
	 */
	private void setPartialIcon(AlarmState state) {

		if (partialButton != null) {
			Image icon = partialOffIcon;

			if (state == AlarmState.ON) {
				icon = partialOnIcon;
				if (alarmContainer != null) {
					alarmContainer.setUIID(partialStyle);
				}
			} else if (state == AlarmState.IN_PROGRESS) {
				icon = partialInProgressIcon;
				if (alarmContainer != null) {
					alarmContainer.setUIID(partialStyle);
				}
			}

			partialButton.setIcon(icon);
			partialButton.setPressedIcon(icon);
		}

	}

	/**
	 * The path is chosen by set size only. Example with 4 configured zones: an empty set disarms
	 * everything, a set of 4 arms all through the alarm command, and a set of 2 sends an area
	 * command for those 2 ids.
	 */
	@Override
	public void onSelectionChanged(Set<String> selectedZones) {

		List<Zone> zones = session.getZones();

		if (selectedZones.isEmpty()) {
			// disarm all
			disarmAll();

		} else if (selectedZones.size() == zones.size()) {
			// arm all
			armAll();

		} else {
			// arm only selected zones
			sendZonesRequest(selectedZones);

		}
	}

	/**
	 * Used when the active or inactive button is lit: every label gets the unselected style,
	 * whatever each zone's flags say.
	 */
	private void resetZoneStyles() {
		if (zoneLabels != null) {
			for (Label zoneLabel : zoneLabels.values()) {
				zoneLabel.setUIID(zoneUnselectedStyle);
			}
		}
	}

	/**
	 * Walks the configured zones, not the labels, so a label whose id matches no zone keeps its
	 * style. A zone counts as selected while it is armed or still arming.
	 */
	private void updateZoneStyles() {
		if (zoneLabels != null) {

			com.codename1.io.Log.p("Setting active zones to " + session.getActiveZones());

			for (Zone zone : session.getZones()) {
				Label zoneLabel = zoneLabels.get(zone.getId());
				if (zoneLabel != null) {
					zoneLabel.setUIID((zone.isArmed() || zone.isArming()) ? zoneStyle : zoneUnselectedStyle);
				}
			}
		}
	}

	/**
	 * Builds a flow container holding partialButton and, when zones exist, a one-row table with an
	 * empty 65% spacer and the zone grid at 35%. createPartialButton must run first. zoneLabels is
	 * rebuilt on each call.
	 */
	protected Container buildZonePanel() {

		Container zonesArea = new Container(new com.codename1.ui.layouts.FlowLayout());

		zonesArea.addComponent(partialButton);

		List<Zone> zones = session.getZones();
		zoneLabels = new HashMap<String, Label>(zones.size());

		if (!zones.isEmpty()) {

			// The grid always has two rows, and the column count comes from the zone count.
			// Example: 5 zones give rows 2 and cols 5 % 2 + 2 = 3, and 4 zones give 0 + 2 = 2. A
			// single zone makes rows 0, so cols stays 1.
			int rows = zones.size() / 2;
			int cols = 1;

			if (rows > 0) {
				cols = zones.size() % rows + zones.size() / 2;
			}

			Container zonesGrid = new Container(new com.codename1.ui.layouts.GridLayout(2, cols));

			for (Zone zone : zones) {
				Label zoneLabel = new Label(zone.getId());
				// The first style uses isArmed only, while updateZoneStyles also counts zones that
				// are arming. Labels are keyed by zone id, so for a repeated id the map holds the
				// later label.
				zoneLabel.setUIID(zone.isArmed() ? zoneStyle : zoneUnselectedStyle);
				zonesGrid.addComponent(zoneLabel);
				zoneLabels.put(zone.getId(), zoneLabel);
			}

			com.codename1.ui.table.TableLayout.Constraint spacerConstraint = new com.codename1.ui.table.TableLayout.Constraint();
			spacerConstraint.setWidthPercentage(65);
			spacerConstraint.setHeightPercentage(100);

			com.codename1.ui.table.TableLayout.Constraint gridConstraint = new com.codename1.ui.table.TableLayout.Constraint();
			gridConstraint.setWidthPercentage(35);
			gridConstraint.setVerticalAlign(4);

			Container container = new Container(new com.codename1.ui.table.TableLayout(1, 2));
			container.addComponent(spacerConstraint, new Container());
			container.addComponent(gridConstraint, zonesGrid);

			zonesArea.addComponent(container);
		}
		return zonesArea;
	}

	protected void createActiveButton(String style) {
		// The first icon comes from the monitor's state at creation. Taps are ignored while the
		// monitor reports S00120; otherwise a tap starts the PIN flow for arming everything.
		activeButton = new Button(alarmMonitor.isStateS00120() ? activeOnIcon : activeOffIcon);
		activeButton.setUIID(style);
		activeButton.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				if (!alarmMonitor.isStateS00120()) {
					armAll();
				}
			}
		});
	}

	/**
	 * Every tap starts the disarm PIN flow, whatever the current state.
	 */
	protected void createInactiveButton(String style) {
		inactiveButton = new Button(alarmMonitor.isStateS00121() ? inactiveOnIcon : inactiveOffIcon);
		inactiveButton.setUIID(style);
		inactiveButton.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				disarmAll();
			}
		});
	}

	/**
	 * A tap opens the zone selection form and hands it this view, which implements
	 * SelectionListener. The tap itself sends no command.
	 */
	protected void createPartialButton(String style) {
		partialButton = new Button(alarmMonitor.isStateS00122() ? partialOnIcon : partialOffIcon);
		partialButton.setUIID(style);
		partialButton.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				// open the zone selection
				MainFormUtils.addView(new AlarmZoneForm(AbstractAlarmView.this), Localizer.translate("LBL_ALARM"));
			}

		});
	}

	private void armAll() {

		// The user first enters the PIN. onAction is empty, so nothing is sent if no PIN
		// comes back.
		Navigator.getInstance().showPin(new TextActionListener() {

			@Override
			public void onActionText(final String pin) {

				showProgress();
				// The first request goes out with activate = false. It is re-sent with true only after
				// the user accepts the warnings in showWarnings.
				sendArmRequest(false, pin);
			}

			@Override
			public void onAction() {
			}
		});
	}

	/**
	 * Shared by both arming passes. An error code hides the progress view and shows the error
	 * dialog. A ParamsResponse goes to showWarnings with zones set to null, which marks the
	 * full-arm path. Any other response only hides the progress view.
	 */
	private void sendArmRequest(boolean activate, final String pin) {

		CommandHandler.getInstance().sendAlarmCommand(pin, activate, new ResponseListener() {

			@Override
			public void onResult(ErrorCode errorCode) {

				hideProgress();

				Navigator.getInstance().showErrorDialog(errorCode);
			}

			@Override
			public void onResponse(CommandResponse response) {

				hideProgress();

				if (response instanceof ParamsResponse) {
					ParamsResponse paramsResponse = (ParamsResponse) response;
					showWarnings(paramsResponse, pin, null);
				}
			}
		});
	}

	/**
	 * Sends the PIN command with no warnings step. On a response, every zone in the session is
	 * marked disarmed; on an error code, the error dialog is shown.
	 */
	private void disarmAll() {

		Navigator.getInstance().showPin(new TextActionListener() {

			@Override
			public void onActionText(final String pin) {

				showProgress();
				CommandHandler.getInstance().sendPinCommand(pin, new ResponseListener() {

					@Override
					public void onResult(ErrorCode errorCode) {
						hideProgress();
						Navigator.getInstance().showErrorDialog(errorCode);
					}

					@Override
					public void onResponse(CommandResponse response) {
						hideProgress();
						session.disarmAllZones();
					}
				});
			}

			@Override
			public void onAction() {
			}
		});
	}

	/**
	 * Same PIN-then-request flow as armAll, but for the given zone ids. zones is captured so the
	 * second pass can reuse it.
	 */
	private void sendZonesRequest(final Set<String> zones) {

		Navigator.getInstance().showPin(new TextActionListener() {

			@Override
			public void onActionText(final String pin) {

				showProgress();
				sendZonesArmRequest(false, pin, zones);
			}

			@Override
			public void onAction() {
			}
		});
	}

	/**
	 * On a ParamsResponse the zone set is forwarded, so confirming the warnings re-sends this area
	 * command rather than a full arm.
	 */
	private void sendZonesArmRequest(boolean activate, final String pin, final Set<String> zones) {

		CommandHandler.getInstance().sendAreaCommand(pin, activate, zones, new ResponseListener() {

			@Override
			public void onResult(ErrorCode errorCode) {

				hideProgress();

				Navigator.getInstance().showErrorDialog(errorCode);
			}

			@Override
			public void onResponse(CommandResponse response) {

				hideProgress();

				if (response instanceof ParamsResponse) {
					ParamsResponse paramsResponse = (ParamsResponse) response;
					showWarnings(paramsResponse, pin, zones);
				}
			}
		});
	}

	/**
	 * Each params key is looked up as a device code. Unknown codes are skipped, and each matching
	 * device has its state updated from the value before being listed. Example: with params {A: x,
	 * B: y} where only A matches, the dialog lists just A, now in state x.
	 */
	private void showWarnings(ParamsResponse response, final String pin, final Set<String> zones) {

		final List<Device> devices = new ArrayList<Device>();

		Map<String, String> params = response.getParams();
		for (String code : params.keySet()) {
			Device device = session.getDeviceByCode(code);
			if (device != null) {
				device.updateState(params.get(code));
				devices.add(device);
			}
		}

		// callSerially builds and shows the warnings view on the EDT.
		Display.getInstance().callSerially(new Runnable() {

			@Override
			public void run() {

					AlarmWarningsDialog dialog = new AlarmWarningsDialog(devices, new com.codename1.ui.events.ActionListener() {

						@Override
						public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
							
							// A null zone set means the full-arm path; otherwise the same area is
							// re-sent. Both cases send activate true with the PIN captured in the
							// first pass.
							if (zones == null) {
								sendArmRequest(true, pin);
							} else {
								sendZonesArmRequest(true, pin, zones);
							}
						}
					});

					MainFormUtils.addView(dialog, Localizer.translate("LBL_BACK"));

			}
		});
	}

	/**
	 * Called after PIN entry and before each first-pass request.
	 */
	private void showProgress() {

		// An earlier progress view is passed to dispose() before the field is overwritten, so at most
		// one stays referenced.
		if (progressDialog != null) {
			progressDialog.dispose();
		}

		progressDialog = new AlarmLoadingView();
		progressDialog.showLoading();
	}

	/**
	 * Leaves progressDialog set, so the next showProgress disposes it again before replacing it.
	 * The log line prints the current reference, even when it is null.
	 */
	private void hideProgress() {

		com.codename1.io.Log.p("Calling hideAlarmProgress on " + progressDialog);

		if (progressDialog != null) {
			progressDialog.hideLoading();
		}

	}
}
