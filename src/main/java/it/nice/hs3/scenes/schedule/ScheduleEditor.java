/*
 * Builds the settings screen for one scene: a read-only view of its schedule days and time, a
 * favourite toggle, a quick access check with a link to the slot grid, and a read-only list of its
 * steps. The constructor reads the starting state from the Scene and from BookmarkManager for the
 * current central. The toggles change only on-screen state, and the Save button's listener writes
 * favourite and quick access membership back to BookmarkManager. The grid view button is enabled
 * only while quick access is ticked and opens SceneGridEditor for this scene. The favourite and
 * quick access listeners use the saveButton and gridViewButton fields, which are assigned later in
 * the constructor but before any tap can reach those listeners.
 */
package it.nice.hs3.scenes.schedule;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Image;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Command;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.SceneStep;
import it.nice.hs3.central.Weekday;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.ui.quickaccess.SceneGridEditor;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.EventBus;

public class ScheduleEditor extends Container {
    /**
     * The favourite choice is held only by which of these two image instances the favourite button
     * shows; both the tap listener and Save compare the button's icon with starIcon, so these
     * fields must remain the very images set on the button.
     */
    Image starIcon = ResourceProvider.getResource("star.png");
    Image starOffIcon = ResourceProvider.getResource("star-off.png");
    /**
     * Read in the constructor and later by the Save and grid view listeners for the scene's id and
     * title.
     */
    Scene scene;
    /**
     * A field rather than a local so the quick access check's listener, created before this button
     * exists, can reach it when it fires.
     */
    Button gridViewButton;
    /**
     * A field rather than a local so the favourite listener, built before Save, can move focus to
     * it.
     */
    Button saveButton;

    public ScheduleEditor(Scene scene) {
        this.scene = scene;

        setLayout(new com.codename1.ui.layouts.BorderLayout());
        setUIID("ContainerEditDevice");

        DeviceHeader header = new DeviceHeader("scenari_config.png");
        header.setTitle(scene.getTitle());

        addComponent("North", header);

        // Six rows for days, time, favourites, quick access, grid view and steps; under SILENTRON
        // only four are filled because the quick access and grid view rows are skipped.
        com.codename1.ui.table.TableLayout contentLayout = new com.codename1.ui.table.TableLayout(6, 1);
        Container content = new Container(contentLayout);
        content.setScrollableY(true);
        content.setScrollableX(false);

        // The week label is styled like a day: selected when the schedule's days contain
        // Weekday.WK.
        String text = Localizer.translate("LBL_WEEK");
        Label weekLabel = new Label(text);
        weekLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WK) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        // A day shows as selected only when the scene has a schedule whose days contain that
        // day. Without a schedule, every day is unselected.
        text = Localizer.translate("LBL_SUNDAY");
        Label sunLabel = new Label(text);
        sunLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SU) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_MONDAY");
        Label monLabel = new Label(text);
        monLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.MO) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_TUESDAY");
        Label tueLabel = new Label(text);
        tueLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TU) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_WEDNESDAY");
        Label wedLabel = new Label(text);
        wedLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WE) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_THURSDAY");
        Label thuLabel = new Label(text);
        thuLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TH) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_FRIDAY");
        Label friLabel = new Label(text);
        friLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.FR) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_SATURDAY");
        Label satLabel = new Label(text);
        satLabel.setUIID(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SA) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");
        // In a one-row GridLayout every cell gets the same size, so raising this label's preferred
        // height sizes the whole day row; the time label uses the same height.
        satLabel.setPreferredH(ResourceProvider.getResource("thumb-gray.png").getHeight() + 8);

        // One row of eight cells: the week label first, then Sunday through Saturday in that
        // order.
        com.codename1.ui.layouts.GridLayout layout = new com.codename1.ui.layouts.GridLayout(1, 8);
        Container days = new Container(layout);
        days.setUIID("ContainerEditDevice");

        days.addComponent(weekLabel);
        days.addComponent(sunLabel);
        days.addComponent(monLabel);
        days.addComponent(tueLabel);
        days.addComponent(wedLabel);
        days.addComponent(thuLabel);
        days.addComponent(friLabel);
        days.addComponent(satLabel);

        com.codename1.ui.table.TableLayout timeLayout = new com.codename1.ui.table.TableLayout(1, 1);
        Container timePanel = new Container(timeLayout);
        timePanel.setUIID("ContainerEditDevice");

        // This placeholder stays when there is no schedule or when either hour or minutes is null.
        Label timeLabel = new Label("--:--");
        timeLabel.setUIID("ScheduledDayTime");

        if (scene.hasSchedule() && scene.getSchedule().getHour() != null && scene.getSchedule().getMinutes() != null) {
            // Hour and minutes are joined with a colon exactly as their string forms come out; no
            // padding is added here.
            timeLabel.setText(scene.getSchedule().getHour() + ":" + scene.getSchedule().getMinutes());
        }

        // Same height as the Saturday label, so the time row lines up with the day row.
        timeLabel.setPreferredH(ResourceProvider.getResource("thumb-gray.png").getHeight() + 8);

        Constraint timeConstraints = new Constraint();
        timeConstraints.setWidthPercentage(100);
        timeConstraints.setHorizontalAlign(4);
        timeConstraints.setVerticalAlign(4);

        timePanel.addComponent(timeConstraints, timeLabel);

        com.codename1.ui.table.TableLayout favoritesLayout = new com.codename1.ui.table.TableLayout(1, 2);
        Container favoritesPanel = new Container(favoritesLayout);
        favoritesPanel.setUIID("ContainerEditDevice");

        // The environment's name suffix is appended to the key, so the label text is looked up per
        // environment; the quick access label below does the same.
        text = Localizer.translate("LBL_FAVOURITES" + ServerEnvironment.getCurrent().getNameSuffix());
        Label favoritesLabel = new Label(text);
        favoritesLabel.setUIID("LabelEditDevice");

        // The starting icon reflects the stored bookmark for this scene on the current central.
        Image favouriteIcon = BookmarkManager.forCurrentCentral().isSceneBookmarked(scene.getId()) ?
                starIcon : starOffIcon;

        final Button favouriteButton = new Button(favouriteIcon);
        favouriteButton.setUIID("CheckBox");
        favouriteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Each tap flips between the two icons; nothing is stored until Save reads the
                // icon back.
                if (favouriteButton.getIcon().equals(starIcon)) {
                    favouriteButton.setIcon(starOffIcon);
                } else {
                    favouriteButton.setIcon(starIcon);
                }

                // saveButton is assigned further down; a tap can only arrive after the constructor
                // has finished, so the field is set by then.
                saveButton.requestFocus();
            }
        });

        Constraint labelConstraints = new Constraint();
        labelConstraints.setWidthPercentage(85);
        labelConstraints.setVerticalAlign(4);

        Constraint buttonConstraints = new Constraint();
        buttonConstraints.setWidthPercentage(15);
        buttonConstraints.setVerticalAlign(4);
        buttonConstraints.setHorizontalAlign(4);

        favoritesPanel.addComponent(labelConstraints, favoritesLabel);
        favoritesPanel.addComponent(buttonConstraints, favouriteButton);
        // With the button as lead component the whole row acts as that button, so a tap on the
        // label also toggles the favourite.
        favoritesPanel.setLeadComponent(favouriteButton);

        com.codename1.ui.table.TableLayout quickAccessLayout = new com.codename1.ui.table.TableLayout(1, 2);
        final Container quickAccessPanel = new Container(quickAccessLayout);
        quickAccessPanel.setUIID("ContainerEditDevice");

        text = Localizer.translate("LBL_QUICK_ACCESS" + ServerEnvironment.getCurrent().getNameSuffix());
        Label quickAccessLabel = new Label(text);
        quickAccessLabel.setUIID("LabelEditDevice");

        final CheckBox quickAccessCheck = new CheckBox();
        quickAccessCheck.setUIID("CheckBox");
        // Starts from the stored quick access membership; like the favourite toggle, the tick is
        // persisted only by Save.
        quickAccessCheck.setSelected(BookmarkManager.forCurrentCentral().isQuickAccessScene(scene.getId()));
        quickAccessCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The panel is marked for a new preferred size before the 100 ms layout animation,
                // since the grid button's icon may change.
                quickAccessPanel.setShouldCalcPreferredSize(true);

                // gridViewButton is assigned further down, just like saveButton. It gets setEnabled(true)
                // and the blue arrow only while the check is ticked.
                gridViewButton.setEnabled(quickAccessCheck.isSelected());
                gridViewButton.setIcon(ResourceProvider
                        .getResource(quickAccessCheck.isSelected() ? "arrow-right-blue.png" : "arrow-right-off.png"));

                quickAccessPanel.animateLayout(100);
            }
        });

        Constraint labelConstraints2 = new Constraint();
        labelConstraints2.setWidthPercentage(85);
        labelConstraints2.setVerticalAlign(4);

        Constraint buttonConstraints2 = new Constraint();
        buttonConstraints2.setWidthPercentage(15);
        buttonConstraints2.setVerticalAlign(4);
        buttonConstraints2.setHorizontalAlign(4);

        quickAccessPanel.addComponent(labelConstraints2, quickAccessLabel);
        quickAccessPanel.addComponent(buttonConstraints2, quickAccessCheck);
        quickAccessPanel.setLeadComponent(quickAccessCheck);

        com.codename1.ui.table.TableLayout gridViewLayout = new com.codename1.ui.table.TableLayout(1, 2);
        final Container gridViewPanel = new Container(gridViewLayout);
        gridViewPanel.setUIID("ContainerEditDevice");

        text = Localizer.translate("LBL_GRID_VIEW");
        Label gridViewLabel = new Label(text);
        gridViewLabel.setUIID("LabelEditDevice");

        // Read again from BookmarkManager, not from the check, which gives the button the same
        // starting state as the check.
        boolean isQuickAccess = BookmarkManager.forCurrentCentral().isQuickAccessScene(scene.getId());
        Image icon = ResourceProvider.getResource(isQuickAccess ? "arrow-right-blue.png" : "arrow-right-off.png");

        gridViewButton = new Button(icon);
        gridViewButton.setUIID("CheckBox");
        // Disabled until quick access is ticked; the check's listener updates this flag and the
        // icon together.
        gridViewButton.setEnabled(isQuickAccess);
        gridViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // SceneGridEditor loads slot assignments from BookmarkManager, so a tick not yet
                // saved here does not place this scene in any slot there.
                MainFormUtils.addView(new SceneGridEditor(scene), scene.getTitle());
            }
        });

        Constraint labelConstraints3 = new Constraint();
        labelConstraints3.setWidthPercentage(85);
        labelConstraints3.setVerticalAlign(4);

        Constraint buttonConstraints3 = new Constraint();
        buttonConstraints3.setWidthPercentage(15);
        buttonConstraints3.setVerticalAlign(4);
        buttonConstraints3.setHorizontalAlign(4);

        gridViewPanel.addComponent(labelConstraints3, gridViewLabel);
        gridViewPanel.addComponent(buttonConstraints3, gridViewButton);
        gridViewPanel.setLeadComponent(gridViewButton);

        Container actionsPanel = new Container();

        // With no action list the steps container stays empty, with its default layout.
        if (scene.getActions() != null) {
            int stepCount = scene.getActions().size();

            // One table row per step.
            actionsPanel.setLayout(new com.codename1.ui.table.TableLayout(stepCount, 1));

            Constraint commonConstraints = new Constraint();
            commonConstraints.setWidthPercentage(100);
            commonConstraints.setVerticalAlign(4);

            // Each step becomes a three-row card, device, command and delay, each row a caption
            // paired with its value.
            for (SceneStep action : scene.getActions()) {
                com.codename1.ui.table.TableLayout stepLayout = new com.codename1.ui.table.TableLayout(3, 1);
                Container stepPanel = new Container(stepLayout);
                stepPanel.setUIID("ContainerEditScene");

                final String deviceText = Localizer.translate("LBL_DEVICE");
                Label deviceNameLabel = new Label(deviceText);
                Label deviceNameControl = new Label();

                final String commandText = Localizer.translate("LBL_COMMAND");
                Label commandLabel = new Label(commandText);
                Label commandControl = new Label();

                final String delayText = Localizer.translate("LBL_DELAY");
                Label delayLabel = new Label(delayText);
                Label delayControl = new Label();

                deviceNameLabel.setUIID("LabelStepDeviceBold");
                deviceNameControl.setUIID("LabelStepDevice");
                commandLabel.setUIID("LabelStepDeviceBold");
                commandControl.setUIID("LabelStepDevice");
                delayLabel.setUIID("LabelStepDeviceBold");
                delayControl.setUIID("LabelStepDevice");

                // Steps refer to devices by code, looked up in the current system configuration.
                final Device stepDevice = SystemConfiguration.getInstance().getDeviceByCode(action.getDeviceId());

                // An unknown device still shows the step's delay; only the device and command
                // texts fall back to LBL_UNKNOWN.
                if (stepDevice == null) {
                    deviceNameControl.setText(Localizer.translate("LBL_UNKNOWN"));
                    commandControl.setText(Localizer.translate("LBL_UNKNOWN"));
                    delayControl.setText(action.getDelay().toString() + "(s)");
                } else {
                    // The command is resolved on that device by the step's attribute key and shown
                    // by its display value.
                    Command command = stepDevice.findCommand(action.getAttributeKey());

                    deviceNameControl.setText(stepDevice.getName());
                    commandControl.setText(command.getDisplayValue());
                    delayControl.setText(action.getDelay().toString() + "(s)");
                }

                // LayeredLayout places caption and value in the same bounds, one on top of the
                // other.
                com.codename1.ui.layouts.LayeredLayout c1 = new com.codename1.ui.layouts.LayeredLayout();
                Container deviceRow = new Container(c1);

                deviceRow.addComponent(deviceNameLabel);
                deviceRow.addComponent(deviceNameControl);

                com.codename1.ui.layouts.LayeredLayout c2 = new com.codename1.ui.layouts.LayeredLayout();
                Container commandRow = new Container(c2);
                commandRow.addComponent(commandLabel);
                commandRow.addComponent(commandControl);

                com.codename1.ui.layouts.LayeredLayout c3 = new com.codename1.ui.layouts.LayeredLayout();
                Container delayRow = new Container(c3);
                delayRow.addComponent(delayLabel);
                delayRow.addComponent(delayControl);

                stepPanel.addComponent(commonConstraints, deviceRow);
                stepPanel.addComponent(commonConstraints, commandRow);
                stepPanel.addComponent(commonConstraints, delayRow);

                actionsPanel.addComponent(commonConstraints, stepPanel);
            }
        }

        text = Localizer.translate("LBL_SAVE");

        saveButton = new Button(text);
        saveButton.setUIID("SaveButton");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Navigation back happens first; the bookmark writes below still run afterwards
                // within the same listener call.
                MainFormUtils.goBack();

                // The icon is the only record of the favourite choice: starIcon means add the
                // bookmark, any other icon means remove it.
                if (!favouriteButton.getIcon().equals(starIcon)) {
                    BookmarkManager.forCurrentCentral().removeSceneBookmark(scene.getId());
                } else {
                    BookmarkManager.forCurrentCentral().addSceneBookmark(scene.getId());
                }

                if (quickAccessCheck.isSelected()) {
                    BookmarkManager.forCurrentCentral().addQuickAccessScene(scene.getId());
                    // BOOKMARKS_CHANGED is posted, with this editor as source, only on the add
                    // path; removing quick access posts nothing here.
                    EventBus.getInstance().post(new BusEvent(ScheduleEditor.this, BusEvent.BOOKMARKS_CHANGED, null));
                } else {
                    BookmarkManager.forCurrentCentral().removeQuickAccessScene(scene.getId());
                }

                MainFormUtils.disableRestore();
            }
        });

        Constraint commonConstraints = new Constraint();
        commonConstraints.setWidthPercentage(100);
        commonConstraints.setVerticalAlign(4);

        content.addComponent(commonConstraints, days);
        content.addComponent(commonConstraints, timePanel);
        content.addComponent(commonConstraints, favoritesPanel);

        // Only the SILENTRON environment omits these two rows; every other environment,
        // SILENTRON_OEM included, shows them.
        if (ServerEnvironment.getCurrent() != ServerEnvironment.SILENTRON) {
            content.addComponent(commonConstraints, quickAccessPanel);
            content.addComponent(commonConstraints, gridViewPanel);
        }

        content.addComponent(commonConstraints, actionsPanel);

        addComponent("Center", content);
        addComponent("South", saveButton);

        requestFocus();
    }
}
