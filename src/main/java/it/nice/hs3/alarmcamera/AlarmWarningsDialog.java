/*
 * Lists the devices reported with warnings before arming. A row opens that device's status
 * details, and the bottom button goes back and then runs the caller's listener. AbstractAlarmView
 * passes a listener that re-sends the arm request with activate true, so the button is the
 * confirmation step.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;

import it.nice.hs3.central.Device;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

public class AlarmWarningsDialog extends Container {

	public AlarmWarningsDialog(List<Device> devices, final com.codename1.ui.events.ActionListener listener) {

		setLayout(new com.codename1.ui.layouts.BorderLayout());
		setUIID("ContainerCentralViewWhite");

		DeviceHeader header = new DeviceHeader("attenzione-alt.png");
		header.setTitle(Localizer.translate("LBL_WARNING"));
		header.setDescription(Localizer.translate("LBL_ALARM_ERROR"));
		addComponent("North", header);

		final com.codename1.ui.List deviceList = new com.codename1.ui.List();
		deviceList.setItemGap(0);
		deviceList.setScrollVisible(false);
		// Tapping a row opens AlarmDetailView for the selected item. Every item must be a Device,
		// as the cast requires.
		deviceList.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				
				Device item = (Device) deviceList.getSelectedItem();
				
				AlarmDetailView detailView = new AlarmDetailView(item);
				MainFormUtils.addView(detailView, Localizer.translate("LBL_BACK"));
			}
		});
		
		// Items keep the order of the given list. An empty list shows only the header and the
		// button.
		for (Device device : devices) {
			deviceList.addItem(device);
		}
		
		// A fresh row container is built on every call and none are reused. The second getListFocusComponent(List)
		// returns null.
		deviceList.setRenderer(new com.codename1.ui.list.ListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(com.codename1.ui.List list, Object value, int index, boolean focused) {
				
				Container genericContainer = new Container(new com.codename1.ui.layouts.FlowLayout());
				genericContainer.setUIID("ContainerEditCentralView");

				Container iconContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
				Container labelContainer = new Container(new com.codename1.ui.table.TableLayout(3, 1));

				Device item = (Device) value;

				Label name = new Label(item.getName());
				name.setUIID("LabelAlarmTitle");

				Label description = new Label(item.getCategory() + " / " + item.getRoomNames());
				description.setUIID("LabelAlarmDescri");
				
				// A device with no state shows an empty third line.
				Label state = new Label(item.getState() != null ? item.getState().getName() : "");
				state.setUIID("LabelOrange");

				Label arrow = new Label(ResourceProvider.getResource("arrow-right-off.png"));
				arrow.setUIID("LabelAlarmArrow");

				// The arrow fills its one-cell table at full width. Name, description and state
				// share one constraint in a three-row column.
				com.codename1.ui.table.TableLayout.Constraint arrowConstraint = new com.codename1.ui.table.TableLayout.Constraint();
				arrowConstraint.setHorizontalAlign(3);
				arrowConstraint.setVerticalAlign(4);
				arrowConstraint.setWidthPercentage(100);
				iconContainer.addComponent(arrowConstraint, arrow);

				com.codename1.ui.table.TableLayout.Constraint labelConstraint = new com.codename1.ui.table.TableLayout.Constraint();
				labelConstraint.setWidthPercentage(100);
				labelContainer.addComponent(labelConstraint, name);
				labelContainer.addComponent(labelConstraint, description);
				labelContainer.addComponent(labelConstraint, state);

				genericContainer.addComponent(labelContainer);
				genericContainer.addComponent(iconContainer);

				return genericContainer;

			}

			@Override
			public Component getListFocusComponent(com.codename1.ui.List list) {
				return null;
			}

		});

		Button ignoreAndSave = new Button(Localizer.translate("LBL_IGNOREANDSAVE"));
		ignoreAndSave.setUIID("SaveButton");
		// goBack runs first, so the warnings view is removed before the listener starts the next
		// request.
		ignoreAndSave.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				MainFormUtils.goBack();
				listener.actionPerformed(evt);
			}
		});

		addComponent("Center", deviceList);
		addComponent("South", ignoreAndSave);
	}
}
