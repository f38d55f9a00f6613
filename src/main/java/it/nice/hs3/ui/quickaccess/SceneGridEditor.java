/*
 * Lets the user pick the quick access slot for one scene on a grid of slot buttons, and then
 * stores the whole grid. sceneButtons holds one SpanButton per slot; each keeps its 1-based slot
 * number in its name, the id of the scene in it in the "sceneId" client property, and its 0-based
 * index in a "position" property on its first child. Tapping a slot runs actionPerformed, which
 * edits only these buttons; nothing reaches BookmarkManager until Save calls saveAssignments,
 * which writes every slot before navigating back.
 */
package it.nice.hs3.ui.quickaccess;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Scene;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

public class SceneGridEditor extends Container implements com.codename1.ui.events.ActionListener {
    Scene scene;

    Container sceneGrid;

    /**
     * Indexed by 0-based slot; this fixed order is what makes findEditableButton return the first
     * qualifying slot.
     */
    com.codename1.components.SpanButton[] sceneButtons;

    public SceneGridEditor(Scene scene) {
        this.scene = scene;

        setLayout(new com.codename1.ui.layouts.BorderLayout());

        DeviceHeader header = new DeviceHeader("grid-view.png");
        header.setTitle(Localizer.translate("LBL_GRID_VIEW"));
        header.setDescription(Localizer.translate("LBL_GRID_VIEW_DESCR"));

        Container center = new Container(new com.codename1.ui.layouts.BorderLayout());
        center.setUIID("ContainerEditDevice");

        center.addComponent("North", header);

        sceneGrid = new Container(new com.codename1.ui.table.TableLayout(4, 2));
        sceneGrid.setUIID("ContainerQuickAccessEdit");

        // getQuickAccessSlotCount gives the slot count; sceneButtons, the grid loop and
        // saveAssignments all depend on this one value.
        int positions = SystemConfiguration.getInstance().getQuickAccessSlotCount();

        sceneButtons = new com.codename1.components.SpanButton[positions];

        // The alarm cell spans both columns and gets no listener; it is not part of sceneButtons,
        // so it is never assigned or saved.
        if (SystemConfiguration.getInstance().isAlarmPresent()) {
            Button alarm = new Button(Localizer.translate("LBL_ALARM"));
            alarm.setUIID("SpanButtonOccupied");

            Constraint alarmConstraints = new Constraint();
            alarmConstraints.setWidthPercentage(100);
            alarmConstraints.setHeightPercentage(25);
            alarmConstraints.setHorizontalSpan(2);

            sceneGrid.addComponent(alarmConstraints, alarm);
        }

        Constraint commonConstraints = new Constraint();
        commonConstraints.setWidthPercentage(50);
        commonConstraints.setHeightPercentage(25);

        for (int i = 0; i < positions; i++) {
            com.codename1.components.SpanButton button = new com.codename1.components.SpanButton();
            // Every slot button, empty or occupied, reports to this editor's actionPerformed.
            button.addActionListener((com.codename1.ui.events.ActionListener) this);

            // Slots are 1-based in BookmarkManager, so index 0 reads slot 1.
            Scene buttonAssignment = BookmarkManager.forCurrentCentral().getQuickAccessScene(i + 1);

            if (buttonAssignment != null) {
                button.setText(buttonAssignment.getTitle());
                button.setUIID("SpanButtonOccupied");
                button.setTextUIID("SpanButtonTextOccupied");
                button.setName(String.valueOf(i + 1));
                // Only occupied slots start with a sceneId; empty ones get one only when a tap
                // fills them.
                button.putClientProperty("sceneId", buttonAssignment.getId());

                // "position" holds the 0-based index that actionPerformed(...) uses to pick from sceneButtons.
                button.getComponentAt(0).putClientProperty("position", i);
            } else {
                button.setText("");
                button.setUIID("SpanButtonEmpty");
                button.setTextUIID("SpanButtonTextEmpty");
                // The name carries the 1-based slot number that saveAssignments parses back.
                button.setName(String.valueOf(i + 1));

                button.getComponentAt(0).putClientProperty("position", i);
            }

            sceneButtons[i] = button;

            sceneGrid.addComponent(commonConstraints, button);
        }

        center.addComponent("Center", sceneGrid);

        addComponent("Center", center);

        Button saveButton = new Button(Localizer.translate("LBL_SAVE"));
        saveButton.setUIID("SaveButton");
        saveButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                // Assignments are written before navigating back.
                saveAssignments();

                MainFormUtils.goBack();
            }
        });

        addComponent("South", saveButton);
    }

    public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
        Button selectedButton = (Button) ae.getComponent();
        // The event comes from the SpanButton's first child, which carries "position", not from
        // the SpanButton itself.
        int position = (Integer) selectedButton.getClientProperty("position");
        com.codename1.components.SpanButton assignedButton = sceneButtons[position];

        setShouldCalcPreferredSize(true);

        // Emptying the scene's current slot first keeps the scene in at most one slot.
        com.codename1.components.SpanButton currentButton = findButtonBySceneId(scene.getId());

        if (currentButton != null) {
            currentButton.setText("");
            currentButton.setUIID("SpanButtonEmpty");
            currentButton.setTextUIID("SpanButtonTextEmpty");
            currentButton.putClientProperty("sceneId", null);
        }

        // Example: the scene sits in slot 1 and the user taps slot 3, which holds another scene.
        // Slot 1 was emptied above, the other scene's id is read here, findEditableButton returns
        // slot 1 as the first empty one, and slot 1 takes that scene's text, style and id, so the
        // two scenes swap.
        String formerAssignment = (String) assignedButton.getClientProperty("sceneId");

        // the scene previously in the chosen slot moves to the first free or selected slot
        if (formerAssignment != null) {
            com.codename1.components.SpanButton freeButton = findEditableButton();

            if (freeButton != null) {
                freeButton.setText(assignedButton.getText());
                freeButton.setUIID(assignedButton.getUIID());
                freeButton.setTextUIID(assignedButton.getTextUIID());
                freeButton.putClientProperty("sceneId", formerAssignment);
            }
        }

        // Resets any Selected style to Empty so the chosen slot ends up as the only selected one;
        // text and sceneId are left as they are.
        clearSelectedStyle();

        assignedButton.setText(scene.getTitle());
        assignedButton.setUIID("SpanButtonSelected");
        assignedButton.setTextUIID("SpanButtonTextSelected");
        assignedButton.putClientProperty("sceneId", scene.getId());

        // revalidate and then a 100 ms animated layout show the new texts and styles.
        revalidate();

        animateLayout(100);
    }

    /**
     * Returns the first slot in order whose style name contains Selected or Empty after its first
     * character; occupied slots are skipped, and null comes back when none qualifies.
     */
    private com.codename1.components.SpanButton findEditableButton() {
        for (com.codename1.components.SpanButton b : sceneButtons) {
            if (b.getUIID().indexOf("Selected") > 0 || b.getUIID().indexOf("Empty") > 0) {
                return b;
            }
        }

        return null;
    }

    /**
     * Linear search by scene id; returns the first match, or null when no slot holds it.
     */
    private com.codename1.components.SpanButton findButtonBySceneId(String sceneID) {
        for (com.codename1.components.SpanButton b : sceneButtons) {
            String id = (String) b.getClientProperty("sceneId");

            if (id != null && id.equals(sceneID)) {
                return b;
            }
        }

        return null;
    }

    private void clearSelectedStyle() {
        for (com.codename1.components.SpanButton b : sceneButtons) {
            if (b.getUIID().indexOf("Selected") > 0) {
                b.setUIID("SpanButtonEmpty");
                b.setTextUIID("SpanButtonTextEmpty");
            }
        }
    }

    private void saveAssignments() {
        for (com.codename1.components.SpanButton button : sceneButtons) {
            // The name set in the constructor gives the 1-based slot number.
            Integer pos = Integer.parseInt(button.getName());
            String sceneId = (String) button.getClientProperty("sceneId");

            // Every slot is written, either assigned or cleared, and one BOOKMARKS_CHANGED event
            // is posted per slot.
            if (sceneId != null) {
                BookmarkManager.forCurrentCentral().setQuickAccessScene(sceneId, pos);
                EventBus.getInstance().post(new BusEvent(this, BusEvent.BOOKMARKS_CHANGED, null));
            } else {
                BookmarkManager.forCurrentCentral().clearQuickAccessSlot(pos);
                EventBus.getInstance().post(new BusEvent(this, BusEvent.BOOKMARKS_CHANGED, null));
            }
        }

        MainFormUtils.disableRestore();
    }
}
