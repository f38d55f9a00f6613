/*
 * Shows the chosen alarm event type as a title and value row; its arrow button, as lead component,
 * opens a list of alarm log types. On each click, six log types are fetched from
 * SystemConfiguration by key and wrapped in a DeviceLogType ScreenSpec. ObjectListPanel sends that
 * screen type to LogListContainer rather than ListSelectionPanel. setEvent stores the chosen type
 * and shows its title. The static instance is the most recently constructed scene and is the owner
 * given to the choose list.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.LogType;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class EventEditScene extends Container {

	private static EventEditScene instance;
	LogType event;
	Label titleLabel, valueLabel;
	
	public EventEditScene() {
		super();
		instance = this;
		setLayout(new com.codename1.ui.table.TableLayout(1, 2));
		this.setUIID("ContainerEdit");
	
		
		Constraint constraint = new Constraint();
		constraint.setWidthPercentage(85);
		constraint.setVerticalAlign(4);
		Constraint bottom = new Constraint();
		bottom.setWidthPercentage(15);
		bottom.setVerticalAlign(4);
		
		titleLabel = new Label(Localizer.translate("LBL_EVENT"));
		titleLabel.setUIID("LabelEditDevice");

		valueLabel = new Label();
		valueLabel.setUIID("LabelEditDevice");
		
		Button editButton = new Button(
				ResourceProvider.getResource("arrow-right-blue.png"));
		editButton.setUIID("CheckBox");
		editButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (MainFormUtils.getMainForm() != null) {
						// The list is rebuilt on every press, so the entries always follow the key
						// order written below.
						List<LogType> list = new ArrayList<>();  
						list.add(SystemConfiguration.getInstance().getLogType("ALARM_INTRUSION"));
						list.add(SystemConfiguration.getInstance().getLogType("ALARM_TAMPER"));
						list.add(SystemConfiguration.getInstance().getLogType("ALARM_H24"));
						list.add(SystemConfiguration.getInstance().getLogType("ALARM_MEDICAL"));
						list.add(SystemConfiguration.getInstance().getLogType("ALARM_PANIC"));
						list.add(SystemConfiguration.getInstance().getLogType("ALARM_ROBBERY"));
						MainFormUtils.addView(
								new AlarmChooseScene(instance, list),Localizer.translate("LBL_BACK"));
				}
			}

		});
		Container containerData = new Container(new com.codename1.ui.layouts.LayeredLayout());
		containerData.setUIID("ContainerEdit");
		containerData.addComponent(titleLabel);
		containerData.addComponent(valueLabel);
		this.addComponent(constraint, containerData);
		this.addComponent(bottom, editButton);
		this.setLeadComponent(editButton);
		
	}
	

	/**
	 * A null event leaves the value label empty; the layout is recalculated and animated in both
	 * cases.
	 */
	public void setEvent(LogType event) {
		setShouldCalcPreferredSize(true);
		this.event = event;
		valueLabel.setText("");
		if (event != null) {
			valueLabel.setText(event.getTitle());
		}
		animateLayout(100);
	}
	
	public LogType getEvent() {
		return event;
	}

	/**
	 * The items are wrapped in one ScreenSpec inside a one-item model, so ObjectListPanel shows a
	 * single, non-multiple entry.
	 */
	public class AlarmChooseScene extends Container {
		
		EventEditScene owner;
		ObjectListPanel list;
		
		public AlarmChooseScene(EventEditScene owner, List<LogType> items) {
			super();
			this.owner = owner;
			setLayout(new com.codename1.ui.layouts.BorderLayout());
			com.codename1.ui.List itemModel = new com.codename1.ui.List<>();
			itemModel.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, items));
			list = new ObjectListPanel(itemModel.getModel(),false);
			addComponent("Center", list);
		}
		public EventEditScene getOwner() {
			return owner;
		}		
	}
	
}
