package it.nice.hs3.ui.edit;

import com.codename1.p.ab;
import com.codename1.p.d_2;
import com.codename1.p.n;
import com.codename1.p.aa;
import com.codename1.p.ad;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Command;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Row showing the chosen command for the current device. Its button opens a chooser listing that
 * device's attributes.
 */
public class CommandEditScene extends n {

	/**
	 * The last scene built becomes the owner of any CommandChooseScene opened afterwards.
	 */
	private static CommandEditScene instance;
	Command command;
	Device device;
	aa titleLabel, valueLabel;
	d_2 editButton;
	
	public CommandEditScene(Device device) {
		super();
		instance = this;
		this.device = device;
		a(new com.codename1.p.h.a_2(1, 2));
		this.a_("ContainerEditScene");
	    
		a_3 constraint = new a_3();
		constraint.c(85);
		constraint.f(4);
		a_3 bottom = new a_3();
		bottom.c(15);
		bottom.f(4);
		
		titleLabel = new aa(Localizer.translate("LBL_COMMAND"));
		titleLabel.a_("LabelStepDeviceBold");

		valueLabel = new aa();
		valueLabel.a_("LabelStepDevice");
		
		editButton = new d_2(
				ResourceProvider.getResource("arrow-right-blue.png"));
		editButton.a_("CheckBox");
		editButton.a(new b_2() {

			@Override
			public void a(a_2 evt) {
				if (MainFormUtils.getMainForm() != null) 
					MainFormUtils.addView(
							new CommandChooseScene(instance, commandsOf()),Localizer.translate("LBL_BACK"));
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
	 * A new device drops the previous command, because commands are taken from the device's own
	 * attributes.
	 */
	public void setDevice(Device device) {
		j(true);
		this.device = device;
		command = null;
		valueLabel.b("");
		x(100);
	}

	public Device getDevice() {
		return device;
	}
	
	public void setCommand(Command command) {
		j(true);
		this.command = command;
		valueLabel.b("");
		if (command != null) {
			if (command.isSlider()) {
				// Active commands show the device value as a whole percent. intValue truncates, so
				// 37.8 shows as "37%", and a null value shows as "0%".
				String value = device.getValue() == null ? "0" : Integer.toString(device.getValue().intValue());
				valueLabel.b(command.getDisplayValue()+" "+value+"%");
			} else {
				// An inactive command resets the device value to 0 and shows no percentage.
				device.setValue(Double.valueOf(0));
				valueLabel.b(command.getDisplayValue());
			}
		}
		x(100);
	}

	public Command getCommand() {
		return command;
	}
	
	/**
	 * Returns an empty list when there is no device or the device has no attributes.
	 */
	List<Command> commandsOf() {
		List<Command> list = new ArrayList<Command>();
		if (device != null && device.getCommands() !=null) {
			list = device.getCommands();
		}
		return list;
	}
		
	public class CommandChooseScene extends n {
		
		CommandEditScene owner;
		ObjectListPanel list;
		
		public CommandChooseScene(CommandEditScene owner, List<Command> commands) {
			super();
			this.owner = owner;
			a(new com.codename1.p.e.a_2());
			ab itemModel = new ab<>();
			itemModel.d(new ScreenSpec(ScreenSpec.ScreenType.CommandChoose, commands));
			list = new ObjectListPanel(itemModel.J(),false);
			a("Center", list);
		}
		public CommandEditScene getOwner() {
			return owner;
		}		
	}

	public static class CommandSliderScene extends n {

		/**
		 * On OK, the slider value is written into the parent's device, and then the device and the
		 * command are applied to the parent again.
		 */
		public CommandSliderScene(CommandEditScene parent,Command command){
			super();
			a(new com.codename1.p.e.a_2());
			this.a_("ContainerEdit");
			DeviceHeader header = new DeviceHeader("dispositivi_alt.png");
			header.setTitle(command.getDisplayValue());	
			final ad slider = new ad();
	        slider.C(0);
	        slider.B(100);
	        slider.e(0);
	        slider.f(true);
	        slider.c(true);
	        slider.d(true);
	        slider.a(ResourceProvider.getResource("thumb-alt.png"));
	        slider.a_("SliderAlt");
			n containerSlider = new n(new com.codename1.p.e.a_2());
			containerSlider.a_("ContainerSlider");
			containerSlider.a("Center", slider);
			d_2 okButton = new d_2(Localizer.translate("LBL_OK"));
			okButton.a_("SaveButton");
			okButton.a(new b_2() {
				@Override
				public void a(a_2 evt) {
					Integer setPoint = slider.o();
					Device device = parent.getDevice();
					// The slider value is an Integer and is converted to the Double that setValue
					// takes.
					device.setValue(Double.valueOf(setPoint));
					// setDevice clears the command and the label, so setCommand has to come after
					// it. In the reverse order the label would end up empty.
					parent.setDevice(device);
					parent.setCommand(command);
					MainFormUtils.goBackSteps(2);	
				}				
			});
			this.a("North", header);
			this.a("Center", containerSlider);
			this.a("South", okButton);
		}	
	}
}
