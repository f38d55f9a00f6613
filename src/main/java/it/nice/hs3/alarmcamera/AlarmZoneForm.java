/*
 * Builds a zone-selection screen that lists every configured zone with its id, its name and a
 * check box, and tracks the ticked zones as a set of zone ids. Zones that report armed start
 * ticked and are added to the set. Each toggle adds or removes the id stored in the box's name.
 * The OK button is enabled only while the set is non-empty; pressing it navigates back and hands
 * the set to the caller's SelectionListener. With no configured zones the center stays empty and
 * OK stays disabled.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Container;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Zone;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.listeners.SelectionListener;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmZoneForm extends Container {
	/**
	 * Ids of the currently ticked zones. The listener receives this set itself, so it reflects any
	 * toggles made before OK was pressed.
	 */
	Set<String> selectedZones = new HashSet<String>();
	/**
	 * Assigned only after the check boxes are built; their listeners read it only on a toggle,
	 * which happens after the constructor has finished.
	 */
	Button saveButton;
	
	public AlarmZoneForm(final SelectionListener listener) {
		setLayout(new com.codename1.ui.layouts.BorderLayout());
		
		DeviceHeader alarmHeader = new DeviceHeader("alarm-zone-config.png");
		alarmHeader.setTitle(Localizer.translate("LBL_ALARM_ZONES"));
		alarmHeader.setDescription(Localizer.translate("LBL_ALARM_ZONES_SELECTION"));
		
		addComponent("North", alarmHeader);
		
		Container zoneContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
		zoneContainer.setUIID("ContainerEditDevice");
		List<Zone> zones = SystemConfiguration.getInstance().getZones();
		if (zones!= null && zones.size() > 0) {
			// One table row per zone, one column wide; each row is itself a 1x3 table of id, name
			// and check box.
			Container zoneList = new Container(new com.codename1.ui.table.TableLayout(zones.size(), 1));
			zoneList.setScrollableY(true);
			zoneList.setScrollableX(false);
			Constraint alarmZoneLayoutConstraint = new Constraint();
			alarmZoneLayoutConstraint.setWidthPercentage(100);
			
			
			for (Zone zone : zones) {
				Container zoneRow = new Container(new com.codename1.ui.table.TableLayout(1, 3));
				zoneRow.setUIID("ContainerEditDevice");
				
				Constraint zoneLabelLayoutConstraint = new Constraint();
				// The three cell widths, 17 + 68 + 15, add up to the full 100 percent of the row.
				zoneLabelLayoutConstraint.setWidthPercentage(17);
				zoneLabelLayoutConstraint.setHorizontalAlign(4);
				
				Label zoneIdLabel = new Label(zone.getId());
				zoneIdLabel.setUIID("TextFieldLabelOrange");
				
				Constraint zoneNameLayoutConstraint = new Constraint();
				zoneNameLayoutConstraint.setWidthPercentage(68);
				
				Label zoneNameLabel = new Label(zone.getName());
				zoneNameLabel.setUIID("TextFieldLabelBlack");
				
				Constraint zoneCheckLayoutConstraint = new Constraint();
				zoneCheckLayoutConstraint.setWidthPercentage(15);
				
				
				CheckBox zoneCheckBox = new CheckBox();
				zoneCheckBox.setUIID("CheckBox");
				// The zone id travels in the component name, so the toggle listener can find its
				// zone from evt.getComponent() alone.
				zoneCheckBox.setName(zone.getId());
				
				if (zone.isArmed()) {
					zoneCheckBox.setSelected(true);
					selectedZones.add(zone.getId());
				} else {
					zoneCheckBox.setSelected(false);
				}
				zoneCheckBox.addActionListener(new com.codename1.ui.events.ActionListener() {
					@Override
					public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
						CheckBox checkBox = (CheckBox)evt.getComponent();
						String zone = checkBox.getName();
						
						if (checkBox.isSelected()) {
							selectedZones.add(zone);
						} else {
							selectedZones.remove(zone);
						}
						
						saveButton.setEnabled(selectedZones.size() > 0);
					}
				});
				
				// With the check box as lead component, a tap anywhere on the row acts on the box
				// and fires its listener.
				zoneRow.setLeadComponent(zoneCheckBox);
				
				zoneRow.addComponent(zoneLabelLayoutConstraint, zoneIdLabel);
				zoneRow.addComponent(zoneNameLayoutConstraint, zoneNameLabel);
				zoneRow.addComponent(zoneCheckLayoutConstraint, zoneCheckBox);
				zoneList.addComponent(alarmZoneLayoutConstraint, zoneRow);
			}
			
			zoneContainer.addComponent("Center", zoneList);
		}
		
		saveButton =  new Button(Localizer.translate("LBL_OK"));
		
		saveButton.setUIID("SaveButton");
		saveButton.addActionListener(new com.codename1.ui.events.ActionListener() {
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				if (!selectedZones.isEmpty()) {
					// Navigation back happens before the listener is notified. The non-empty guard
					// repeats the condition passed to saveButton.setEnabled.
					MainFormUtils.goBack();
					listener.onSelectionChanged(selectedZones);
				}
			}
		});
		
		// Sets the initial state: for example, with two armed zones the set holds two ids and OK
		// starts enabled; with none armed it starts disabled until a box is ticked.
		saveButton.setEnabled(selectedZones.size() > 0);
		
		addComponent("Center", zoneContainer);
		addComponent("South", saveButton);
	}
}
