package it.nice.hs3.scenes.schedule;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.i_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.x;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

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

/**
 * View of a scene's schedule and steps, with favourite and quick-access switches. Only Save writes
 * these bookmarks. The grid-view button opens SceneGridEditor, which stores slot positions on its
 * own.
 */
public class ScheduleEditor extends n {
    /**
     * The favourite state is kept only as which of these two icons the star button shows, so both
     * must stay the same instances for the whole editor.
     */
    x starIcon = ResourceProvider.getResource("star.png");
    x starOffIcon = ResourceProvider.getResource("star-off.png");
    Scene scene;
    d_2 gridViewButton;
    d_2 saveButton;

    public ScheduleEditor(Scene scene) {
        this.scene = scene;

        a(new com.codename1.p.e.a_2());
        a_("ContainerEditDevice");

        DeviceHeader header = new DeviceHeader("scenari_config.png");
        header.setTitle(scene.getTitle());

        a("North", header);

        com.codename1.p.h.a_2 contentLayout = new com.codename1.p.h.a_2(6, 1);
        n content = new n(contentLayout);
        content.g(true);
        content.t(false);

        String text = Localizer.translate("LBL_WEEK");
        aa weekLabel = new aa(text);
        weekLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WK) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        // A day shows as selected only when the scene has a schedule whose days contain that
        // day. Without a schedule, every day is unselected.
        text = Localizer.translate("LBL_SUNDAY");
        aa sunLabel = new aa(text);
        sunLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SU) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_MONDAY");
        aa monLabel = new aa(text);
        monLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.MO) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_TUESDAY");
        aa tueLabel = new aa(text);
        tueLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TU) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_WEDNESDAY");
        aa wedLabel = new aa(text);
        wedLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.WE) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_THURSDAY");
        aa thuLabel = new aa(text);
        thuLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.TH) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_FRIDAY");
        aa friLabel = new aa(text);
        friLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.FR) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_SATURDAY");
        aa satLabel = new aa(text);
        satLabel.a_(scene.hasSchedule() && scene.getSchedule().getDays().contains(Weekday.SA) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");
        satLabel.l(ResourceProvider.getResource("thumb-gray.png").k() + 8);

        com.codename1.p.e.d layout = new com.codename1.p.e.d(1, 8);
        n days = new n(layout);
        days.a_("ContainerEditDevice");

        days.a(weekLabel);
        days.a(sunLabel);
        days.a(monLabel);
        days.a(tueLabel);
        days.a(wedLabel);
        days.a(thuLabel);
        days.a(friLabel);
        days.a(satLabel);

        com.codename1.p.h.a_2 timeLayout = new com.codename1.p.h.a_2(1, 1);
        n timePanel = new n(timeLayout);
        timePanel.a_("ContainerEditDevice");

        aa timeLabel = new aa("--:--");
        timeLabel.a_("ScheduledDayTime");

        // "--:--" stays unless the scene has both an hour and a minute. The two are joined with
        // ":" and no padding is added here.
        if (scene.hasSchedule() && scene.getSchedule().getHour() != null && scene.getSchedule().getMinutes() != null) {
            timeLabel.b(scene.getSchedule().getHour() + ":" + scene.getSchedule().getMinutes());
        }

        timeLabel.l(ResourceProvider.getResource("thumb-gray.png").k() + 8);

        a_3 timeConstraints = new a_3();
        timeConstraints.c(100);
        timeConstraints.e(4);
        timeConstraints.f(4);

        timePanel.a(timeConstraints, timeLabel);

        com.codename1.p.h.a_2 favoritesLayout = new com.codename1.p.h.a_2(1, 2);
        n favoritesPanel = new n(favoritesLayout);
        favoritesPanel.a_("ContainerEditDevice");

        text = Localizer.translate("LBL_FAVOURITES" + ServerEnvironment.getCurrent().getNameSuffix());
        aa favoritesLabel = new aa(text);
        favoritesLabel.a_("LabelEditDevice");

        x favouriteIcon = BookmarkManager.forCurrentCentral().isSceneBookmarked(scene.getId()) ?
                starIcon : starOffIcon;

        // A tap swaps the icon. Save reads the state back with the same equals test against
        // starIcon.
        final d_2 favouriteButton = new d_2(favouriteIcon);
        favouriteButton.a_("CheckBox");
        favouriteButton.a(new b_2() {
            public void a(a_2 ae) {
                if (favouriteButton.bV().equals(starIcon)) {
                    favouriteButton.e(starOffIcon);
                } else {
                    favouriteButton.e(starIcon);
                }

                // saveButton is assigned further down. Listeners run only after the constructor
                // has returned, so the field is set by then.
                saveButton.bk();
            }
        });

        a_3 labelConstraints = new a_3();
        labelConstraints.c(85);
        labelConstraints.f(4);

        a_3 buttonConstraints = new a_3();
        buttonConstraints.c(15);
        buttonConstraints.f(4);
        buttonConstraints.e(4);

        favoritesPanel.a(labelConstraints, favoritesLabel);
        favoritesPanel.a(buttonConstraints, favouriteButton);
        favoritesPanel.t(favouriteButton);

        com.codename1.p.h.a_2 quickAccessLayout = new com.codename1.p.h.a_2(1, 2);
        final n quickAccessPanel = new n(quickAccessLayout);
        quickAccessPanel.a_("ContainerEditDevice");

        text = Localizer.translate("LBL_QUICK_ACCESS" + ServerEnvironment.getCurrent().getNameSuffix());
        aa quickAccessLabel = new aa(text);
        quickAccessLabel.a_("LabelEditDevice");

        final i_2 quickAccessCheck = new i_2();
        quickAccessCheck.a_("CheckBox");
        quickAccessCheck.h(BookmarkManager.forCurrentCentral().isQuickAccessScene(scene.getId()));
        quickAccessCheck.a(new b_2() {
            public void a(a_2 ae) {
                quickAccessPanel.j(true);

                // gridViewButton is assigned further down, just like saveButton. It gets w(true)
                // and the blue arrow only while the check is ticked.
                gridViewButton.w(quickAccessCheck.J());
                gridViewButton.e(ResourceProvider
                        .getResource(quickAccessCheck.J() ? "arrow-right-blue.png" : "arrow-right-off.png"));

                quickAccessPanel.x(100);
            }
        });

        a_3 labelConstraints2 = new a_3();
        labelConstraints2.c(85);
        labelConstraints2.f(4);

        a_3 buttonConstraints2 = new a_3();
        buttonConstraints2.c(15);
        buttonConstraints2.f(4);
        buttonConstraints2.e(4);

        quickAccessPanel.a(labelConstraints2, quickAccessLabel);
        quickAccessPanel.a(buttonConstraints2, quickAccessCheck);
        quickAccessPanel.t(quickAccessCheck);

        com.codename1.p.h.a_2 gridViewLayout = new com.codename1.p.h.a_2(1, 2);
        final n gridViewPanel = new n(gridViewLayout);
        gridViewPanel.a_("ContainerEditDevice");

        text = Localizer.translate("LBL_GRID_VIEW");
        aa gridViewLabel = new aa(text);
        gridViewLabel.a_("LabelEditDevice");

        // Starts from the same stored quick-access state as quickAccessCheck, so the two agree
        // before any tap.
        boolean isQuickAccess = BookmarkManager.forCurrentCentral().isQuickAccessScene(scene.getId());
        x icon = ResourceProvider.getResource(isQuickAccess ? "arrow-right-blue.png" : "arrow-right-off.png");

        gridViewButton = new d_2(icon);
        gridViewButton.a_("CheckBox");
        gridViewButton.w(isQuickAccess);
        gridViewButton.a(new b_2() {
            public void a(a_2 ae) {
                // SceneGridEditor reads slots from BookmarkManager, so an unsaved change of the
                // check here does not reach it.
                MainFormUtils.addView(new SceneGridEditor(scene), scene.getTitle());
            }
        });

        a_3 labelConstraints3 = new a_3();
        labelConstraints3.c(85);
        labelConstraints3.f(4);

        a_3 buttonConstraints3 = new a_3();
        buttonConstraints3.c(15);
        buttonConstraints3.f(4);
        buttonConstraints3.e(4);

        gridViewPanel.a(labelConstraints3, gridViewLabel);
        gridViewPanel.a(buttonConstraints3, gridViewButton);
        gridViewPanel.t(gridViewButton);

        n actionsPanel = new n();

        // Without actions the panel stays empty; otherwise it gets one row per step.
        if (scene.getActions() != null) {
            int stepCount = scene.getActions().size();

            actionsPanel.a(new com.codename1.p.h.a_2(stepCount, 1));

            a_3 commonConstraints = new a_3();
            commonConstraints.c(100);
            commonConstraints.f(4);

            for (SceneStep action : scene.getActions()) {
                com.codename1.p.h.a_2 stepLayout = new com.codename1.p.h.a_2(3, 1);
                n stepPanel = new n(stepLayout);
                stepPanel.a_("ContainerEditScene");

                final String deviceText = Localizer.translate("LBL_DEVICE");
                aa deviceNameLabel = new aa(deviceText);
                aa deviceNameControl = new aa();

                final String commandText = Localizer.translate("LBL_COMMAND");
                aa commandLabel = new aa(commandText);
                aa commandControl = new aa();

                final String delayText = Localizer.translate("LBL_DELAY");
                aa delayLabel = new aa(delayText);
                aa delayControl = new aa();

                deviceNameLabel.a_("LabelStepDeviceBold");
                deviceNameControl.a_("LabelStepDevice");
                commandLabel.a_("LabelStepDeviceBold");
                commandControl.a_("LabelStepDevice");
                delayLabel.a_("LabelStepDeviceBold");
                delayControl.a_("LabelStepDevice");

                final Device stepDevice = SystemConfiguration.getInstance().getDeviceByCode(action.getDeviceId());

                // A step whose device code matches no configured device shows LBL_UNKNOWN for both
                // device and command. The delay is shown either way with "(s)" appended, so a
                // delay printing as "5" shows "5(s)".
                if (stepDevice == null) {
                    deviceNameControl.b(Localizer.translate("LBL_UNKNOWN"));
                    commandControl.b(Localizer.translate("LBL_UNKNOWN"));
                    delayControl.b(action.getDelay().toString() + "(s)");
                } else {
                    Command command = stepDevice.findCommand(action.getAttributeKey());

                    deviceNameControl.b(stepDevice.getName());
                    commandControl.b(command.getDisplayValue());
                    delayControl.b(action.getDelay().toString() + "(s)");
                }

                com.codename1.p.e.c c1 = new com.codename1.p.e.c();
                n deviceRow = new n(c1);

                deviceRow.a(deviceNameLabel);
                deviceRow.a(deviceNameControl);

                com.codename1.p.e.c c2 = new com.codename1.p.e.c();
                n commandRow = new n(c2);
                commandRow.a(commandLabel);
                commandRow.a(commandControl);

                com.codename1.p.e.c c3 = new com.codename1.p.e.c();
                n delayRow = new n(c3);
                delayRow.a(delayLabel);
                delayRow.a(delayControl);

                stepPanel.a(commonConstraints, deviceRow);
                stepPanel.a(commonConstraints, commandRow);
                stepPanel.a(commonConstraints, delayRow);

                actionsPanel.a(commonConstraints, stepPanel);
            }
        }

        text = Localizer.translate("LBL_SAVE");

        saveButton = new d_2(text);
        saveButton.a_("SaveButton");
        saveButton.a(new b_2() {
            public void a(a_2 ae) {
                // Navigation happens first. The bookmark writes below still read this editor's
                // components, which the listener holds.
                MainFormUtils.goBack();

                if (!favouriteButton.bV().equals(starIcon)) {
                    BookmarkManager.forCurrentCentral().removeSceneBookmark(scene.getId());
                } else {
                    BookmarkManager.forCurrentCentral().addSceneBookmark(scene.getId());
                }

                // Runs even when the quick-access rows are hidden; the check then still holds its
                // loaded value, and that value is written back.
                if (quickAccessCheck.J()) {
                    BookmarkManager.forCurrentCentral().addQuickAccessScene(scene.getId());
                    EventBus.getInstance().post(new BusEvent(ScheduleEditor.this, BusEvent.BOOKMARKS_CHANGED, null));
                } else {
                    BookmarkManager.forCurrentCentral().removeQuickAccessScene(scene.getId());
                }

                MainFormUtils.disableRestore();
            }
        });

        a_3 commonConstraints = new a_3();
        commonConstraints.c(100);
        commonConstraints.f(4);

        content.a(commonConstraints, days);
        content.a(commonConstraints, timePanel);
        content.a(commonConstraints, favoritesPanel);

        // Only SILENTRON hides these two rows; SILENTRON_OEM keeps them.
        if (ServerEnvironment.getCurrent() != ServerEnvironment.SILENTRON) {
            content.a(commonConstraints, quickAccessPanel);
            content.a(commonConstraints, gridViewPanel);
        }

        // Rows go in display order: days, time, favourites, the optional quick-access rows, then
        // the steps.
        content.a(commonConstraints, actionsPanel);

        a("Center", content);
        a("South", saveButton);

        bk();
    }
}
