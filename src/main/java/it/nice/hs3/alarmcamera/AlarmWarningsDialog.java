package it.nice.hs3.alarmcamera;

import com.codename1.p.aa;
import com.codename1.p.ab;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;

import it.nice.hs3.central.Device;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

/**
 * Lists the devices reported with warnings. Tapping a row opens its AlarmDetailView, and the
 * bottom button forwards to listener. An empty list shows no rows but keeps the button.
 */
public class AlarmWarningsDialog extends n {

	public AlarmWarningsDialog(List<Device> devices, final com.codename1.p.b.b_2 listener) {

		a(new com.codename1.p.e.a_2());
		a_("ContainerCentralViewWhite");

		DeviceHeader header = new DeviceHeader("attenzione-alt.png");
		header.setTitle(Localizer.translate("LBL_WARNING"));
		header.setDescription(Localizer.translate("LBL_ALARM_ERROR"));
		a("North", header);

		final ab deviceList = new ab();
		deviceList.x(0);
		deviceList.t(false);
		deviceList.a(new com.codename1.p.b.b_2() {

			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				
				// The tapped row is read back from the list and cast to Device. Only Device
				// objects are ever added below.
				Device item = (Device) deviceList.I();
				
				AlarmDetailView detailView = new AlarmDetailView(item);
				MainFormUtils.addView(detailView, Localizer.translate("LBL_BACK"));
			}
		});
		
		for (Device device : devices) {
			deviceList.d(device);
		}
		
		// A fresh row container is built on every call and none are reused. The second a(ab)
		// returns null.
		deviceList.a(new com.codename1.p.f.f() {

			@Override
			public l a(ab list, Object value, int index, boolean focused) {
				
				n genericContainer = new n(new com.codename1.p.e.e());
				genericContainer.a_("ContainerEditCentralView");

				n iconContainer = new n(new com.codename1.p.h.a_2(1, 1));
				n labelContainer = new n(new com.codename1.p.h.a_2(3, 1));

				Device item = (Device) value;

				aa name = new aa(item.getName());
				name.a_("LabelAlarmTitle");

				// Java string concatenation prints "null" for a null description or central name.
				aa description = new aa(item.getCategory() + " / " + item.getRoomNames());
				description.a_("LabelAlarmDescri");
				
				// A device without a state shows an empty orange label.
				aa state = new aa(item.getState() != null ? item.getState().getName() : "");
				state.a_("LabelOrange");

				aa arrow = new aa(ResourceProvider.getResource("arrow-right-off.png"));
				arrow.a_("LabelAlarmArrow");

				com.codename1.p.h.a_2.a_3 arrowConstraint = new com.codename1.p.h.a_2.a_3();
				arrowConstraint.e(3);
				arrowConstraint.f(4);
				arrowConstraint.c(100);
				iconContainer.a(arrowConstraint, arrow);

				com.codename1.p.h.a_2.a_3 labelConstraint = new com.codename1.p.h.a_2.a_3();
				labelConstraint.c(100);
				labelContainer.a(labelConstraint, name);
				labelContainer.a(labelConstraint, description);
				labelContainer.a(labelConstraint, state);

				genericContainer.a(labelContainer);
				genericContainer.a(iconContainer);

				return genericContainer;

			}

			@Override
			public l a(ab list) {
				return null;
			}

		});

		d_2 ignoreAndSave = new d_2(Localizer.translate("LBL_IGNOREANDSAVE"));
		ignoreAndSave.a_("SaveButton");
		ignoreAndSave.a(new com.codename1.p.b.b_2() {

			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				// goBack runs before the listener, so any navigation the listener performs comes
				// after it.
				MainFormUtils.goBack();
				listener.a(evt);
			}
		});

		a("Center", deviceList);
		a("South", ignoreAndSave);
	}
}
