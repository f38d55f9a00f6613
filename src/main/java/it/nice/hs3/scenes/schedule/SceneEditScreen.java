/*
 * Builds the screen that edits one scene: its name, a weekly or per-day schedule with hour and
 * minute spinners, an enable check box, a trigger editor, and the scene's list of steps. Day taps
 * go straight into the scene's schedule set through toggleDay. Name, time and trigger are copied
 * into the scene only when Save is pressed, and the scene is then sent as new or edited depending
 * on whether its id is empty. The steps live in scene.getActions(). Each step row opens a
 * StepEditScreen, which reports back through replaceStep, and replaceStep redraws the list sorted
 * by delay.
 */
package it.nice.hs3.scenes.schedule;

import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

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

public class SceneEditScreen extends Container {
    /**
     * Replaced by a fresh container on every rebuildSteps call; layoutPanel holds it as its fifth
     * row, just before addStepContainer.
     */
    Container stepsContainer;
    /**
     * Set by every constructor call, so it refers to the most recently built screen; the add and
     * open listeners pass it to StepEditScreen as the target for replaceStep.
     */
    private static SceneEditScreen instance;
    Scene scene;
    Container layoutPanel;
    /**
     * One full-width, vertically aligned constraint shared by every row added to layoutPanel,
     * including the two rows that rebuildSteps adds again each time.
     */
    Constraint constraints;
    TextArea nameField;
    Button weekButton;
    Button sundayButton;
    Button mondayButton;
    Button tuesdayButton;
    Button wednesdayButton;
    Button thursdayButton;
    Button fridayButton;
    Button saturdayButton;
    NumberSpinner hoursSpinner;
    NumberSpinner minutesSpinner;
    /**
     * Built once in the constructor but placed by rebuildSteps, which removes and re-adds it so it
     * always sits below the step list.
     */
    Container addStepContainer;

    public SceneEditScreen(Scene scene) {
        instance = this;
        // An empty id marks a scene not yet created; it starts with no steps and a schedule with
        // no days at hour "0" and minute "0", which also gives replaceStep a list to add to.
        if (scene.getId().equals("")) {
            scene.setActions(new ArrayList<SceneStep>());
            scene.setSchedule(new SceneSchedule(new HashSet<>(), "0", "0"));
        }
        this.scene = scene;
        setLayout(new com.codename1.ui.layouts.BorderLayout());
       setUIID("ContainerEditDevice");
        setShouldCalcPreferredSize(true);
        DeviceHeader deviceHeader = new DeviceHeader("scenari_config.png");
        deviceHeader.setTitle(scene.getTitle());
        addComponent("North", deviceHeader);
        // Six rows, filled in this order: name, days and time, enable check box, trigger editor,
        // step list and add-step row; the last two are added by rebuildSteps.
        layoutPanel = new Container(new com.codename1.ui.table.TableLayout(6, 1));
        layoutPanel.setScrollableY(true);
        layoutPanel.setScrollableX(false);
        constraints = new Constraint();
        constraints.setVerticalAlign(4);
        constraints.setWidthPercentage(100);
        Container nameContainer = new Container(new com.codename1.ui.table.TableLayout(1, 2));
        nameContainer.setUIID("ContainerEditScene");
        Constraint nameLabelConstraint = new Constraint();
        nameLabelConstraint.setWidthPercentage(35);
        nameLabelConstraint.setVerticalAlign(4);
        Constraint nameFieldConstraint = new Constraint();
        nameFieldConstraint.setWidthPercentage(65);
        nameFieldConstraint.setVerticalAlign(4);
        Label nameLabel = new Label(Localizer.translate("LBL_SCENE") + ":");
        nameLabel.setUIID("LabelEditDevice");
        nameField = new TextArea(scene.getTitle());
        nameField.setUIID("TextField");
        nameContainer.addComponent(nameLabelConstraint, nameLabel);
        nameContainer.addComponent(nameFieldConstraint, nameField);
        layoutPanel.addComponent(constraints,nameContainer);
        // Any scene still lacking a schedule gets the same empty default, because the day buttons
        // and spinners below read getSchedule() without a null check.
        if (scene.getSchedule() == null) {
            scene.setSchedule(new SceneSchedule(new HashSet<>(), "0", "0"));
        }
        weekButton = new Button(Localizer.translate("LBL_WEEK"));
        // A day button starts selected only when the scene reports a schedule and that schedule's
        // day set already holds the day; its listener passes the button and the day to toggleDay.
        weekButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WK) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        weekButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(weekButton,Weekday.WK);
            }
        });
        sundayButton = new Button(Localizer.translate("LBL_SUNDAY"));
        sundayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SU) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        sundayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(sundayButton,Weekday.SU);
            }
        });
        mondayButton = new Button(Localizer.translate("LBL_MONDAY"));
        mondayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.MO) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        mondayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(mondayButton,Weekday.MO);
            }
        });
        tuesdayButton = new Button(Localizer.translate("LBL_TUESDAY"));
        tuesdayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TU) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        tuesdayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(tuesdayButton,Weekday.TU);
            }
        });
        wednesdayButton = new Button(Localizer.translate("LBL_WEDNESDAY"));
        wednesdayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WE) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        wednesdayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(wednesdayButton,Weekday.WE);
            }
        });
        thursdayButton = new Button(Localizer.translate("LBL_THURSDAY"));
        thursdayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TH) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        thursdayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(thursdayButton,Weekday.TH);
            }
        });
        fridayButton = new Button(Localizer.translate("LBL_FRIDAY"));
        fridayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.FR) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        fridayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(fridayButton,Weekday.FR);
            }
        });
        saturdayButton = new Button(Localizer.translate("LBL_SATURDAY"));
        saturdayButton.setUIID((scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SA) ? "ScheduledDaySelected" : "ScheduledDayUnselected"));
        saturdayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                toggleDay(saturdayButton,Weekday.SA);
            }
        });
        saturdayButton.setPreferredH(ResourceProvider.getResource("thumb-gray.png").getHeight());
        Container days = new Container(new com.codename1.ui.layouts.GridLayout(1, 8));
        days.setUIID("ContainerEditScene");
        days.addComponent(weekButton);
        days.addComponent(sundayButton);
        days.addComponent(mondayButton);
        days.addComponent(tuesdayButton);
        days.addComponent(wednesdayButton);
        days.addComponent(thursdayButton);
        days.addComponent(fridayButton);
        days.addComponent(saturdayButton);


        // the schedule keeps its hour in the name and its minute in the description
        hoursSpinner = new NumberSpinner(Localizer.translate("LBL_HRS"), Integer.parseInt(scene.getSchedule().getHour()));
        hoursSpinner. setUIID("ContainerEdit");
        hoursSpinner.setTitleStyle("LabelInfoUpDown");
        hoursSpinner.setValueStyle("LabelValueUpDown");
        hoursSpinner.setButtonStyle("LabelValueUpDown");
        // Hours run 0 to 23 and minutes 0 to 59; the values are read back only on Save, so turning
        // a spinner without saving leaves the scene unchanged.
        hoursSpinner.setRange(0,23);
        // The stored minute string is parsed with Integer.parseInt, as the hour is above, so a
        // non-numeric value throws NumberFormatException and the screen is not built.
        minutesSpinner = new NumberSpinner(Localizer.translate("LBL_MINS"),Integer.parseInt(scene.getSchedule().getMinutes()));
        minutesSpinner. setUIID("ContainerEdit");
        minutesSpinner.setTitleStyle("LabelInfoUpDown");
        minutesSpinner.setValueStyle("LabelValueUpDown");
        minutesSpinner.setButtonStyle("LabelValueUpDown");
        minutesSpinner.setRange(0, 59);

        Container times = new Container(new com.codename1.ui.table.TableLayout(1,2));
        times.setUIID("ContainerEditScene");
        Constraint spinnerConstraint = new Constraint();
        spinnerConstraint.setWidthPercentage(50);
        // Both spinners share one 50% constraint, which splits the row evenly between hours and
        // minutes.
        times.addComponent(spinnerConstraint,hoursSpinner);
        times.addComponent(spinnerConstraint,minutesSpinner);

        // Stacks the eight day buttons above the time row so that the whole schedule fills a
        // single row of layoutPanel.
        Container timesContainer = new Container(new com.codename1.ui.table.TableLayout(2,1));
        Constraint timesConstraint = new Constraint();
        timesConstraint.setVerticalAlign(4);
        timesConstraint.setWidthPercentage(100);
        timesContainer.addComponent(timesConstraint,days);
        timesContainer.addComponent(timesConstraint,times);

        layoutPanel.addComponent(constraints,timesContainer);

        Container enableContainer = new Container(new com.codename1.ui.table.TableLayout(1, 2));
        enableContainer.setUIID("ContainerEditScene");
        Constraint enableLabelConstraint = new Constraint();
        enableLabelConstraint.setWidthPercentage(85);
        enableLabelConstraint.setVerticalAlign(4);
        Constraint enableCheckConstraint = new Constraint();
        enableCheckConstraint.setWidthPercentage(15);
        enableCheckConstraint.setVerticalAlign(4);
        Label enableLabel = new Label(Localizer.translate("LBL_ENABLE_SCENE_SCHEDULE"));
        enableLabel.setUIID("LabelEditDevice");
        CheckBox enableCheck = new CheckBox();
        enableContainer.addComponent(enableLabelConstraint, enableLabel);
        enableContainer.addComponent(enableCheckConstraint, enableCheck);
        // With the check box as lead component, a tap anywhere on the row, label included, acts on
        // the check box.
        enableContainer.setLeadComponent(enableCheck);
        layoutPanel.addComponent(constraints,enableContainer);

        Container events = new Container(new com.codename1.ui.layouts.BorderLayout());
        events.setUIID("ContainerEditScene");
        EventEditScene eventEditor = new EventEditScene();
        // The editor starts from the scene's current trigger and is read back with getEvent() only
        // when Save is pressed.
        eventEditor.setEvent(scene.getTrigger());
        events.addComponent("Center", eventEditor);
        layoutPanel.addComponent(constraints,events);

        addStepContainer = new Container(new com.codename1.ui.table.TableLayout(1, 2));
        addStepContainer.setUIID("ContainerEditScene");
        Constraint addLabelConstraint = new Constraint();
        addLabelConstraint.setWidthPercentage(85);
        addLabelConstraint.setVerticalAlign(4);
        Constraint addButtonConstraint = new Constraint();
        addButtonConstraint.setWidthPercentage(15);
        addButtonConstraint.setVerticalAlign(4);
        Label openLabel = new Label(Localizer.translate("LBL_ADD_STEP"));
        openLabel.setUIID("LabelEditDevice");

        Button btnOpen = new Button(ResourceProvider.getResource("arrow-right-blue.png"));
        btnOpen.setUIID("CheckBox");
        btnOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                // A null step opens StepEditScreen in add mode; nothing opens when there is no
                // main form.
                if (MainFormUtils.getMainForm() != null) MainFormUtils.addView(new StepEditScreen(instance, null), Localizer.translate("LBL_BACK"));
            }
        });
        addStepContainer.addComponent(addLabelConstraint,openLabel);
        addStepContainer.addComponent(addButtonConstraint,btnOpen);
        // With the arrow button as lead component, a tap anywhere on the add-step row opens the
        // step editor.
        addStepContainer.setLeadComponent(btnOpen);

        // This call must come after addStepContainer is built, because rebuildSteps appends that
        // row below the steps.
        rebuildSteps();
        Button btnSave = new Button(Localizer.translate("LBL_SAVE"));
        btnSave.setUIID("SaveButton");
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent e) {
                // A null or whitespace-only name such as "   " stops the save with an error and
                // leaves the scene untouched.
                if (nameField.getText() == null || nameField.getText().trim().length() == 0) {
                    Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_SCENE_NAME"));
                    return;
                }
                scene.setTitle(nameField.getText());
                // The spinner values are stored as their toString() form, and the hour and minute
                // are written only at this point.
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
        Button btnDelete = new Button(Localizer.translate("LBL_DELETE"));
        btnDelete.setUIID("DeleteButton");
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                String question = Localizer.translate("LBL_ASK_DELETE_SCENE");
                // The yes branch sends the delete for the scene's current id and navigates with
                // goBackTo(1) only inside the response listener; the no branch just calls goBack.
                ActionListener actionYes = new ActionListener() {
                    @Override
                    public void actionPerformed(com.codename1.ui.events.ActionEvent e) {
                        CommandHandler.getInstance().sendSceneDelete(scene.getId(), new DefaultResponseListener() {
                            @Override
                            public void onResponse(CommandResponse response) {
                                Navigator.getInstance().goBackTo(1);
                            }
                        });
                    }
                };
                ActionListener actionNo = new ActionListener() {
                    @Override
                    public void actionPerformed(com.codename1.ui.events.ActionEvent e) {
                        Navigator.getInstance().goBack();
                    }
                };
                Navigator.getInstance().showInfoAsk(question, actionYes,actionNo);
            }
        });
        // Delete sits in the left cell and Save in the right cell of a two-cell grid.
        Container buttonsRow = new Container(new com.codename1.ui.layouts.GridLayout(1,2));
        buttonsRow.addComponent(btnDelete);
        buttonsRow.addComponent(btnSave);

        addComponent("Center", layoutPanel);
        addComponent("South", buttonsRow);
        animateLayout(100);

    }
    /**
     * Rebuilds the step list from scene.getActions(). It removes the old list and the add-step
     * row, sorts the actions in place by delay, builds one row per step, and appends the list and
     * the add-step row back at the end of layoutPanel. It is called by the constructor and by
     * replaceStep after each add, edit or delete.
     */
    public void rebuildSteps() {
        setShouldCalcPreferredSize(true);
        if (layoutPanel.contains(stepsContainer)) layoutPanel.removeComponent(stepsContainer);
        if (layoutPanel.contains(addStepContainer)) layoutPanel.removeComponent(addStepContainer);
        stepsContainer = new Container();
        // With no action list, stepsContainer stays empty, but the add-step row is still added
        // back below it.
        if (scene.getActions() != null) {
            // One table row per step, so three steps give a 3 by 1 table.
            stepsContainer.setLayout(new com.codename1.ui.table.TableLayout(scene.getActions().size(),1));
            stepsContainer.setUIID("ContainerEdit");
            // The sort reorders the scene's own list, not a copy made here. A null delay counts as
            // 0, so delays 10, null and 5 end up as null, 5, 10, and because Collections.sort is
            // stable, steps with equal delays keep their existing order.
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
                Container stepContainer = new Container(new com.codename1.ui.table.TableLayout(3, 2));
                stepContainer.setUIID("ContainerEditScene");
                Label lblLabelDevice = new Label(Localizer.translate("LBL_DEVICE"));
                Label lblValueDevice = new Label();
                Label lblLabelCommand = new Label(Localizer.translate("LBL_COMMAND"));
                Label lblValueCommand = new Label();
                Label lblLabelDelay = new Label(Localizer.translate("LBL_DELAY"));
                Label lblValueDelay = new Label();

                lblLabelDevice.setUIID("LabelStepDeviceBold");
                lblLabelCommand.setUIID("LabelStepDeviceBold");
                lblLabelDelay.setUIID("LabelStepDeviceBold");
                lblValueDevice.setUIID("LabelStepDevice");
                lblValueCommand.setUIID("LabelStepDevice");
                lblValueDelay.setUIID("LabelStepDevice");

                // The step's device id is looked up in the system configuration; an unknown id
                // shows LBL_UNKNOWN for both device and command, and the delay is still shown.
                Device device = SystemConfiguration.getInstance().getDeviceByCode(step.getDeviceId());
                if (device == null) {
                    lblValueDevice.setText(Localizer.translate("LBL_UNKNOWN"));
                    lblValueCommand.setText(Localizer.translate("LBL_UNKNOWN"));
                    // The delay is shown in seconds with a null treated as 0, so a delay of 15
                    // reads "15(s)" and a missing one reads "0(s)".
                    lblValueDelay.setText((step.getDelay() != null ? step.getDelay() : 0) + "(s)");
                }
                else {
                    Command command = device.findCommand(step.getCommandKey());
                    lblValueDevice.setText(device.getName());
                    if (command != null) {
                        // A slider command shows the device's current value truncated by
                        // intValue() plus a percent sign, so 42.7 reads "<display value> 42%"; a
                        // null value reads 0%.
                        if (command.isSlider()) {
                            String value = device.getValue() == null ? "0" : Integer.toString(device.getValue().intValue());
                            lblValueCommand.setText(command.getDisplayValue() + " " + value + "%");
                        }
                        else {
                            device.setValue(Double.valueOf(0.0));
                            lblValueCommand.setText(command.getDisplayValue());
                        }
                    }
                    else lblValueCommand.setText(Localizer.translate("LBL_UNKNOWN"));
                    lblValueDelay.setText((step.getDelay() != null ? step.getDelay() : 0) + "(s)");
                }

                Button btnOpen = new Button(ResourceProvider.getResource("arrow-right-blue.png"));
               btnOpen.setUIID("CheckBox");
                btnOpen.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                        // The loop's step is final, so each row's listener opens the editor for
                        // its own step.
                        if (MainFormUtils.getMainForm() != null) MainFormUtils.addView(new StepEditScreen(instance, step), Localizer.translate("LBL_BACK"));
                    }
                });

                Constraint cellConstraint = new Constraint();
                cellConstraint.setWidthPercentage(85);
                cellConstraint.setVerticalAlign(4);
                Constraint buttonConstraint = new Constraint();
                buttonConstraint.setWidthPercentage(15);
                buttonConstraint.setVerticalAlign(4);
                buttonConstraint.setVerticalSpan(3);

                // Each cell stacks its caption label and its value label in the same area with
                // LayeredLayout.
                Container stepDevice = new Container(new com.codename1.ui.layouts.LayeredLayout());
                stepDevice.setUIID("ContainerEdit");
                stepDevice.addComponent(lblLabelDevice);
                stepDevice.addComponent(lblValueDevice);
                Container stepCommand = new Container(new com.codename1.ui.layouts.LayeredLayout());
                stepCommand.setUIID("ContainerEdit");
                stepCommand.addComponent(lblLabelCommand);
                stepCommand.addComponent(lblValueCommand);
                Container stepDelay = new Container(new com.codename1.ui.layouts.LayeredLayout());
                stepDelay.setUIID("ContainerEdit");
                stepDelay.addComponent(lblLabelDelay);
                stepDelay.addComponent(lblValueDelay);
                // The order of adds matters. The device cell and the button, which spans three
                // rows, fill row one of the 3 by 2 table, so command and delay fall into the first
                // column of rows two and three.
                stepContainer.addComponent(cellConstraint,stepDevice);
                stepContainer.addComponent(buttonConstraint,btnOpen);
                stepContainer.addComponent(cellConstraint,stepCommand);
                stepContainer.addComponent(cellConstraint,stepDelay);

                // With the arrow button as lead component, a tap anywhere on a step row opens that
                // step's editor.
                stepContainer.setLeadComponent(btnOpen);

                Constraint stepConstraint = new Constraint();
                stepConstraint.setWidthPercentage(100);
                stepConstraint.setVerticalAlign(4);
                stepsContainer.addComponent(stepConstraint,stepContainer);
            }
        }
        // Adding these two rows at the end keeps them last, after the four rows the constructor
        // added.
        layoutPanel.addComponent(constraints,stepsContainer);
        layoutPanel.addComponent(constraints, addStepContainer);
        animateLayout(100);
    }
    /**
     * Flips one day in the scene's schedule set and switches its button between the selected and
     * unselected styles. The set is changed at once, before any Save.
     */
    private void toggleDay(Button button, Weekday day) {
        setShouldCalcPreferredSize(true);
        // selecting the whole week clears and disables the single days
        if (Weekday.WK.equals(day)) {
            // Deselecting WK turns {WK} into {} and re-enables all seven day buttons, but it
            // selects none of them again.
            if (scene.getSchedule().getDays().contains(day)) {
                scene.getSchedule().getDays().remove(day);
                button.setUIID("ScheduledDayUnselected");
                mondayButton.setEnabled(true);
                tuesdayButton.setEnabled(true);
                wednesdayButton.setEnabled(true);
                thursdayButton.setEnabled(true);
                fridayButton.setEnabled(true);
                saturdayButton.setEnabled(true);
                sundayButton.setEnabled(true);
            }
            else {
                // Selecting WK turns {MO, FR} into {WK}; removing a day that is not in the set
                // leaves the set as it is.
                scene.getSchedule().getDays().add(day);
                button.setUIID("ScheduledDaySelected");
                scene.getSchedule().getDays().remove(Weekday.MO);
                mondayButton.setUIID("ScheduledDayUnselected");
                mondayButton.setEnabled(false);
                scene.getSchedule().getDays().remove(Weekday.TU);
                tuesdayButton.setUIID("ScheduledDayUnselected");
                tuesdayButton.setEnabled(false);
                scene.getSchedule().getDays().remove(Weekday.WE);
                wednesdayButton.setUIID("ScheduledDayUnselected");
                wednesdayButton.setEnabled(false);
                scene.getSchedule().getDays().remove(Weekday.TH);
                thursdayButton.setUIID("ScheduledDayUnselected");
                thursdayButton.setEnabled(false);
                scene.getSchedule().getDays().remove(Weekday.FR);
                fridayButton.setUIID("ScheduledDayUnselected");
                fridayButton.setEnabled(false);
                scene.getSchedule().getDays().remove(Weekday.SA);
                saturdayButton.setUIID("ScheduledDayUnselected");
                saturdayButton.setEnabled(false);
                scene.getSchedule().getDays().remove(Weekday.SU);
                sundayButton.setUIID("ScheduledDayUnselected");
                sundayButton.setEnabled(false);
            }
        }
        else {
            // Single days toggle one at a time; their buttons can be tapped only while WK is off,
            // because selecting WK disables them.
            if (scene.getSchedule().getDays().contains(day)) {
                scene.getSchedule().getDays().remove(day);
                button.setUIID("ScheduledDayUnselected");
            } else {
                scene.getSchedule().getDays().add(day);
                button.setUIID("ScheduledDaySelected");
            }
        }
        animateLayout(100);

    }
    /**
     * Called by StepEditScreen. A null oldStep adds newStep, a null newStep deletes oldStep, and
     * two non-null steps swap. The removal uses the list's remove(Object), so it matches by
     * equals; the new step goes to the end, and rebuildSteps then moves it to its place by delay.
     * This needs scene.getActions() to be non-null, which the constructor sets only for scenes
     * with an empty id.
     */
    public void replaceStep(SceneStep oldStep, SceneStep newStep) {
        if (oldStep != null) scene.getActions().remove(oldStep);
        if (newStep != null) scene.getActions().add(newStep);
        rebuildSteps();
    }
}
