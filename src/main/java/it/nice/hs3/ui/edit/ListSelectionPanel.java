/*
 * Lays out a list of items under an optional header chosen by screen type. The header's title and
 * icon come from the type, and navigation arrows appear when the spec holds more than one item.
 * The two log types get no arrows and instead an edit action that opens a LogFilterScreen. The
 * items themselves are rendered in the centre by an ItemList with a ListElementContainer.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Container;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.alarmcamera.LogFilterScreen;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

public class ListSelectionPanel extends Container {

	public ListSelectionPanel(ScreenSpec screenSpec,
			boolean showHeader) {
		super();
		this.setLayout(new com.codename1.ui.layouts.BorderLayout());
		this.requestFocus();
	    // For example, three items give arrows and one item does not.
	    boolean multiple = screenSpec.getItems().size() > 1;
		// ObjectListPanel builds this panel with showHeader false, so on that path only the item
		// list is shown.
		if (showHeader) {
			ObjectPanel objectPanel;
			switch (screenSpec.getType()) {			
				case DeviceType:
					objectPanel = new ObjectPanel(null, "dispositivi.png",  multiple);
					objectPanel.setTitle(Localizer.translate("LBL_DEVICES_SHORT"));
					break;
				case DeviceCameraLog:
					objectPanel = new ObjectPanel(null, "dispositivi.png",  multiple);
					objectPanel.setTitle(Localizer.translate("LBL_DEVICES_SHORT"));
					break;
				case Scene:
					objectPanel = new ObjectPanel(null, "scenari.png",multiple);	
					objectPanel.setTitle(Localizer.translate("LBL_SCENES"));
					break;
				case Room:
					objectPanel = new ObjectPanel(null, "stanze_ambienti.png",multiple);
					objectPanel.setTitle(Localizer.translate("LBL_ROOMS"));
					break;
				case Exposition:
					objectPanel = new ObjectPanel(null, "esposizione.png",multiple);
					objectPanel.setTitle(Localizer.translate("LBL_EXPOSITION"));
					break;
				case DeviceLog:
					objectPanel = new ObjectPanel(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							MainFormUtils.addView(new LogFilterScreen(null), Localizer.translate("LBL_LOG"));	
							
						}
					}, "log.png",false);
					objectPanel.setTitle(Localizer.translate("LBL_LOG"));
					objectPanel.setDescription(Localizer.translate("LBL_LOG_SEARCH"));
					break;
				case DeviceLogType:
					objectPanel = new ObjectPanel(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							MainFormUtils.addView(new LogFilterScreen(null),Localizer.translate("LBL_LOG"));							
						}
					}, "log.png",false);
					objectPanel.setTitle(Localizer.translate("LBL_LOG"));
					objectPanel.setDescription(Localizer.translate("LBL_LOG_SEARCH"));
					break;
				// Unlisted types get an empty icon name and title. They show arrows whenever there
				// is at least one item, unlike the more-than-one rule used above.
				default:
					objectPanel = new ObjectPanel(null, "" ,screenSpec.getItems().size() > 0);
					// ObjectPanel.setTitle turns this empty title into a single space.
					objectPanel.setTitle("");				
			}
			this.addComponent("North", objectPanel);
		}
		Container overflow = new Container(new com.codename1.ui.layouts.BorderLayout());
		overflow.addComponent("Center", new ItemList(screenSpec.getItems(),new ListElementContainer(true)));
		this.addComponent("Center", overflow);
	}

}
