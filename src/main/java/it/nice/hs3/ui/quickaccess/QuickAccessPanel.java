/*
 * Builds the quick access screen: an optional titled header, then either an alarm-only layout for
 * the SILENTRON and SILENTRON_OEM environments, or a two-column grid with an optional alarm row
 * followed by one button per quick access slot. alarmContainer, session, alarmMonitor and the
 * three alarm button fields are not declared here but inherited, and each alarm button field is
 * read only after its matching create...Button call. Slot buttons take their scenes from
 * BookmarkManager for the current central and send that scene's command when tapped. The pointer
 * overrides pass presses and releases on to the child under the point, and on into a SpanButton's
 * first child.
 */
package it.nice.hs3.ui.quickaccess;

import com.codename1.ui.Container;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.alarmcamera.AbstractAlarmView;
import it.nice.hs3.central.Scene;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;

public class QuickAccessPanel extends AbstractAlarmView {
    public QuickAccessPanel(boolean displayHeader, boolean allowEdit) {
        setLayout(new com.codename1.ui.layouts.BorderLayout());

        // allowEdit matters only when a header is shown; it is passed through to the header panel.
        if (displayHeader) {
            ObjectPanel header = new ObjectPanel(null, "grid-view-white.png", allowEdit);
            header.setTitle(Localizer.translate("LBL_QUICK_ACCESS" + ServerEnvironment.getCurrent().getNameSuffix()));

            addComponent("North", header);
        }

        // Both SILENTRON variants get the alarm-only layout and never show slot buttons.
        if (ServerEnvironment.getCurrent().equals(ServerEnvironment.SILENTRON)
                || ServerEnvironment.getCurrent().equals(ServerEnvironment.SILENTRON_OEM)) {
            alarmContainer = new Container(new com.codename1.ui.layouts.FlowLayout());

            // The two buttons take 33% of the height each and the zone panel 34%, so the three-row
            // table is filled to 100%.
            Constraint buttonConstraints = new Constraint();
            buttonConstraints.setWidthPercentage(100);
            buttonConstraints.setHeightPercentage(33);

            createActiveButton("ButtonAlarm");
            createInactiveButton("ButtonAlarm");
            createPartialButton("ButtonAlarm");

            Constraint zoneConstraints = new Constraint();
            zoneConstraints.setWidthPercentage(100);
            zoneConstraints.setHeightPercentage(34);

            Container zonePanel = buildZonePanel();

            Container layout = new Container(new com.codename1.ui.table.TableLayout(3, 1));
            layout.addComponent(buttonConstraints, activeButton);
            layout.addComponent(buttonConstraints, inactiveButton);
            layout.addComponent(zoneConstraints, zonePanel);

            Container container = new Container(new com.codename1.ui.layouts.BorderLayout());
            container.addComponent("Center", layout);

            alarmContainer.addComponent(container);

            addComponent("Center", alarmContainer);
        } else {
            // Four rows of two columns: the alarm row, when present, spans both columns at 27%
            // height, and slot buttons take 50% width and 25% height each.
            Container center = new Container(new com.codename1.ui.table.TableLayout(4, 2));

            // The alarm row appears only when the session reports an alarm and a monitor exists;
            // otherwise the grid holds only slot buttons.
            if (session.isAlarmPresent() && alarmMonitor != null) {
                alarmContainer = new Container(new com.codename1.ui.layouts.FlowLayout());

                // The row's style follows the monitor state: the first check picks the active
                // style, the second the inactive one, and any other state the partial one.
                if (alarmMonitor.isStateS00120()) {
                    alarmContainer.setUIID("ContainerAlarmActive");
                } else if (alarmMonitor.isStateS00121()) {
                    alarmContainer.setUIID("ContainerAlarmInactive");
                } else {
                    alarmContainer.setUIID("ContainerAlarmPartial");
                }

                // The setWidthPercentage values of the three alarm buttons add up to 100: 33 + 34 + 33.
                Constraint activeButtonConstraints = new Constraint();
                activeButtonConstraints.setWidthPercentage(33);
                activeButtonConstraints.setHorizontalAlign(3);
                activeButtonConstraints.setVerticalAlign(4);

                createActiveButton("QA_AlarmButton");

                Constraint inactiveButtonConstraints = new Constraint();
                inactiveButtonConstraints.setWidthPercentage(34);
                inactiveButtonConstraints.setHorizontalAlign(4);
                inactiveButtonConstraints.setVerticalAlign(4);
                inactiveButtonConstraints.setHeightPercentage(100);

                createInactiveButton("QA_AlarmButton");

                Constraint partialButtonConstraints = new Constraint();
                partialButtonConstraints.setWidthPercentage(33);
                partialButtonConstraints.setHorizontalAlign(1);
                partialButtonConstraints.setVerticalAlign(4);

                createPartialButton("QA_AlarmButton");

                Container alarmButtons = new Container(new com.codename1.ui.table.TableLayout(1, 3));
                alarmButtons.addComponent(activeButtonConstraints, activeButton);
                alarmButtons.addComponent(inactiveButtonConstraints, inactiveButton);
                alarmButtons.addComponent(partialButtonConstraints, partialButton);

                alarmContainer.addComponent(alarmButtons);

                Constraint commonConstraints = new Constraint();
                // A span of 2 makes the alarm row take the full width of the two-column grid.
                commonConstraints.setHorizontalSpan(2);
                commonConstraints.setWidthPercentage(100);
                commonConstraints.setHeightPercentage(27);

                center.addComponent(commonConstraints, alarmContainer);
            }

            addCommandButtons(center);

            addComponent("Center", center);
        }
    }

    /**
     * Adds getQuickAccessSlotCount buttons. Style names run from "ButtonCommand0" upward in both
     * branches, so slot 1 uses "ButtonCommand0".
     */
    private void addCommandButtons(Container center) {
        Constraint commonConstraints = new Constraint();
        commonConstraints.setWidthPercentage(50);
        commonConstraints.setHeightPercentage(25);

        // When no scene is in quick access at all, every slot is drawn as a blank placeholder with
        // no text and no listener.
        if (BookmarkManager.forCurrentCentral().getQuickAccessSceneList().isEmpty()) {

            for (int i = 0; i < SystemConfiguration.getInstance().getQuickAccessSlotCount(); i++) {
                com.codename1.components.SpanButton button = new com.codename1.components.SpanButton();
                button.setUIID("ButtonCommand" + i);
                button.setIconUIID("ButtonCommand" + i);
                button.setTextUIID("ButtonCommandQuickAccessText");

                center.addComponent(commonConstraints, button);
            }

        } else {
            // Slots are numbered from 1 for BookmarkManager; for example, with a scene in slot 2
            // the second button shows its title, uses style ButtonCommand1 and sends that scene's
            // command when tapped.
            for (int i = 1; i <= SystemConfiguration.getInstance().getQuickAccessSlotCount(); i++) {

                Scene assignment = BookmarkManager.forCurrentCentral().getQuickAccessScene(i);

                com.codename1.components.SpanButton commandButton = new com.codename1.components.SpanButton(assignment != null ? assignment.getTitle() : "");

                commandButton.setUIID("ButtonCommand" + (i - 1));
                commandButton.setIconUIID("ButtonCommand" + (i - 1));
                commandButton.setTextUIID("ButtonCommandQuickAccessText");
                // Empty slots show "" and get no listener, and setEnabled(...) receives false for them.
                commandButton.setEnabled(assignment != null);

                if (assignment != null) {
                    commandButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            CommandHandler.getInstance().sendSceneCommand(assignment, true);
                        }
                    });
                }

                center.addComponent(commonConstraints, commandButton);
            }
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
    }

    /**
     * Forwards the same point to getComponentAt(x, y), unless no child lies there, and, when that is a
     * com.codename1.components.SpanButton, also to its getComponentAt(0). getComponentAt(x, y) is called anew for each use.
     */
    @Override
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        // The check against this keeps the call from landing back in this same method when the hit
        // is the panel itself.
        if (getComponentAt(x, y) != null && getComponentAt(x, y) != this) {
            getComponentAt(x, y).pointerPressed(x, y);
        }

        // The SpanButton's first child also receives the press, so the inner button reacts to it
        // directly.
        if (getComponentAt(x, y) instanceof com.codename1.components.SpanButton) {
            ((com.codename1.components.SpanButton)getComponentAt(x, y)).getComponentAt(0).pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);

        // Same forwarding as for presses, so the child that saw the press also sees the release.
        if (getComponentAt(x, y) != null && getComponentAt(x, y) != this) {
            getComponentAt(x, y).pointerReleased(x, y);
        }

        // The SpanButton's first child also receives the release, matching the press forwarding
        // above.
        if (getComponentAt(x, y) instanceof com.codename1.components.SpanButton) {
            ((com.codename1.components.SpanButton)getComponentAt(x, y)).getComponentAt(0).pointerReleased(x, y);
        }
    }
}
