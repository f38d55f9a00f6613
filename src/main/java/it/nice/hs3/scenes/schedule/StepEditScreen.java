package it.nice.hs3.scenes.schedule;

import com.codename1.p.aa;
import com.codename1.p.ar;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.SceneStep;
import it.nice.hs3.central.Device;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

/**
 * Edits one step of a scene. A null step means a new step is being created, and the result is
 * handed back through SceneEditScreen.replaceStep.
 */
public class StepEditScreen extends n {
    SceneStep step;

    final it.nice.hs3.ui.edit.DeviceEditScene deviceSel;
    final it.nice.hs3.ui.edit.CommandEditScene commandSel;
    final ar delayValue;
    public StepEditScreen(final SceneEditScreen editor, final SceneStep step) {
        this.step = step;
        a(new com.codename1.p.e.a_2());
        a_("ContainerEditDevice");
        Device dev = null;
        // A device code missing from the configuration leaves dev null, so no device or command is
        // preselected.
        if (step != null) {
            dev = SystemConfiguration.getInstance().getDeviceByCode(step.getDeviceId());
        }
        DeviceHeader header = new DeviceHeader("scenari_config.png");
        header.setTitle(Localizer.translate("LBL_SCENE_STEP"));

        n stepLayout = new n(new com.codename1.p.h.a_2(3, 1));
        stepLayout.a_("ContainerEdit");

        deviceSel = new it.nice.hs3.ui.edit.DeviceEditScene();
        deviceSel.setDevice(dev);
        commandSel = new it.nice.hs3.ui.edit.CommandEditScene(dev);
        if (dev != null) {
            commandSel.setCommand(dev.findCommand(step.getCommandKey()));
        }
        deviceSel.setCommandEditor(commandSel);

        a_3 delayLabelConstraint = new a_3();
        delayLabelConstraint.c(25);
        delayLabelConstraint.f(4);
        a_3 delayValueConstraint = new a_3();
        delayValueConstraint.c(75);
        delayValueConstraint.f(4);
        n delayRow = new n(new com.codename1.p.h.a_2(1,2));
        delayRow.a_("ContainerEditScene");
        // A new step starts with a delay of 0.
        Integer value = (step != null ? step.getDelay() : Integer.valueOf(0));
        aa delayLabel = new aa(Localizer.translate("LBL_DELAY") + ":");
        delayLabel.a_("LabelEditDevice");
        delayValue = new ar(value.toString());
        delayValue.a_("TextField");
        delayRow.a(delayLabelConstraint, delayLabel);
        delayRow.a(delayValueConstraint, delayValue);

        d_2 btnSave = new d_2(Localizer.translate("LBL_SAVE"));
        btnSave.a_("SaveButton");
        btnSave.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {

                // Checks run in this order: device, then command, then delay. The first failure
                // shows its error and saves nothing.
                if (deviceSel.getDevice() == null) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_STEP_DEVICE"));
                    return;
                }
                if (commandSel.getCommand()== null) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_STEP_COMMAND"));
                    return;
                }
                if (!isInteger(delayValue.q())) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_STEP_DELAY"));
                    return;
                }
                // The old step is replaced with a newly built one rather than changed in place. A
                // delay text of "30" becomes 30.
                SceneStep newStep = new SceneStep(deviceSel.getDevice().getId(), commandSel.getCommand().getKey(), Integer.parseInt(delayValue.q()), deviceSel.getDevice().getValue().intValue());
                editor.replaceStep(step,newStep);
                MainFormUtils.goBack();
            }
        });

        d_2 btnDelete = new d_2(Localizer.translate("LBL_DELETE"));
        btnDelete.a_("DeleteButton");
        btnDelete.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                String question = Localizer.translate("LBL_ASK_DELETE_STEP");
                b_2 actionYes = new b_2() {
                    @Override
                    public void a(com.codename1.p.b.a_2 e) {
                        // A null new step makes replaceStep only remove the old step.
                        editor.replaceStep(step,null);
                        Navigator.getInstance().goBack();
                        MainFormUtils.goBack();
                    }
                };
                b_2 actionNo = new b_2() {
                    @Override
                    public void a(com.codename1.p.b.a_2 e) {
                        Navigator.getInstance().goBack();
                    }
                };
                Navigator.getInstance().showInfoAsk(question, actionYes,actionNo );
            }
        });
        // Delete appears only when editing an existing step. A new step gets the Save button
        // alone.
        if (step != null) {
            n buttonsRow = new n(new com.codename1.p.e.d(1,2));
            buttonsRow.a(btnDelete);
            buttonsRow.a(btnSave);
            a("South", buttonsRow);
        }
        else {
            a("South", btnSave);
        }

        a_3 rowConstraint = new a_3();
        rowConstraint.c(100);
        rowConstraint.f(4);
        stepLayout.a(rowConstraint,deviceSel);
        stepLayout.a(rowConstraint,commandSel);
        stepLayout.a(rowConstraint,delayRow);

        a("North", header);
        a("Center", stepLayout);
    }
    /**
     * Accepts anything Integer.parseInt accepts, including negatives like "-5". Null, "", "1.5"
     * and values beyond the int range such as "2147483648" return false.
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
