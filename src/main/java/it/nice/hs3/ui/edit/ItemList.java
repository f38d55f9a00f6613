/*
 * Builds a vertical, scrollable list with one rendered child per item and turns each tap into one
 * of three outcomes: expanding or collapsing an element, reloading a central row, or opening the
 * screen that fits the tapped value. pointerPressed, pointerDragged and pointerReleased share the
 * ignoreRelease and locked flags, so a release only acts when it ends a plain tap that started
 * with a press. findItemAncestor maps the touched component to its SelectableItem. dispatchAction
 * then branches on the value's runtime type and uses MainFormUtils or NavigationFormUtils,
 * depending on which form is current.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

import it.nice.hs3.central.Central;
import it.nice.hs3.central.ConnectionSettings;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.DeviceContext;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.central.LogType;
import it.nice.hs3.central.LogEntry;
import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.Toggle;
import it.nice.hs3.central.Command;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.command.LogsResponse;
import it.nice.hs3.event.AlarmEvent;
import it.nice.hs3.alarmcamera.DeviceLogForm;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.components.CentralListRenderer;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.components.SelectableItem;
import it.nice.hs3.ui.edit.DeviceEditScene.DeviceChooseScene;
import it.nice.hs3.ui.edit.EventEditScene.AlarmChooseScene;
import it.nice.hs3.ui.edit.CommandEditScene.CommandSliderScene;
import it.nice.hs3.ui.edit.CommandEditScene.CommandChooseScene;
import it.nice.hs3.pairing.ui.PairingForm;
import it.nice.hs3.ui.central.CentralsScreen;
import it.nice.hs3.ui.central.PresetCentralScreen;
import it.nice.hs3.navigation.LoadingSpinner;
import it.nice.hs3.alarmcamera.LogListContainer;
import it.nice.hs3.scenes.schedule.SceneEditScreen;
import it.nice.hs3.ui.settings.CentralListView;
import it.nice.hs3.ui.settings.ConnectionView;
import it.nice.hs3.ui.settings.PlantOffView;
import it.nice.hs3.ui.settings.InfoView;
import it.nice.hs3.ui.settings.ResetView;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.NavigationFormUtils;

import java.util.List;

/**
 * Lays out one child per entry of items, each rendered by a fresh instance of the renderer's class,
 * and turns releases on those children into selection, expand/collapse or navigation.
 */
public class ItemList extends Container {

	/**
	 * Raw list of values, read only by the constructor; later changes to it do not add or remove
	 * children.
	 */
	List items;
	/**
	 * Prototype renderer: it gets this list as listener, and its runtime class is instantiated
	 * once per item to build the children.
	 */
	SelectableItem renderer;
	/**
	 * Set by a drag or by a dispatch from a non-focusable element, and cleared by the next press.
	 */
	Boolean ignoreRelease = false;
	/**
	 * Set from outside through setLocked and cleared on every press, so a lock only blocks
	 * releases until the next press.
	 */
	Boolean locked = false;

	/**
	 * With an empty list no layout or scrolling is configured and the container stays childless.
	 */
	public ItemList(List items, SelectableItem renderer) {
		super();
		setFocusable(true);
		this.items = items;
		this.renderer = renderer;
		this.renderer.setListener(this);
		if (items.size() > 0) {
			setLayout(new com.codename1.ui.layouts.BoxLayout(2));
			setScrollableY(true);
			setScrollableX(false);

			for (Integer i = 0; i < items.size(); i++) {

				try {
					// The renderer's class needs a public no-argument constructor; if it has none,
					// every item is skipped silently.
					Component c = ((com.codename1.ui.list.ListCellRenderer)renderer.getClass().newInstance())
							.getListCellRendererComponent(null, items.get(i), i, false);
					// Each child is named by its position in items, e.g. "0", "1", "2".
					c.setName(i.toString());
					// Only ListElementContainer children get this list as listener; other renderer
					// components are added without one.
					if (c instanceof ListElementContainer)
						((ListElementContainer) c).setListener(this);
					addComponent(c);
				} catch (Exception e) {
					// items whose renderer cannot be created are skipped
				}

			}
		}
	}
	
	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		// a drag must not be handled as a tap on release
		ignoreRelease = true;
	}

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// Each press starts a fresh gesture, so a drag or lock from the previous gesture cannot
		// suppress this tap.
		ignoreRelease = false;
		locked = false;
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		// A release is ignored after a drag, while locked, or after a non-focusable item has
		// already dispatched; pointerPressed(x, y) clears both flags.
		if (!ignoreRelease && !locked) {
			// Finds the deepest component under the point, which may be a label or icon inside an
			// item rather than the item itself.
			Component target = getComponentAt(x, y);
			final SelectableItem item = findItemAncestor(target);
			if (item != null) {
				// Plain renderers act at once: a CentralListRenderer reloads and any other item
				// passes its value to dispatchAction.
				if (!(item instanceof ListElementContainer)) {
					if (item instanceof CentralListRenderer)
						((CentralListRenderer) item).reload();
					else
						dispatchAction(item.getValue());
				} else {
					// Taps that land on a List inside the element go to that List instead of toggling
					// the element.
					Component hit = ((ListElementContainer) item).getComponentAt(x, y);
					if (hit instanceof com.codename1.ui.List)
						hit.pointerReleased(x, y);
					else {
						Object value = item.getValue();
						Integer index = item.getIndex();
						Boolean selected = item.isSelected();
						// Focusable elements expand and collapse in place; non-focusable ones
						// navigate instead.
						if (item.isFocusable()) {
							// collapse every other expanded element
							for (int i = 0; i < getComponentCount(); i++) {
								// Compares the child position with the tapped element's own index,
								// which assumes children sit at the same positions as their items.
								if (i != index && getComponentAt(i) instanceof ListElementContainer) {
									ListElementContainer s = (ListElementContainer) getComponentAt(i);
									if (s.isSelected()) {
										// Asks the element for its selected rendering; only when
										// the returned component is already a child is it
										// replaced, at the same position, by the unselected
										// rendering.
										Component temp = s.getListCellRendererComponent(null, s.getValue(),
												s.getIndex(), true);
										if (contains(temp)) {
											int y0 = getComponentIndex(s);
											removeComponent(s);
											addComponent(
													y0,
													s.getListCellRendererComponent(null, s.getValue(),
															s.getIndex(), false));
											// Waits 300 ms for each collapse, so all other
											// elements have shrunk before the tapped one changes.
											animateLayoutAndWait(300);
										}
									}
								}
							}

							// replace the tapped element with its toggled rendering
							Component temp = ((com.codename1.ui.list.ListCellRenderer)item)
									.getListCellRendererComponent(null, value, index, selected);
							// The swap only happens if the renderer returned a component that is
							// already a child; otherwise the tap has no visible effect.
							if (contains(temp)) {
								// The element's height changes, so the container must recompute
								// its preferred size before the new layout.
								setShouldCalcPreferredSize(true);
								int y0 = getComponentIndex(temp);
								removeComponent(temp);
								// Rendering with !selected flips the state: a collapsed element
								// comes back expanded and an expanded one collapsed.
								Component expanded = ((com.codename1.ui.list.ListCellRenderer)item).getListCellRendererComponent(null, value,
										index, !selected);
								addComponent(y0, expanded);
								// Unlike the collapse step this does not wait. Example for the
								// scroll below: 3 detail children and a height of 120 give 123,
								// clamped to 100 if the list is 100 high.
								animateLayout(500);
								// Only an element that has just expanded gets this call; the
								// rectangle is its own plus its details, clamped to this list's
								// getWidth() and getHeight().
								if (!selected)
									scrollRectToVisible(
											new com.codename1.ui.geom.Rectangle(expanded.getX(),
													expanded.getY(),
													Math.min(expanded.getWidth(), getWidth()),
											Math.min(
													((ListElementContainer) expanded)
															.getChildCount() + expanded.getHeight(),
															getHeight()
											)),
											this
									);
							}
						} else {
							// Blocks later releases until the next press, so one tap opens at most
							// one screen.
							ignoreRelease = true;
							dispatchAction(item.getValue());
						}
					}
				}
			}
		}
	}

	/**
	 * The first instanceof branch that matches wins, and a null value does nothing; screen and
	 * index are only used by the MenuEntry and Scene branches.
	 */
	private void dispatchAction(Object value) {
		Container screen = null;
		int index = 0;
		if (value != null) {
			if (value instanceof Device) {
				// A Device is only accepted while a device picker is showing; it is handed to the
				// picker's owner and the picker closes.
				if (MainFormUtils.getMainForm() != null && MainFormUtils.getCurrentContainer() instanceof DeviceChooseScene) {
					((DeviceChooseScene) MainFormUtils.getCurrentContainer()).getOwner().setDevice((Device) value);
					MainFormUtils.goBack();
				}
			} else if (value instanceof Command) {
				if (MainFormUtils.getMainForm() != null && MainFormUtils.getCurrentContainer() instanceof CommandChooseScene) {
					Command node = (Command) value;
					CommandChooseScene picker = (CommandChooseScene) MainFormUtils.getCurrentContainer();
					// Slider commands open a slider screen on top of the picker instead of
					// returning a command right away.
					if (node.isSlider()) {
						MainFormUtils.addView(new CommandSliderScene(picker.getOwner(), node), Localizer.translate("LBL_BACK"));
					} else {
						picker.getOwner().setCommand(node);
						MainFormUtils.goBack();
					}
				}
			} else if (value instanceof Scene) {
				Scene scene = (Scene) value;
				Form form = Display.getInstance().getCurrent();
				// Scenes are only handled when the current form is named "Main".
				if (form != null && "Main".equals(form.getName())) {
					if (MainFormUtils.getCurrentContainer() instanceof ObjectListPanel) {
						// Lists every configured scene and selects the one whose id matches the
						// tapped scene, e.g. ids A, B, C with B tapped gives index 1.
						com.codename1.ui.List list = new com.codename1.ui.List<>();
						for (Scene other : SystemConfiguration.getInstance().getScenes()) {
							list.addItem(other);
							if (other.getId().equals(scene.getId())) {
								list.setSelectedIndex(index);
							}
							index++;
						}
						com.codename1.ui.list.ListModel model = list.getModel();
						// The selection is copied into the model so the new panel opens on the
						// tapped scene.
						model.setSelectedIndex(list.getSelectedIndex());
						MainFormUtils.addView(new ObjectListPanel(model), Localizer.translate("LBL_SCENES"));
					} else {
						MainFormUtils.addView(new SceneEditScreen(scene), Localizer.translate("LBL_BACK"));
					}
				}
			} else if (value instanceof LogType) {
				LogType category = (LogType) value;
				Boolean handled = false;
				// Three paths: an alarm picker takes the category and closes; a panel holding a
				// log list shows a spinner and filtered logs; anything else falls through to the
				// request below.
				if (MainFormUtils.getMainForm() != null && MainFormUtils.getCurrentContainer() instanceof AlarmChooseScene) {
					handled = true;
					((AlarmChooseScene) MainFormUtils.getCurrentContainer()).getOwner().setEvent(category);
					MainFormUtils.goBack();
				} else if (MainFormUtils.getMainForm() != null && MainFormUtils.getCurrentContainer() instanceof ObjectListPanel) {
					ObjectListPanel panel = (ObjectListPanel) MainFormUtils.getCurrentContainer();
					// The spinner path needs at least two children, with a LogListContainer as the
					// first child of the second.
					if (panel.getComponentCount() >= 2 && ((Container) panel.getComponentAt(1)).getComponentAt(0) instanceof LogListContainer) {
						LogListContainer logList = (LogListContainer) ((Container) panel.getComponentAt(1)).getComponentAt(0);
						logList.showSpinner();
						handled = true;
						// The response callback switches to the UI thread with callSerially before
						// touching the spinner or adding a view.
						CommandHandler.getInstance().sendLogsRequestOpt(null, null, category.getId(), new DefaultResponseListener() {
							@Override
							public void onResponse(CommandResponse response) {
								Display.getInstance().callSerially(new Runnable() {
									@Override
									public void run() {
										logList.hideSpinner();
										// Only entries matching the tapped category are shown.
										List<LogEntry> logs = ((LogsResponse) response).filterLogs(category);
										MainFormUtils.addView(new DeviceLogForm(logs),
												Localizer.translate("LBL_LOG"));
									}
								});
							}

							@Override
							public void onResult(ErrorCode error) {
								// On failure the spinner is hidden and the error is shown in a
								// dialog instead of a log view.
								logList.hideSpinner();
								Navigator.getInstance().showErrorDialog(error);
							}
						}, false);
					}
				}
				// Also reached for an ObjectListPanel whose layout does not hold a
				// LogListContainer, and this request shows the unfiltered logs.
				if (!handled) {
					CommandHandler.getInstance().sendLogsRequestOpt(null, null, category.getId(), new DefaultResponseListener() {
						@Override
						public void onResponse(CommandResponse response) {
							Display.getInstance().callSerially(new Runnable() {
								@Override
								public void run() {
									LogsResponse logsResponse = (LogsResponse) response;
									MainFormUtils.addView(new DeviceLogForm(logsResponse.getLogs()),
											Localizer.translate("LBL_LOG"));
								}
							});
						}
					}, true);
				}
			} else if (value instanceof LogEntry) {
				LogEntry logEntry = (LogEntry) value;
				// Only log entries with images do anything.
				if (logEntry.hasImages()) {
					String deviceId = logEntry.getDevice();
					SystemConfiguration configuration = SystemConfiguration.getInstance();
					Device device = configuration.getDeviceByCode(deviceId);
					// The else branch runs both when the device is not found and when it has no
					// related ids.
					if (device != null && device.getRelatedIds() != null && !device.getRelatedIds().isEmpty()) {
						// Only the first related id is checked, and the request goes ahead only if
						// that linked device exists.
						Device linked = configuration.getDeviceByCode(device.getRelatedIds().iterator().next());
						if (linked != null) {
							// The event carries the log entry's own device id and date.
							AlarmEvent request = new AlarmEvent(null,
									logEntry.getDate(), null, deviceId);
							Navigator.getInstance().showCentralByAccount(request);
						}
					} else {
						com.codename1.io.Log.p("Can't show image related to log: unknown device " + deviceId);
					}
				}
			} else if (value instanceof DeviceContext) {
				DeviceContext media = (DeviceContext) value;
				Navigator.getInstance().showCentralItem(media);
			} else if (value instanceof Central) {
				Central central = (Central) value;
				Form form = Display.getInstance().getCurrent();
				// On "Main" the MainFormUtils stack is used, otherwise the NavigationFormUtils
				// one. On a centrals screen a central not of type "New" connects behind a spinner;
				// "New" opens pairing with no central and any other central opens pairing for
				// itself.
				if (form != null) {
					if ("Main".equals(form.getName())) {
						if (MainFormUtils.getCurrentContainer() instanceof CentralsScreen && !"New".equals(central.getType())) {
							LoadingSpinner.showWithText("");
							central.connectLocallyOrCloud(null);
						} else if ("New".equals(central.getType())) {
							MainFormUtils.addView(new PairingForm(false, null, false),
									Localizer.translate("LBL_BACK"));
						} else {
							MainFormUtils.addView(new PairingForm(false, central, false),
									Localizer.translate("LBL_BACK"));
						}
					} else if (NavigationFormUtils.getContainer() instanceof CentralsScreen && !"New".equals(central.getType())) {
						LoadingSpinner.showWithText("");
						central.connectLocallyOrCloud(null);
					} else if ("New".equals(central.getType())) {
						NavigationFormUtils.addView(new PairingForm(false, null, false),
								Localizer.translate("LBL_BACK"));
					} else {
						NavigationFormUtils.addView(new PairingForm(false, central, false), Localizer.translate("LBL_BACK"));
					}
				}
			} else if (value instanceof MenuEntry) {
				MenuEntry menuEntry = (MenuEntry) value;
				// A section not listed here leaves screen null, so the tap opens nothing.
				if (MenuEntry.Section.ManageCentrals.equals(menuEntry.getSection())) {
					screen = new CentralListView(menuEntry);
				} else if (MenuEntry.Section.Reset.equals(menuEntry.getSection())) {
					screen = new ResetView(menuEntry);
				} else if (MenuEntry.Section.Info.equals(menuEntry.getSection())) {
					screen = new InfoView(menuEntry);
				} else if (MenuEntry.Section.Demo.equals(menuEntry.getSection())) {
					screen = new PlantOffView(menuEntry);
				} else if (MenuEntry.Section.Connection.equals(menuEntry.getSection())) {
					screen = new ConnectionView(menuEntry);
				}
				// The settings screen is pushed on the main stack when the current form is "Main"
				// and on the navigation stack otherwise.
				if (screen != null) {
					Form form = Display.getInstance().getCurrent();
					if (form != null) {
						if ("Main".equals(form.getName())) {
							MainFormUtils.addView(screen, Localizer.translate("LBL_SETTING_SHORT"));
						} else {
							NavigationFormUtils.addView(screen, Localizer.translate("LBL_SETTING_SHORT"));
						}
					}
				}
			} else if (value instanceof ConnectionSettings) {
				ConnectionSettings settings = (ConnectionSettings) value;
				// The central id doubles as the connection mode and is stored before any
				// navigation.
				ConnectionSettings.setConnectionMode(settings.getCentralId());
				// Preset mode needs a preset central to be chosen, so it opens that screen instead
				// of returning.
				if (settings.getCentralId().equals(ConnectionSettings.MODE_PRESET)) {
					Form form = Display.getInstance().getCurrent();
					if (form != null) {
						if ("Main".equals(form.getName())) {
							MainFormUtils.addView(new PresetCentralScreen(), Localizer.translate("LBL_CONNECTION"));
						} else {
							NavigationFormUtils.addView(new PresetCentralScreen(), Localizer.translate("LBL_CONNECTION"));
						}
					}
				} else if (MainFormUtils.getMainForm() != null) {
					MainFormUtils.goBack();
				} else if (NavigationFormUtils.getNavigationForm() != null) {
					NavigationFormUtils.goBack();
				}
			} else if (value instanceof Toggle) {
				// The chosen toggle's central id becomes the preset central before navigating
				// back.
				ConnectionSettings.setPresetCentralId(((Toggle) value).getCentral().getId());
				if (MainFormUtils.getMainForm() != null) {
					// Goes back two screens after storing the chosen preset central.
					MainFormUtils.goBackSteps(2);
				} else if (NavigationFormUtils.getNavigationForm() != null) {
					NavigationFormUtils.goBackSteps(2);
				}
			}
		}
	}

	/**
	 * Returns the component itself if it is a SelectableItem, otherwise the nearest SelectableItem
	 * ancestor. The walk is not limited to this list, and it returns null once it reaches a
	 * component with no parent.
	 */
	private SelectableItem findItemAncestor(Component component) {
		if (!(component instanceof SelectableItem)) {
			for (; component.getParent() != null; component = component.getParent()) {
				if (component.getParent() instanceof SelectableItem)
					return (SelectableItem) component.getParent();
			}
			return null;
		} else
			return (SelectableItem) component;
	}
}
