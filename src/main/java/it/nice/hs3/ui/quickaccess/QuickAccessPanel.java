package it.nice.hs3.ui.quickaccess;

import com.codename1.p.n;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.alarmcamera.AbstractAlarmView;
import it.nice.hs3.central.Scene;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;

/**
 * Quick-access screen. Silentron environments get a column of alarm buttons plus the zone panel.
 * All others get the alarm tile, when present, followed by one command button per slot.
 */
public class QuickAccessPanel extends AbstractAlarmView {
    public QuickAccessPanel(boolean displayHeader, boolean allowEdit) {
        a(new com.codename1.p.e.a_2());

        if (displayHeader) {
            ObjectPanel header = new ObjectPanel(null, "grid-view-white.png", allowEdit);
            header.setTitle(Localizer.translate("LBL_QUICK_ACCESS" + ServerEnvironment.getCurrent().getNameSuffix()));

            a("North", header);
        }

        // SILENTRON and SILENTRON_OEM both take this layout.
        if (ServerEnvironment.getCurrent().equals(ServerEnvironment.SILENTRON)
                || ServerEnvironment.getCurrent().equals(ServerEnvironment.SILENTRON_OEM)) {
            alarmContainer = new n(new com.codename1.p.e.e());

            a_3 buttonConstraints = new a_3();
            buttonConstraints.c(100);
            buttonConstraints.d(33);

            createActiveButton("ButtonAlarm");
            createInactiveButton("ButtonAlarm");
            createPartialButton("ButtonAlarm");

            // The d values of the three rows add up to 100: 33 + 33 + 34.
            a_3 zoneConstraints = new a_3();
            zoneConstraints.c(100);
            zoneConstraints.d(34);

            n zonePanel = buildZonePanel();

            n layout = new n(new com.codename1.p.h.a_2(3, 1));
            layout.a(buttonConstraints, activeButton);
            layout.a(buttonConstraints, inactiveButton);
            layout.a(zoneConstraints, zonePanel);

            n container = new n(new com.codename1.p.e.a_2());
            container.a("Center", layout);

            alarmContainer.a(container);

            a("Center", alarmContainer);
        } else {
            n center = new n(new com.codename1.p.h.a_2(4, 2));

            // The alarm tile needs both an alarm on the session and a monitor. Otherwise the grid
            // holds only the slot buttons.
            if (session.isAlarmPresent() && alarmMonitor != null) {
                alarmContainer = new n(new com.codename1.p.e.e());

                // The style follows the monitor: all armed, all disarmed, or any mix shown as
                // partial.
                if (alarmMonitor.isStateS00120()) {
                    alarmContainer.a_("ContainerAlarmActive");
                } else if (alarmMonitor.isStateS00121()) {
                    alarmContainer.a_("ContainerAlarmInactive");
                } else {
                    alarmContainer.a_("ContainerAlarmPartial");
                }

                // The c values of the three alarm buttons add up to 100: 33 + 34 + 33.
                a_3 activeButtonConstraints = new a_3();
                activeButtonConstraints.c(33);
                activeButtonConstraints.e(3);
                activeButtonConstraints.f(4);

                createActiveButton("QA_AlarmButton");

                a_3 inactiveButtonConstraints = new a_3();
                inactiveButtonConstraints.c(34);
                inactiveButtonConstraints.e(4);
                inactiveButtonConstraints.f(4);
                inactiveButtonConstraints.d(100);

                createInactiveButton("QA_AlarmButton");

                a_3 partialButtonConstraints = new a_3();
                partialButtonConstraints.c(33);
                partialButtonConstraints.e(1);
                partialButtonConstraints.f(4);

                createPartialButton("QA_AlarmButton");

                n alarmButtons = new n(new com.codename1.p.h.a_2(1, 3));
                alarmButtons.a(activeButtonConstraints, activeButton);
                alarmButtons.a(inactiveButtonConstraints, inactiveButton);
                alarmButtons.a(partialButtonConstraints, partialButton);

                alarmContainer.a(alarmButtons);

                a_3 commonConstraints = new a_3();
                commonConstraints.b(2);
                commonConstraints.c(100);
                commonConstraints.d(27);

                // Added before addCommandButtons so it comes first in the grid.
                center.a(commonConstraints, alarmContainer);
            }

            addCommandButtons(center);

            a("Center", center);
        }
    }

    /**
     * Adds getQuickAccessSlotCount buttons. Style names run from "ButtonCommand0" upward in both
     * branches, so slot 1 uses "ButtonCommand0".
     */
    private void addCommandButtons(n center) {
        a_3 commonConstraints = new a_3();
        commonConstraints.c(50);
        commonConstraints.d(25);

        // With no scene assigned anywhere, the buttons are placeholders with no listener.
        if (BookmarkManager.forCurrentCentral().getQuickAccessSceneList().isEmpty()) {

            for (int i = 0; i < SystemConfiguration.getInstance().getQuickAccessSlotCount(); i++) {
                com.codename1.f.d button = new com.codename1.f.d();
                button.a_("ButtonCommand" + i);
                button.b("ButtonCommand" + i);
                button.a("ButtonCommandQuickAccessText");

                center.a(commonConstraints, button);
            }

        } else {
            for (int i = 1; i <= SystemConfiguration.getInstance().getQuickAccessSlotCount(); i++) {

                Scene assignment = BookmarkManager.forCurrentCentral().getQuickAccessScene(i);

                com.codename1.f.d commandButton = new com.codename1.f.d(assignment != null ? assignment.getTitle() : "");

                commandButton.a_("ButtonCommand" + (i - 1));
                commandButton.b("ButtonCommand" + (i - 1));
                commandButton.a("ButtonCommandQuickAccessText");
                // Empty slots show "" and get no listener, and w(...) receives false for them.
                commandButton.w(assignment != null);

                if (assignment != null) {
                    commandButton.a(new b_2() {
                        public void a(a_2 ae) {
                            CommandHandler.getInstance().sendSceneCommand(assignment, true);
                        }
                    });
                }

                center.a(commonConstraints, commandButton);
            }
        }
    }

    @Override
    protected void f() {
        super.f();
    }

    /**
     * Forwards the same point to s(x, y), unless no child lies there, and, when that is a
     * com.codename1.f.d, also to its h(0). s(x, y) is called anew for each use.
     */
    @Override
    public void a(int x, int y) {
        super.a(x, y);

        if (s(x, y) != null && s(x, y) != this) {
            s(x, y).a(x, y);
        }

        if (s(x, y) instanceof com.codename1.f.d) {
            ((com.codename1.f.d)s(x, y)).h(0).a(x, y);
        }
    }

    @Override
    public void b(int x, int y) {
        super.b(x, y);

        if (s(x, y) != null && s(x, y) != this) {
            s(x, y).b(x, y);
        }

        if (s(x, y) instanceof com.codename1.f.d) {
            ((com.codename1.f.d)s(x, y)).h(0).b(x, y);
        }
    }
}
