package it.nice.hs3.ui.edit;

import com.codename1.p.ab;
import com.codename1.p.d_2;
import com.codename1.p.n;
import com.codename1.p.aa;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Device;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

/**
 * Row showing the chosen device, with a button that opens a device chooser. The chosen device is
 * also passed to a linked CommandEditScene.
 */
public class DeviceEditScene extends n {

	/**
	 * Holds the most recently built scene. The button listener hands it to DeviceChooseScene, so
	 * when several scenes exist, the chooser's owner is the last one built.
	 */
	private static DeviceEditScene instance;
	Device device;
	aa titleLabel, valueLabel;
	CommandEditScene commandEditor;
	
	public DeviceEditScene() {
		super();
		instance = this;
		a(new com.codename1.p.h.a_2(1, 2));
		this.a_("ContainerEditScene");
	
		
		a_3 constraint = new a_3();
		// The 85/15 split is the same one used by CommandEditScene and EventEditScene.
		constraint.c(85);
		constraint.f(4);
		a_3 bottom = new a_3();
		bottom.c(15);
		bottom.f(4);
		
		titleLabel = new aa(Localizer.translate("LBL_DEVICE"));
		titleLabel.a_("LabelStepDeviceBold");

		valueLabel = new aa();
		valueLabel.a_("LabelStepDevice");
		
		d_2 editButton = new d_2(
				ResourceProvider.getResource("arrow-right-blue.png"));
		editButton.a_("CheckBox");
		editButton.a(new b_2() {

			@Override
			public void a(a_2 evt) {
				if (MainFormUtils.getMainForm() != null) 
					MainFormUtils.addView(
							new DeviceChooseScene(instance, SystemConfiguration
									.getInstance().getDevices()),Localizer.translate("LBL_BACK"));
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
	 * The label is cleared first, so a null device leaves it empty. Passing the device to the
	 * command editor also clears that editor's chosen command.
	 */
	public void setDevice(Device device) {

		j(true);
		this.device = device;
		valueLabel.b("");
		if (device != null) {
			valueLabel.b(device.getName());
		}
		if (commandEditor != null) 
			commandEditor.setDevice(device);
		x(100);
	}

	public Device getDevice() {
		return device;
	}
	
	public void setCommandEditor(CommandEditScene commandEditor) {
		this.commandEditor = commandEditor;
	}
	
	public class DeviceChooseScene extends n {
		
		DeviceEditScene owner;
		ObjectListPanel list;
		
		public DeviceChooseScene(DeviceEditScene owner, List<Device> devices) {
			super();
			this.owner = owner;
			a(new com.codename1.p.e.a_2());
			ab itemModel = new ab<>();
			// A single ScreenSpec of type DeviceChoose wraps the whole device list.
			// createItemPanel turns a spec of this type into a ListSelectionPanel.
			itemModel.d(new ScreenSpec(ScreenSpec.ScreenType.DeviceChoose, devices));
			list = new ObjectListPanel(itemModel.J(),false);
			a("Center", list);
		}
		public DeviceEditScene getOwner() {
			return owner;
		}		
	}
	
}
