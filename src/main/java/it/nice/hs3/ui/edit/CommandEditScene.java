/*
 * Shows the command chosen for a device as a title and value row; its arrow button, as lead
 * component, opens a list of that device's commands on the main form. setDevice wipes the chosen
 * command. setCommand writes the command's display text, and for slider commands it adds the
 * device value as a percentage. CommandSliderScene collects a 0 to 100 value, stores it in the
 * parent's device, then re-applies device and command so the label shows the new percentage. The
 * static instance field holds the most recently constructed scene, and the choose list is built
 * with that scene.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.Slider;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Command;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class CommandEditScene extends Container {

	private static CommandEditScene instance;
	Command command;
	Device device;
	Label titleLabel, valueLabel;
	Button editButton;
	
	public CommandEditScene(Device device) {
		super();
		instance = this;
		this.device = device;
		setLayout(new com.codename1.ui.table.TableLayout(1, 2));
		this.setUIID("ContainerEditScene");
	    
		// Two cells in one row: the labels take 85 percent of the width and the arrow button takes
		// the remaining 15.
		Constraint constraint = new Constraint();
		constraint.setWidthPercentage(85);
		constraint.setVerticalAlign(4);
		Constraint bottom = new Constraint();
		bottom.setWidthPercentage(15);
		bottom.setVerticalAlign(4);
		
		titleLabel = new Label(Localizer.translate("LBL_COMMAND"));
		titleLabel.setUIID("LabelStepDeviceBold");

		valueLabel = new Label();
		valueLabel.setUIID("LabelStepDevice");
		
		editButton = new Button(
				ResourceProvider.getResource("arrow-right-blue.png"));
		editButton.setUIID("CheckBox");
		editButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Nothing is pushed when there is no main form. The list comes from commandsOf()
				// at click time, so it reflects the device set at that moment.
				if (MainFormUtils.getMainForm() != null) 
					MainFormUtils.addView(
							new CommandChooseScene(instance, commandsOf()),Localizer.translate("LBL_BACK"));
			}

		});
		Container containerData = new Container(new com.codename1.ui.layouts.LayeredLayout());
		containerData.setUIID("ContainerEdit");
		containerData.addComponent(titleLabel);
		containerData.addComponent(valueLabel);
		this.addComponent(constraint, containerData);
		this.addComponent(bottom, editButton);
		// Making the button the lead component lets a press anywhere on the row act as a press on
		// the arrow.
		this.setLeadComponent(editButton);
		
	}
	
	public void setDevice(Device device) {
		// Changing the device invalidates any chosen command, so the command and its text are
		// cleared before the layout is redone.
		setShouldCalcPreferredSize(true);
		this.device = device;
		command = null;
		valueLabel.setText("");
		animateLayout(100);
	}

	public Device getDevice() {
		return device;
	}
	
	public void setCommand(Command command) {
		// A non-null command needs a device set first, since both branches call methods on device.
		setShouldCalcPreferredSize(true);
		this.command = command;
		valueLabel.setText("");
		if (command != null) {
			if (command.isSlider()) {
				// The value is truncated to an int and defaults to 0 when unset. For example, a
				// value of 42.7 with display text Dim gives "Dim 42%".
				String value = device.getValue() == null ? "0" : Integer.toString(device.getValue().intValue());
				valueLabel.setText(command.getDisplayValue()+" "+value+"%");
			} else {
				// Non-slider commands reset the device value to 0.0, so a later slider display
				// shows 0 unless a new value is stored.
				device.setValue(Double.valueOf(0));
				valueLabel.setText(command.getDisplayValue());
			}
		}
		animateLayout(100);
	}

	public Command getCommand() {
		return command;
	}
	
	/**
	 * Returns an empty list when there is no device or it has no commands, so the choose scene
	 * always gets a non-null list.
	 */
	List<Command> commandsOf() {
		List<Command> list = new ArrayList<Command>();
		if (device != null && device.getCommands() !=null) {
			list = device.getCommands();
		}
		return list;
	}
		
	/**
	 * Wraps all commands in a single CommandChoose ScreenSpec inside a one-item list model.
	 * ObjectListPanel therefore sees one entry, treats it as not multiple and renders it through
	 * ListSelectionPanel without the selector strip.
	 */
	public class CommandChooseScene extends Container {
		
		CommandEditScene owner;
		ObjectListPanel list;
		
		public CommandChooseScene(CommandEditScene owner, List<Command> commands) {
			super();
			this.owner = owner;
			setLayout(new com.codename1.ui.layouts.BorderLayout());
			com.codename1.ui.List itemModel = new com.codename1.ui.List<>();
			itemModel.addItem(new ScreenSpec(ScreenSpec.ScreenType.CommandChoose, commands));
			list = new ObjectListPanel(itemModel.getModel(),false);
			addComponent("Center", list);
		}
		public CommandEditScene getOwner() {
			return owner;
		}		
	}

	public static class CommandSliderScene extends Container {

		public CommandSliderScene(CommandEditScene parent,Command command){
			super();
			setLayout(new com.codename1.ui.layouts.BorderLayout());
			this.setUIID("ContainerEdit");
			DeviceHeader header = new DeviceHeader("dispositivi_alt.png");
			header.setTitle(command.getDisplayValue());	
			final Slider slider = new Slider();
	        slider.setMinValue(0);
	        slider.setMaxValue(100);
	        // The slider always opens at 0, not at the device's current value.
	        slider.setProgress(0);
	        slider.setRenderValueOnTop(true);
	        slider.setEditable(true);
	        slider.setRenderPercentageOnTop(true);
	        slider.setThumbImage(ResourceProvider.getResource("thumb-alt.png"));
	        slider.setUIID("SliderAlt");
			Container containerSlider = new Container(new com.codename1.ui.layouts.BorderLayout());
			containerSlider.setUIID("ContainerSlider");
			containerSlider.addComponent("Center", slider);
			Button okButton = new Button(Localizer.translate("LBL_OK"));
			okButton.setUIID("SaveButton");
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// OK stores the slider position as the device value. For example, 40 becomes
					// 40.0, and the row then reads the command text followed by 40%.
					Integer setPoint = slider.getProgress();
					Device device = parent.getDevice();
					device.setValue(Double.valueOf(setPoint));
					// setDevice clears the command first, so setCommand must come after it to
					// restore the command and rebuild the label with the new value.
					parent.setDevice(device);
					parent.setCommand(command);
					MainFormUtils.goBackSteps(2);	
				}				
			});
			this.addComponent("North", header);
			this.addComponent("Center", containerSlider);
			this.addComponent("South", okButton);
		}	
	}
}
