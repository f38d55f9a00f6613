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
import it.nice.hs3.event2.BusEvent;
import it.nice.hs3.event2.EventBus;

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
    Scene device;
    d_2 gridViewButton;
    d_2 saveButton;

    public ScheduleEditor(Scene device) {
        this.device = device;

        a(new com.codename1.p.e.a_2());
        a_("ContainerEditDevice");

        DeviceHeader deviceInfo = new DeviceHeader("scenari_config.png");
        deviceInfo.setTitle(device.getTitle());

        a((Object) "North", (l) deviceInfo);

        com.codename1.p.h.a_2 contentLayout = new com.codename1.p.h.a_2(6, 1);
        n content = new n(contentLayout);
        content.g(true);
        content.t(false);

        String text = Localizer.translate("LBL_WEEK");
        aa weekLabel = new aa(text);
        weekLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.WK) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        // A day shows as selected only when the device has a scene whose weekdays contain that
        // day. Without a scene, every day is unselected.
        text = Localizer.translate("LBL_SUNDAY");
        aa sunLabel = new aa(text);
        sunLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.SU) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_MONDAY");
        aa monLabel = new aa(text);
        monLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.MO) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_TUESDAY");
        aa tueLabel = new aa(text);
        tueLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.TU) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_WEDNESDAY");
        aa wedLabel = new aa(text);
        wedLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.WE) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_THURSDAY");
        aa thuLabel = new aa(text);
        thuLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.TH) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_FRIDAY");
        aa friLabel = new aa(text);
        friLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.FR) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");

        text = Localizer.translate("LBL_SATURDAY");
        aa satLabel = new aa(text);
        satLabel.a_(device.hasSchedule() && device.getSchedule().getDays().contains(Weekday.SA) ?
                "ScheduledDaySelected" : "ScheduledDayUnselected");
        satLabel.l(ResourceProvider.getResource("thumb-gray.png").k() + 8);

        com.codename1.p.e.d layout = new com.codename1.p.e.d(1, 8);
        n days = new n(layout);
        days.a_("ContainerEditDevice");

        a_3 daysConstraints = new a_3();
        daysConstraints.c(12);
        daysConstraints.e(4);

        days.a((l) weekLabel);
        days.a((l) sunLabel);
        days.a((l) monLabel);
        days.a((l) tueLabel);
        days.a((l) wedLabel);
        days.a((l) thuLabel);
        days.a((l) friLabel);
        days.a((l) satLabel);

        com.codename1.p.h.a_2 timeLayout = new com.codename1.p.h.a_2(1, 1);
        n timePanel = new n(timeLayout);
        timePanel.a_("ContainerEditDevice");

        aa timeLabel = new aa("--:--");
        timeLabel.a_("ScheduledDayTime");

        // "--:--" stays unless the scene has both an hour and a minute. The two are joined with
        // ":" and no padding is added here.
        if (device.hasSchedule() && device.getSchedule().getHour() != null && device.getSchedule().getMinutes() != null) {
            timeLabel.b(device.getSchedule().getHour() + ":" + device.getSchedule().getMinutes());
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

        x iconOn = BookmarkManager.forCurrentCentral().isSceneBookmarked(device.getId()) ?
                starIcon : starOffIcon;

        // A tap swaps the icon. Save reads the state back with the same equals test against
        // starIcon.
        final d_2 scheduledCheck = new d_2(iconOn);
        scheduledCheck.a_("CheckBox");
        scheduledCheck.a(new b_2() {
            public void a(a_2 ae) {
                if (scheduledCheck.bV().equals(starIcon)) {
                    scheduledCheck.e(starOffIcon);
                } else {
                    scheduledCheck.e(starIcon);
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
        favoritesPanel.a(buttonConstraints, scheduledCheck);
        favoritesPanel.t(scheduledCheck);

        com.codename1.p.h.a_2 quickAccessLayout = new com.codename1.p.h.a_2(1, 2);
        final n quickAccessPanel = new n(quickAccessLayout);
        quickAccessPanel.a_("ContainerEditDevice");

        text = Localizer.translate("LBL_QUICK_ACCESS" + ServerEnvironment.getCurrent().getNameSuffix());
        aa quickAccessLabel = new aa(text);
        quickAccessLabel.a_("LabelEditDevice");

        final i_2 quickAccessCheck = new i_2();
        quickAccessCheck.a_("CheckBox");
        quickAccessCheck.h(BookmarkManager.forCurrentCentral().isQuickAccessScene(device.getId()));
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
        boolean isQuickAccess = BookmarkManager.forCurrentCentral().isQuickAccessScene(device.getId());
        x icon = ResourceProvider.getResource(isQuickAccess ? "arrow-right-blue.png" : "arrow-right-off.png");

        gridViewButton = new d_2(icon);
        gridViewButton.a_("CheckBox");
        gridViewButton.w(isQuickAccess);
        gridViewButton.a(new b_2() {
            public void a(a_2 ae) {
                // SceneGridEditor reads slots from BookmarkManager, so an unsaved change of the
                // check here does not reach it.
                MainFormUtils.addView(new SceneGridEditor(device), device.getTitle());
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
        if (device.getActions() != null) {
            // Within this block n is also an int. `new n(...)` still names the type, because Java
            // looks up type names and variable names separately.
            int n = device.getActions().size();

            actionsPanel.a(new com.codename1.p.h.a_2(n, 1));

            a_3 commonConstraints = new a_3();
            commonConstraints.c(100);
            commonConstraints.f(4);

            for (SceneStep action : device.getActions()) {
                com.codename1.p.h.a_2 layout2 = new com.codename1.p.h.a_2(3, 1);
                n content2 = new n(layout2);
                content2.a_("ContainerEditScene");

                final String deviceName = Localizer.translate("LBL_DEVICE");
                aa deviceNameLabel = new aa(deviceName);
                aa deviceNameControl = new aa();

                final String sceneCmd = Localizer.translate("LBL_COMMAND");
                aa sceneCmdLabel = new aa(sceneCmd);
                aa sceneCmdControl = new aa();

                final String delay = Localizer.translate("LBL_DELAY");
                aa delayLabel = new aa(delay);
                aa delayControl = new aa();

                deviceNameLabel.a_("LabelStepDeviceBold");
                deviceNameControl.a_("LabelStepDevice");
                sceneCmdLabel.a_("LabelStepDeviceBold");
                sceneCmdControl.a_("LabelStepDevice");
                delayLabel.a_("LabelStepDeviceBold");
                delayControl.a_("LabelStepDevice");

                final Device dev = SystemConfiguration.getInstance().getDeviceByCode(action.getDeviceId());

                // A step whose device code matches no configured device shows LBL_UNKNOWN for both
                // device and command. The delay is shown either way with "(s)" appended, so a
                // delay printing as "5" shows "5(s)".
                if (dev == null) {
                    deviceNameControl.b(Localizer.translate("LBL_UNKNOWN"));
                    sceneCmdControl.b(Localizer.translate("LBL_UNKNOWN"));
                    delayControl.b(action.getDelay().toString() + "(s)");
                } else {
                    Command attr = dev.findCommand(action.getAttributeKey());

                    deviceNameControl.b(dev.getName());
                    sceneCmdControl.b(attr.getDisplayValue());
                    delayControl.b(action.getDelay().toString() + "(s)");
                }

                com.codename1.p.e.c c1 = new com.codename1.p.e.c();
                n pnl1 = new n(c1);

                pnl1.a((l) deviceNameLabel);
                pnl1.a((l) deviceNameControl);

                com.codename1.p.e.c c2 = new com.codename1.p.e.c();
                n pnl2 = new n(c2);
                pnl2.a((l) sceneCmdLabel);
                pnl2.a((l) sceneCmdControl);

                com.codename1.p.e.c c3 = new com.codename1.p.e.c();
                n pnl3 = new n(c3);
                pnl3.a((l) delayLabel);
                pnl3.a((l) delayControl);

                content2.a(commonConstraints, pnl1);
                content2.a(commonConstraints, pnl2);
                content2.a(commonConstraints, pnl3);

                actionsPanel.a(commonConstraints, content2);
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

                if (!scheduledCheck.bV().equals(starIcon)) {
                    BookmarkManager.forCurrentCentral().removeSceneBookmark(device.getId());
                } else {
                    BookmarkManager.forCurrentCentral().addSceneBookmark(device.getId());
                }

                // Runs even when the quick-access rows are hidden; the check then still holds its
                // loaded value, and that value is written back.
                if (quickAccessCheck.J()) {
                    BookmarkManager.forCurrentCentral().addQuickAccessScene(device.getId());
                    EventBus.getInstance().post(new BusEvent(ScheduleEditor.this, BusEvent.BOOKMARKS_CHANGED, null));
                } else {
                    BookmarkManager.forCurrentCentral().removeQuickAccessScene(device.getId());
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

        a((Object) "Center", (l) content);
        a((Object) "South", (l) saveButton);

        bk();
    }
}
