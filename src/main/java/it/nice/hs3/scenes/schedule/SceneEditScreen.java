package it.nice.hs3.scenes.schedule;

import com.codename1.p.aa;
import com.codename1.p.ar;
import com.codename1.p.d_2;
import com.codename1.p.i_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Weekday;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.Command;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.SceneSchedule;
import it.nice.hs3.central.SceneStep;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.ui.edit.EventEditScene;
import it.nice.hs3.ui.edit.NumberSpinner;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Edit screen for one scheduled scene: its name, the days and time it runs, and its ordered steps.
 * Every constructor call replaces the static instance, so step screens opened from here report
 * back to the most recently built editor.
 */
public class SceneEditScreen extends n {
    n stepsContainer;
    private static SceneEditScreen instance;
    Scene scene;
    n layoutPanel;
    a_3 constraints;
    ar nameField;
    d_2 weekButton;
    d_2 sundayButton;
    d_2 mondayButton;
    d_2 tuesdayButton;
    d_2 wednesdayButton;
    d_2 thursdayButton;
    d_2 fridayButton;
    d_2 saturdayButton;
    NumberSpinner hoursSpinner;
    NumberSpinner minutesSpinner;
    n addStepContainer;

    public SceneEditScreen(Scene scene) {
        instance = this;
        // A scene with an empty id starts with no steps and a schedule with no days, hour "0" and
        // minute "0", so the spinners below can parse it.
        if (scene.getId().equals("")) {
            scene.setActions(new ArrayList<SceneStep>());
            scene.setSchedule(new SceneSchedule(new HashSet<>(), "0", "0"));
        }
        this.scene = scene;
        a(new com.codename1.p.e.a_2());
       a_("ContainerEditDevice");
        j(true);
        DeviceHeader deviceHeader = new DeviceHeader("scenari_config.png");
        deviceHeader.setTitle(scene.getTitle());
        a("North", deviceHeader);
        layoutPanel = new n(new com.codename1.p.h.a_2(6, 1));
        layoutPanel.g(true);
        layoutPanel.t(false);
        constraints = new a_3();
        constraints.f(4);
        constraints.c(100);
        n nameContainer = new n(new com.codename1.p.h.a_2(1, 2));
        nameContainer.a_("ContainerEditScene");
        a_3 nameLabelConstraint = new a_3();
        nameLabelConstraint.c(35);
        nameLabelConstraint.f(4);
        a_3 nameFieldConstraint = new a_3();
        nameFieldConstraint.c(65);
        nameFieldConstraint.f(4);
        aa nameLabel = new aa(Localizer.translate("LBL_SCENE") + ":");
        nameLabel.a_("LabelEditDevice");
        nameField = new ar(scene.getTitle());
        nameField.a_("TextField");
        nameContainer.a(nameLabelConstraint, nameLabel);
        nameContainer.a(nameFieldConstraint, nameField);
        layoutPanel.a(constraints,nameContainer);
        // Any scene still lacking a schedule gets the same empty default, because the day buttons
        // and spinners below read getSchedule() without a null check.
        if (scene.getSchedule() == null) {
            scene.setSchedule(new SceneSchedule(new HashSet<>(), "0", "0"));
        }
        weekButton = new d_2(Localizer.translate("LBL_WEEK"));
        // Selected days are kept as Weekday values in the schedule's device set. WK stands for the
        // whole week, next to the seven single days.
        weekButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WK) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        weekButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(weekButton,Weekday.WK);
            }
        });
        sundayButton = new d_2(Localizer.translate("LBL_SUNDAY"));
        sundayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SU) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        sundayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(sundayButton,Weekday.SU);
            }
        });
        mondayButton = new d_2(Localizer.translate("LBL_MONDAY"));
        mondayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.MO) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        mondayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(mondayButton,Weekday.MO);
            }
        });
        tuesdayButton = new d_2(Localizer.translate("LBL_TUESDAY"));
        tuesdayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TU) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        tuesdayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(tuesdayButton,Weekday.TU);
            }
        });
        wednesdayButton = new d_2(Localizer.translate("LBL_WEDNESDAY"));
        wednesdayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WE) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        wednesdayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(wednesdayButton,Weekday.WE);
            }
        });
        thursdayButton = new d_2(Localizer.translate("LBL_THURSDAY"));
        thursdayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TH) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        thursdayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(thursdayButton,Weekday.TH);
            }
        });
        fridayButton = new d_2(Localizer.translate("LBL_FRIDAY"));
        fridayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.FR) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        fridayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(fridayButton,Weekday.FR);
            }
        });
        saturdayButton = new d_2(Localizer.translate("LBL_SATURDAY"));
        saturdayButton.a_((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SA) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        saturdayButton.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                toggleDay(saturdayButton,Weekday.SA);
            }
        });
        saturdayButton.l(ResourceProvider.getResource("thumb-gray.png").k());
        // Eight columns: the WK button first, then Sunday through Saturday, in the order added
        // below.
        n days = new n(new com.codename1.p.e.d(1, 8));
        days.a_("ContainerEditScene");
        days.a(weekButton);
        days.a(sundayButton);
        days.a(mondayButton);
        days.a(tuesdayButton);
        days.a(wednesdayButton);
        days.a(thursdayButton);
        days.a(fridayButton);
        days.a(saturdayButton);


        // the schedule keeps its hour in the name and its minute in the description
        hoursSpinner = new NumberSpinner(Localizer.translate("LBL_HRS"), Integer.parseInt(scene.getSchedule().getHour()));
        hoursSpinner. a_("ContainerEdit");
        hoursSpinner.setTitleStyle("LabelInfoUpDown");
        hoursSpinner.setValueStyle("LabelValueUpDown");
        hoursSpinner.setButtonStyle("LabelValueUpDown");
        // Hours run 0–23 and minutes 0–59. parseInt above throws NumberFormatException when the
        // stored name or description is not a decimal integer, so the "0" defaults matter.
        hoursSpinner.setRange(0,23);
        minutesSpinner = new NumberSpinner(Localizer.translate("LBL_MINS"),Integer.parseInt(scene.getSchedule().getMinutes()));
        minutesSpinner. a_("ContainerEdit");
        minutesSpinner.setTitleStyle("LabelInfoUpDown");
        minutesSpinner.setValueStyle("LabelValueUpDown");
        minutesSpinner.setButtonStyle("LabelValueUpDown");
        minutesSpinner.setRange(0, 59);

        n times = new n(new com.codename1.p.h.a_2(1,2));
        times.a_("ContainerEditScene");
        a_3 spinnerConstraint = new a_3();
        spinnerConstraint.c(50);
        times.a(spinnerConstraint,hoursSpinner);
        times.a(spinnerConstraint,minutesSpinner);

        n timesContainer = new n(new com.codename1.p.h.a_2(2,1));
        a_3 timesConstraint = new a_3();
        timesConstraint.f(4);
        timesConstraint.c(100);
        timesContainer.a(timesConstraint,days);
        timesContainer.a(timesConstraint,times);

        layoutPanel.a(constraints,timesContainer);

        n enableContainer = new n(new com.codename1.p.h.a_2(1, 2));
        enableContainer.a_("ContainerEditScene");
        a_3 enableLabelConstraint = new a_3();
        enableLabelConstraint.c(85);
        enableLabelConstraint.f(4);
        a_3 enableCheckConstraint = new a_3();
        enableCheckConstraint.c(15);
        enableCheckConstraint.f(4);
        aa enableLabel = new aa(Localizer.translate("LBL_ENABLE_SCENE_SCHEDULE"));
        enableLabel.a_("LabelEditDevice");
        i_2 enableCheck = new i_2();
        enableContainer.a(enableLabelConstraint, enableLabel);
        enableContainer.a(enableCheckConstraint, enableCheck);
        enableContainer.t(enableCheck);
        layoutPanel.a(constraints,enableContainer);

        n events = new n(new com.codename1.p.e.a_2());
        events.a_("ContainerEditScene");
        EventEditScene eventEditor = new EventEditScene();
        eventEditor.setEvent(scene.getTrigger());
        events.a("Center", eventEditor);
        layoutPanel.a(constraints,events);

        addStepContainer = new n(new com.codename1.p.h.a_2(1, 2));
        addStepContainer.a_("ContainerEditScene");
        a_3 addLabelConstraint = new a_3();
        addLabelConstraint.c(85);
        addLabelConstraint.f(4);
        a_3 addButtonConstraint = new a_3();
        addButtonConstraint.c(15);
        addButtonConstraint.f(4);
        aa openLabel = new aa(Localizer.translate("LBL_ADD_STEP"));
        openLabel.a_("LabelEditDevice");

        d_2 btnOpen = new d_2(ResourceProvider.getResource("arrow-right-blue.png"));
        btnOpen.a_("CheckBox");
        btnOpen.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                // Passing a null step opens the step editor to add a new step instead of editing
                // one.
                if (MainFormUtils.getMainForm() != null) MainFormUtils.addView(new StepEditScreen(instance, null), Localizer.translate("LBL_BACK"));
            }
        });
        addStepContainer.a(addLabelConstraint,openLabel);
        addStepContainer.a(addButtonConstraint,btnOpen);
        addStepContainer.t(btnOpen);

        // This must come after addStepContainer is built, because rebuildSteps appends it below
        // the step list.
        rebuildSteps();
        d_2 btnSave = new d_2(Localizer.translate("LBL_SAVE"));
        btnSave.a_("SaveButton");
        btnSave.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 e) {
                // A null or blank name stops the save before anything on the scene is changed.
                if (nameField.q() == null || nameField.q().trim().length() == 0) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_SCENE_NAME"));
                    return;
                }
                // Values are written into the scene before sending. The minute goes to the
                // description and the hour to the name as plain decimal strings, so 7:05 is stored
                // as name "7" and description "5".
                scene.setTitle(nameField.q());
                scene.getSchedule().setMinutes(minutesSpinner.getCurrentValue().toString());
                scene.getSchedule().setHour(hoursSpinner.getCurrentValue().toString());
                scene.setTrigger(eventEditor.getEvent());
                // The empty id of the add-scene row is sent with sendSceneNew and any other
                // id with sendSceneEdit. Both return to the previous view only once a response arrives.
                if (scene.getId().equals("")) {
                    CommandHandler.getInstance().sendSceneNew(scene, new DefaultResponseListener() {
                        @Override
                        public void onResponse(CommandResponse response) {
                            MainFormUtils.goBack();
                        }
                    });
                }
                else {
                    CommandHandler.getInstance().sendSceneEdit(scene, new DefaultResponseListener() {
                        @Override
                        public void onResponse(CommandResponse response) {
                            MainFormUtils.goBack();
                        }
                    });
                }
            }
        });
        d_2 btnDelete = new d_2(Localizer.translate("LBL_DELETE"));
        btnDelete.a_("DeleteButton");
        btnDelete.a(new b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ev) {
                String question = Localizer.translate("LBL_ASK_DELETE_SCENE");
                b_2 actionYes = new b_2() {
                    @Override
                    public void a(com.codename1.p.b.a_2 e) {
                        // The scene is deleted by id, and navigation steps back only after the
                        // response arrives.
                        CommandHandler.getInstance().sendSceneDelete(scene.getId(), new DefaultResponseListener() {
                            @Override
                            public void onResponse(CommandResponse response) {
                                Navigator.getInstance().goBackTo(1);
                            }
                        });
                    }
                };
                b_2 actionNo = new b_2() {
                    @Override
                    public void a(com.codename1.p.b.a_2 e) {
                        Navigator.getInstance().goBack();
                    }
                };
                Navigator.getInstance().showInfoAsk(question, actionYes,actionNo);
            }
        });
        n buttonsRow = new n(new com.codename1.p.e.d(1,2));
        buttonsRow.a(btnDelete);
        buttonsRow.a(btnSave);

        a("Center", layoutPanel);
        a("South", buttonsRow);
        x(100);

    }
    /**
     * Rebuilds the step list from scene.getActions(). The constructor calls it, and so does
     * replaceStep after every add, edit or delete.
     */
    public void rebuildSteps() {
        j(true);
        // The old step list and the add row are both taken out and added again at the end, so the
        // add row always stays below the steps.
        if (layoutPanel.x(stepsContainer)) layoutPanel.b(stepsContainer);
        if (layoutPanel.x(addStepContainer)) layoutPanel.b(addStepContainer);
        stepsContainer = new n();
        // With a null action list, an empty step container is added and the add row still follows
        // it.
        if (scene.getActions() != null) {
            stepsContainer.a(new com.codename1.p.h.a_2(scene.getActions().size(),1));
            stepsContainer.a_("ContainerEdit");
            // Sorts the scene's own action list in place by delay, ascending, with a null delay
            // counted as 0. Delays 10, null, 5 become null, 5, 10. Collections.sort is stable, so
            // steps with equal delays keep their insertion order. The stored order of the actions
            // changes too, not just the display.
            Collections.sort(scene.getActions(), new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return compareSteps((SceneStep)a, (SceneStep)b);
                }
                public int compareSteps(SceneStep a, SceneStep b) {
                    int avalue = (a.getDelay() != null ? a.getDelay() : 0);
                    int bvalue = (b.getDelay() != null ? b.getDelay() : 0);
                    return (avalue == bvalue ? 0 : (avalue < bvalue ? -1 : 1));
                }
            });
            Iterator<SceneStep> steps = scene.getActions().iterator();
            while (steps.hasNext()) {
                final SceneStep step = steps.next();
                n stepContainer = new n(new com.codename1.p.h.a_2(3, 2));
                stepContainer.a_("ContainerEditScene");
                aa lblLabelDevice = new aa(Localizer.translate("LBL_DEVICE"));
                aa lblValueDevice = new aa();
                aa lblLabelCommand = new aa(Localizer.translate("LBL_COMMAND"));
                aa lblValueCommand = new aa();
                aa lblLabelDelay = new aa(Localizer.translate("LBL_DELAY"));
                aa lblValueDelay = new aa();

                lblLabelDevice.a_("LabelStepDeviceBold");
                lblLabelCommand.a_("LabelStepDeviceBold");
                lblLabelDelay.a_("LabelStepDeviceBold");
                lblValueDevice.a_("LabelStepDevice");
                lblValueCommand.a_("LabelStepDevice");
                lblValueDelay.a_("LabelStepDevice");

                // A step whose device code is not in the configuration shows the unknown label for
                // both the device and the command.
                Device device = SystemConfiguration.getInstance().getDeviceByCode(step.getDeviceId());
                if (device == null) {
                    lblValueDevice.b(Localizer.translate("LBL_UNKNOWN"));
                    lblValueCommand.b(Localizer.translate("LBL_UNKNOWN"));
                    lblValueDelay.b((step.getDelay() != null ? step.getDelay() : 0) + "(s)");
                }
                else {
                    Command command = device.findCommand(step.getCommandKey());
                    lblValueDevice.b(device.getName());
                    if (command != null) {
                        if (command.isSlider()) {
                            // An active command shows the device value cut to a whole percent, so
                            // 42.7 shows as "42%" and a null value shows as "0%".
                            String value = device.getValue() == null ? "0" : Integer.toString(device.getValue().intValue());
                            lblValueCommand.b(command.getDisplayValue() + " " + value + "%");
                        }
                        else {
                            // Drawing a step with an inactive command also resets that device's
                            // value to 0.0.
                            device.setValue(Double.valueOf(0.0));
                            lblValueCommand.b(command.getDisplayValue());
                        }
                    }
                    else lblValueCommand.b(Localizer.translate("LBL_UNKNOWN"));
                    lblValueDelay.b((step.getDelay() != null ? step.getDelay() : 0) + "(s)");
                }

                d_2 btnOpen = new d_2(ResourceProvider.getResource("arrow-right-blue.png"));
               btnOpen.a_("CheckBox");
                btnOpen.a(new b_2() {
                    @Override
                    public void a(com.codename1.p.b.a_2 ev) {
                        // The step captured here is passed in, so the editor changes this step
                        // rather than adding a new one.
                        if (MainFormUtils.getMainForm() != null) MainFormUtils.addView(new StepEditScreen(instance, step), Localizer.translate("LBL_BACK"));
                    }
                });

                a_3 cellConstraint = new a_3();
                cellConstraint.c(85);
                cellConstraint.f(4);
                a_3 buttonConstraint = new a_3();
                buttonConstraint.c(15);
                buttonConstraint.f(4);
                buttonConstraint.a(3);

                n stepDevice = new n(new com.codename1.p.e.c());
                stepDevice.a_("ContainerEdit");
                stepDevice.a(lblLabelDevice);
                stepDevice.a(lblValueDevice);
                n stepCommand = new n(new com.codename1.p.e.c());
                stepCommand.a_("ContainerEdit");
                stepCommand.a(lblLabelCommand);
                stepCommand.a(lblValueCommand);
                n stepDelay = new n(new com.codename1.p.e.c());
                stepDelay.a_("ContainerEdit");
                stepDelay.a(lblLabelDelay);
                stepDelay.a(lblValueDelay);
                stepContainer.a(cellConstraint,stepDevice);
                stepContainer.a(buttonConstraint,btnOpen);
                stepContainer.a(cellConstraint,stepCommand);
                stepContainer.a(cellConstraint,stepDelay);

                stepContainer.t(btnOpen);

                a_3 stepConstraint = new a_3();
                stepConstraint.c(100);
                stepConstraint.f(4);
                stepsContainer.a(stepConstraint,stepContainer);
            }
        }
        layoutPanel.a(constraints,stepsContainer);
        layoutPanel.a(constraints, addStepContainer);
        x(100);
    }
    /**
     * Toggles one day in the schedule and restyles its button. Turning WK off does not bring back
     * the single days it cleared, so the schedule is left with no day selected.
     */
    private void toggleDay(d_2 button, Weekday day) {
        j(true);
        // selecting the whole week clears and disables the single days
        if (Weekday.WK.equals(day)) {
            if (scene.getSchedule().getDays().contains(day)) {
                scene.getSchedule().getDays().remove(day);
                button.a_("ScheduledDayUnselected");
                mondayButton.w(true);
                tuesdayButton.w(true);
                wednesdayButton.w(true);
                thursdayButton.w(true);
                fridayButton.w(true);
                saturdayButton.w(true);
                sundayButton.w(true);
            }
            else {
                scene.getSchedule().getDays().add(day);
                button.a_("ScheduledDaySelected");
                scene.getSchedule().getDays().remove(Weekday.MO);
                mondayButton.a_("ScheduledDayUnselected");
                mondayButton.w(false);
                scene.getSchedule().getDays().remove(Weekday.TU);
                tuesdayButton.a_("ScheduledDayUnselected");
                tuesdayButton.w(false);
                scene.getSchedule().getDays().remove(Weekday.WE);
                wednesdayButton.a_("ScheduledDayUnselected");
                wednesdayButton.w(false);
                scene.getSchedule().getDays().remove(Weekday.TH);
                thursdayButton.a_("ScheduledDayUnselected");
                thursdayButton.w(false);
                scene.getSchedule().getDays().remove(Weekday.FR);
                fridayButton.a_("ScheduledDayUnselected");
                fridayButton.w(false);
                scene.getSchedule().getDays().remove(Weekday.SA);
                saturdayButton.a_("ScheduledDayUnselected");
                saturdayButton.w(false);
                scene.getSchedule().getDays().remove(Weekday.SU);
                sundayButton.a_("ScheduledDayUnselected");
                sundayButton.w(false);
            }
        }
        else {
            // A single day only flips its own membership and does not touch WK.
            if (scene.getSchedule().getDays().contains(day)) {
                scene.getSchedule().getDays().remove(day);
                button.a_("ScheduledDayUnselected");
            } else {
                scene.getSchedule().getDays().add(day);
                button.a_("ScheduledDaySelected");
            }
        }
        x(100);

    }
    /**
     * A null old step means add, and a null new step means delete. Removal uses SceneStep
     * equality. The new step is appended and then put in delay order by rebuildSteps.
     */
    public void replaceStep(SceneStep oldStep, SceneStep newStep) {
        if (oldStep != null) scene.getActions().remove(oldStep);
        if (newStep != null) scene.getActions().add(newStep);
        rebuildSteps();
    }
}
