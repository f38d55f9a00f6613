package it.nice.hs3.alarmcamera;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.i_2;
import com.codename1.p.n;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Zone;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.listeners.SelectionListener;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists every configured zone with its checkbox and gives the set of checked zone ids to the
 * listener when the user confirms.
 */
public class AlarmZoneForm extends n {
	/**
	 * Zone ids, never the names. It is pre-filled from armed zones so that it matches the initial
	 * checkbox states.
	 */
	Set<String> selectedZones = new HashSet<String>();
	d_2 saveButton;
	
	public AlarmZoneForm(final SelectionListener listener) {
		a(new com.codename1.p.e.a_2());
		
		DeviceHeader alarmHeader = new DeviceHeader("alarm-zone-config.png");
		alarmHeader.setTitle(Localizer.translate("LBL_ALARM_ZONES"));
		alarmHeader.setDescription(Localizer.translate("LBL_ALARM_ZONES_SELECTION"));
		
		a("North", alarmHeader);
		
		n zoneContainer = new n(new com.codename1.p.e.a_2());
		zoneContainer.a_("ContainerEditDevice");
		List<Zone> zones = SystemConfiguration.getInstance().getZones();
		// With a null or empty zone list no rows are built, selectedZones stays empty and the save
		// button starts with false.
		if (zones!= null && zones.size() > 0) {
			n zoneList = new n(new com.codename1.p.h.a_2(zones.size(), 1));
			zoneList.g(true);
			zoneList.t(false);
			a_3 alarmZoneLayoutConstraint = new a_3();
			alarmZoneLayoutConstraint.c(100);
			
			
			for (Zone zone : zones) {
				n zoneRow = new n(new com.codename1.p.h.a_2(1, 3));
				zoneRow.a_("ContainerEditDevice");
				
				a_3 zoneLabelLayoutConstraint = new a_3();
				zoneLabelLayoutConstraint.c(17);
				zoneLabelLayoutConstraint.e(4);
				
				aa zoneIdLabel = new aa(zone.getId());
				zoneIdLabel.a_("TextFieldLabelOrange");
				
				a_3 zoneNameLayoutConstraint = new a_3();
				zoneNameLayoutConstraint.c(68);
				
				aa zoneNameLabel = new aa(zone.getName());
				zoneNameLabel.a_("TextFieldLabelBlack");
				
				a_3 zoneCheckLayoutConstraint = new a_3();
				zoneCheckLayoutConstraint.c(15);
				
				
				i_2 zoneCheckBox = new i_2();
				zoneCheckBox.a_("CheckBox");
				// The listener below reads this id back from the checkbox, so it must be the same
				// id that is added to selectedZones for armed zones.
				zoneCheckBox.h(zone.getId());
				
				if (zone.isArmed()) {
					zoneCheckBox.h(true);
					selectedZones.add(zone.getId());
				} else {
					zoneCheckBox.h(false);
				}
				zoneCheckBox.a(new com.codename1.p.b.b_2() {
					@Override
					public void a(com.codename1.p.b.a_2 evt) {
						i_2 checkBox = (i_2)evt.f();
						String zone = checkBox.bD();
						
						if (checkBox.J()) {
							// Adding an id that is already present, or removing one that is
							// absent, leaves the set unchanged because it is a set.
							selectedZones.add(zone);
						} else {
							selectedZones.remove(zone);
						}
						
						// saveButton is assigned later in this constructor. The listener runs only
						// on user interaction, so by then the field is set.
						saveButton.w(selectedZones.size() > 0);
					}
				});
				
				zoneRow.t(zoneCheckBox);
				
				zoneRow.a(zoneLabelLayoutConstraint, zoneIdLabel);
				zoneRow.a(zoneNameLayoutConstraint, zoneNameLabel);
				zoneRow.a(zoneCheckLayoutConstraint, zoneCheckBox);
				zoneList.a(alarmZoneLayoutConstraint, zoneRow);
			}
			
			zoneContainer.a("Center", zoneList);
		}
		
		saveButton =  new d_2(Localizer.translate("LBL_OK"));
		
		saveButton.a_("SaveButton");
		saveButton.a(new com.codename1.p.b.b_2() {
			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				if (!selectedZones.isEmpty()) {
					// Navigation back happens before the listener is notified. The non-empty guard
					// repeats the condition passed to saveButton.w.
					MainFormUtils.goBack();
					listener.onSelectionChanged(selectedZones);
				}
			}
		});
		
		saveButton.w(selectedZones.size() > 0);
		
		a("Center", zoneContainer);
		a("South", saveButton);
	}
}
