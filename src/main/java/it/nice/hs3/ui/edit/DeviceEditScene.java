/*
 * Shows the chosen device as a title and value row; its arrow button, as lead component, opens a
 * list of every configured device on the main form. setDevice writes the device name and passes
 * the same device to a linked CommandEditScene, which clears that editor's command. The link is
 * set with setCommandEditor and only affects setDevice calls made after it. As in the command row,
 * the static instance is the most recently constructed scene and is the owner handed to the choose
 * list.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Device;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

public class DeviceEditScene extends Container {

	private static DeviceEditScene instance;
	Device device;
	Label titleLabel, valueLabel;
	CommandEditScene commandEditor;
	
	public DeviceEditScene() {
		super();
		instance = this;
		setLayout(new com.codename1.ui.table.TableLayout(1, 2));
		this.setUIID("ContainerEditScene");
	
		
		Constraint constraint = new Constraint();
		constraint.setWidthPercentage(85);
		constraint.setVerticalAlign(4);
		Constraint bottom = new Constraint();
		bottom.setWidthPercentage(15);
		bottom.setVerticalAlign(4);
		
		titleLabel = new Label(Localizer.translate("LBL_DEVICE"));
		titleLabel.setUIID("LabelStepDeviceBold");

		valueLabel = new Label();
		valueLabel.setUIID("LabelStepDevice");
		
		Button editButton = new Button(
				ResourceProvider.getResource("arrow-right-blue.png"));
		editButton.setUIID("CheckBox");
		editButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// The device list is fetched from SystemConfiguration on each click, and nothing
				// is pushed when there is no main form.
				if (MainFormUtils.getMainForm() != null) 
					MainFormUtils.addView(
							new DeviceChooseScene(instance, SystemConfiguration
									.getInstance().getDevices()),Localizer.translate("LBL_BACK"));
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
	
	public void setDevice(Device device) {

		setShouldCalcPreferredSize(true);
		this.device = device;
		valueLabel.setText("");
		// A null device leaves the label blank but is still passed on to the command editor.
		if (device != null) {
			valueLabel.setText(device.getName());
		}
		// Without a linked editor, only this row changes.
		if (commandEditor != null) 
			commandEditor.setDevice(device);
		animateLayout(100);
	}

	public Device getDevice() {
		return device;
	}
	
	public void setCommandEditor(CommandEditScene commandEditor) {
		this.commandEditor = commandEditor;
	}
	
	/**
	 * Places all devices in one DeviceChoose ScreenSpec inside a one-item model, so
	 * ObjectListPanel renders them through ListSelectionPanel with no selector strip.
	 */
	public class DeviceChooseScene extends Container {
		
		DeviceEditScene owner;
		ObjectListPanel list;
		
		public DeviceChooseScene(DeviceEditScene owner, List<Device> devices) {
			super();
			this.owner = owner;
			setLayout(new com.codename1.ui.layouts.BorderLayout());
			com.codename1.ui.List itemModel = new com.codename1.ui.List<>();
			itemModel.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceChoose, devices));
			list = new ObjectListPanel(itemModel.getModel(),false);
			addComponent("Center", list);
		}
		public DeviceEditScene getOwner() {
			return owner;
		}		
	}
	
}
