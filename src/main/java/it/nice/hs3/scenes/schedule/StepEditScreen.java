/*
 * Edits one scene step through a device selector, a command selector linked to it and a delay
 * field, then passes the result to the SceneEditScreen that opened it through replaceStep. A null
 * step means a new step: nothing is preselected, the delay starts at 0, and only Save is shown.
 * For an existing step, its device and command are looked up and preselected, and Delete is shown
 * too. Save never changes the step object; it builds a new SceneStep that takes the old one's
 * place.
 */
package it.nice.hs3.scenes.schedule;

import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.SceneStep;
import it.nice.hs3.central.Device;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

public class StepEditScreen extends Container {
    SceneStep step;

    final it.nice.hs3.ui.edit.DeviceEditScene deviceSel;
    final it.nice.hs3.ui.edit.CommandEditScene commandSel;
    final TextArea delayValue;
    public StepEditScreen(final SceneEditScreen editor, final SceneStep step) {
        this.step = step;
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        setUIID("ContainerEditDevice");
        Device dev = null;
        // The device is found by the step's device id; an unknown id leaves dev null, so the step
        // opens with no device selected.
        if (step != null) {
            dev = SystemConfiguration.getInstance().getDeviceByCode(step.getDeviceId());
        }
        DeviceHeader header = new DeviceHeader("scenari_config.png");
        header.setTitle(Localizer.translate("LBL_SCENE_STEP"));

        Container stepLayout = new Container(new com.codename1.ui.table.TableLayout(3, 1));
        stepLayout.setUIID("ContainerEdit");

        deviceSel = new it.nice.hs3.ui.edit.DeviceEditScene();
        deviceSel.setDevice(dev);
        commandSel = new it.nice.hs3.ui.edit.CommandEditScene(dev);
        // dev can be non-null only when step is non-null, so step.getCommandKey() is reached only
        // for an existing step.
        if (dev != null) {
            commandSel.setCommand(dev.findCommand(step.getCommandKey()));
        }
        deviceSel.setCommandEditor(commandSel);

        Constraint delayLabelConstraint = new Constraint();
        delayLabelConstraint.setWidthPercentage(25);
        delayLabelConstraint.setVerticalAlign(4);
        Constraint delayValueConstraint = new Constraint();
        delayValueConstraint.setWidthPercentage(75);
        delayValueConstraint.setVerticalAlign(4);
        Container delayRow = new Container(new com.codename1.ui.table.TableLayout(1,2));
        delayRow.setUIID("ContainerEditScene");
        // A new step starts with a delay of 0; an existing step shows its stored delay as text.
        Integer value = (step != null ? step.getDelay() : Integer.valueOf(0));
        Label delayLabel = new Label(Localizer.translate("LBL_DELAY") + ":");
        delayLabel.setUIID("LabelEditDevice");
        delayValue = new TextArea(value.toString());
        delayValue.setUIID("TextField");
        delayRow.addComponent(delayLabelConstraint, delayLabel);
        delayRow.addComponent(delayValueConstraint, delayValue);

        Button btnSave = new Button(Localizer.translate("LBL_SAVE"));
        btnSave.setUIID("SaveButton");
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {

                if (deviceSel.getDevice() == null) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_STEP_DEVICE"));
                    return;
                }
                if (commandSel.getCommand()== null) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_STEP_COMMAND"));
                    return;
                }
                // Any text Integer.parseInt accepts passes this check, signed values such as "-3"
                // included; text such as "5s" or " 5" is rejected.
                if (!isInteger(delayValue.getText())) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_STEP_DELAY"));
                    return;
                }
                // The new step takes the selected device's id, the selected command's key, the
                // parsed delay and the device's current value as an int.
                SceneStep newStep = new SceneStep(deviceSel.getDevice().getId(), commandSel.getCommand().getKey(), Integer.parseInt(delayValue.getText()), deviceSel.getDevice().getValue().intValue());
                // In add mode the step is null, so replaceStep only appends newStep; for an
                // existing step the old one is removed first.
                editor.replaceStep(step,newStep);
                MainFormUtils.goBack();
            }
        });

        Button btnDelete = new Button(Localizer.translate("LBL_DELETE"));
        btnDelete.setUIID("DeleteButton");
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                String question = Localizer.translate("LBL_ASK_DELETE_STEP");
                ActionListener actionYes = new ActionListener() {
                    @Override
                    public void actionPerformed(com.codename1.ui.events.ActionEvent e) {
                        // A null replacement removes the step from the scene's list, and
                        // Navigator.goBack and MainFormUtils.goBack then run in that order.
                        editor.replaceStep(step,null);
                        Navigator.getInstance().goBack();
                        MainFormUtils.goBack();
                    }
                };
                ActionListener actionNo = new ActionListener() {
                    @Override
                    public void actionPerformed(com.codename1.ui.events.ActionEvent e) {
                        Navigator.getInstance().goBack();
                    }
                };
                Navigator.getInstance().showInfoAsk(question, actionYes,actionNo );
            }
        });
        // Delete is offered only for an existing step; a new step gets Save alone across the
        // bottom.
        if (step != null) {
            Container buttonsRow = new Container(new com.codename1.ui.layouts.GridLayout(1,2));
            buttonsRow.addComponent(btnDelete);
            buttonsRow.addComponent(btnSave);
            addComponent("South", buttonsRow);
        }
        else {
            addComponent("South", btnSave);
        }

        Constraint rowConstraint = new Constraint();
        rowConstraint.setWidthPercentage(100);
        rowConstraint.setVerticalAlign(4);
        stepLayout.addComponent(rowConstraint,deviceSel);
        stepLayout.addComponent(rowConstraint,commandSel);
        stepLayout.addComponent(rowConstraint,delayRow);

        addComponent("North", header);
        addComponent("Center", stepLayout);
    }
    /**
     * Returns true only when Integer.parseInt succeeds; a NumberFormatException, which parseInt
     * also throws for null, gives false.
     */
    private boolean isInteger(String value) {
        boolean result = false;
        try {
            Integer.parseInt(value);
            result = true;
        }
        catch(NumberFormatException ex) {
        }
        return result;
    }
}
