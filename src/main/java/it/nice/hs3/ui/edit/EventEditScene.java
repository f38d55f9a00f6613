package it.nice.hs3.ui.edit;

import com.codename1.p.ab;
import com.codename1.p.d_2;
import com.codename1.p.n;
import com.codename1.p.aa;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.LogType;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Row showing the selected alarm event. Its button opens a chooser with six fixed alarm log types.
 */
public class EventEditScene extends n {

	/**
	 * The last scene built becomes the owner of any AlarmChooseScene opened afterwards.
	 */
	private static EventEditScene instance;
	LogType event;
	aa titleLabel, valueLabel;
	
	public EventEditScene() {
		super();
		instance = this;
		a(new com.codename1.p.h.a_2(1, 2));
		this.a_("ContainerEdit");
	
		
		a_3 constraint = new a_3();
		constraint.c(85);
		constraint.f(4);
		a_3 bottom = new a_3();
		bottom.c(15);
		bottom.f(4);
		
		titleLabel = new aa(Localizer.translate("LBL_EVENT"));
		titleLabel.a_("LabelEditDevice");

		valueLabel = new aa();
		valueLabel.a_("LabelEditDevice");
		
		d_2 editButton = new d_2(
				ResourceProvider.getResource("arrow-right-blue.png"));
		editButton.a_("CheckBox");
		editButton.a(new b_2() {

			@Override
			public void a(a_2 evt) {
				if (MainFormUtils.getMainForm() != null) {
						// The list is rebuilt from SystemConfiguration on every press, always in
						// this order, and becomes the chooser's items.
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
		n containerData = new n(new com.codename1.p.e.c());
		containerData.a_("ContainerEdit");
		containerData.a(titleLabel);
		containerData.a(valueLabel);
		this.a(constraint, containerData);
		this.a(bottom, editButton);
		this.t(editButton);
		
	}
	

	/**
	 * A null event leaves the label empty.
	 */
	public void setEvent(LogType event) {
		j(true);
		this.event = event;
		valueLabel.b("");
		if (event != null) {
			valueLabel.b(event.getTitle());
		}
		x(100);
	}
	
	public LogType getEvent() {
		return event;
	}

	public class AlarmChooseScene extends n {
		
		EventEditScene owner;
		ObjectListPanel list;
		
		public AlarmChooseScene(EventEditScene owner, List<LogType> items) {
			super();
			this.owner = owner;
			a(new com.codename1.p.e.a_2());
			ab itemModel = new ab<>();
			// Because the type is DeviceLogType, createItemPanel builds a LogListContainer for
			// this spec, not a ListSelectionPanel.
			itemModel.d(new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, items));
			list = new ObjectListPanel(itemModel.J(),false);
			a("Center", list);
		}
		public EventEditScene getOwner() {
			return owner;
		}		
	}
	
}
