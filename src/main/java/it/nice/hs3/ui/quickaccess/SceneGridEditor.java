package it.nice.hs3.ui.quickaccess;

import com.codename1.p.d_2;
import com.codename1.p.n;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Scene;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

/**
 * Lets the user place `scene` in one of the numbered quick-access slots. Each slot button keeps
 * its scene id under "sceneId" (null when empty) and its array index under "position". Nothing is
 * stored until Save, which writes every slot.
 */
public class SceneGridEditor extends n implements com.codename1.p.b.b_2 {
    Scene scene;

    n sceneGrid;

    com.codename1.f.d[] sceneButtons;

    public SceneGridEditor(Scene scene) {
        this.scene = scene;

        a(new com.codename1.p.e.a_2());

        DeviceHeader header = new DeviceHeader("grid-view.png");
        header.setTitle(Localizer.translate("LBL_GRID_VIEW"));
        header.setDescription(Localizer.translate("LBL_GRID_VIEW_DESCR"));

        n center = new n(new com.codename1.p.e.a_2());
        center.a_("ContainerEditDevice");

        center.a("North", header);

        sceneGrid = new n(new com.codename1.p.h.a_2(4, 2));
        sceneGrid.a_("ContainerQuickAccessEdit");

        // getQuickAccessSlotCount gives the slot count; sceneButtons, the grid loop and
        // saveAssignments all depend on this one value.
        int positions = SystemConfiguration.getInstance().getQuickAccessSlotCount();

        sceneButtons = new com.codename1.f.d[positions];

        if (SystemConfiguration.getInstance().isAlarmPresent()) {
            d_2 alarm = new d_2(Localizer.translate("LBL_ALARM"));
            alarm.a_("SpanButtonOccupied");

            a_3 alarmConstraints = new a_3();
            alarmConstraints.c(100);
            alarmConstraints.d(25);
            alarmConstraints.b(2);

            sceneGrid.a(alarmConstraints, alarm);
        }

        a_3 commonConstraints = new a_3();
        commonConstraints.c(50);
        commonConstraints.d(25);

        for (int i = 0; i < positions; i++) {
            com.codename1.f.d button = new com.codename1.f.d();
            button.a((com.codename1.p.b.b_2) this);

            // BookmarkManager numbers slots from 1 and sceneButtons from 0, so index 2 is slot 3.
            Scene buttonAssignment = BookmarkManager.forCurrentCentral().getQuickAccessScene(i + 1);

            if (buttonAssignment != null) {
                button.c(buttonAssignment.getTitle());
                button.a_("SpanButtonOccupied");
                button.a("SpanButtonTextOccupied");
                button.h(String.valueOf(i + 1));
                button.b("sceneId", buttonAssignment.getId());

                // "position" holds the 0-based index that a(...) uses to pick from sceneButtons.
                button.h(0).b("position", i);
            } else {
                button.c("");
                button.a_("SpanButtonEmpty");
                button.a("SpanButtonTextEmpty");
                button.h(String.valueOf(i + 1));

                button.h(0).b("position", i);
            }

            sceneButtons[i] = button;

            sceneGrid.a(commonConstraints, button);
        }

        center.a("Center", sceneGrid);

        a("Center", center);

        d_2 saveButton = new d_2(Localizer.translate("LBL_SAVE"));
        saveButton.a_("SaveButton");
        // Assignments are persisted before the view is left.
        saveButton.a(new com.codename1.p.b.b_2() {
            public void a(com.codename1.p.b.a_2 evt) {
                saveAssignments();

                MainFormUtils.goBack();
            }
        });

        a("South", saveButton);
    }

    /**
     * Tap on a slot: the scene leaves any slot it held, a scene already in the tapped slot moves
     * elsewhere, and the tapped slot gets `scene`.
     */
    public void a(com.codename1.p.b.a_2 ae) {
        d_2 selectedButton = (d_2) ae.f();
        int position = (Integer) selectedButton.e("position");
        com.codename1.f.d assignedButton = sceneButtons[position];

        j(true);

        // Emptying the old slot first keeps the scene in at most one slot and lets
        // findEditableButton below reuse that slot.
        com.codename1.f.d currentButton = findButtonBySceneId(scene.getId());

        if (currentButton != null) {
            currentButton.c("");
            currentButton.a_("SpanButtonEmpty");
            currentButton.a("SpanButtonTextEmpty");
            currentButton.b("sceneId", null);
        }

        String formerAssignment = (String) assignedButton.e("sceneId");

        // the scene previously in the chosen slot moves to the first free or selected slot
        if (formerAssignment != null) {
            // The displaced scene takes the first empty or selected slot in array order, possibly
            // the one just vacated. If there is none, it drops out of the grid.
            com.codename1.f.d freeButton = findEditableButton();

            if (freeButton != null) {
                freeButton.c(assignedButton.h_());
                freeButton.a_(assignedButton.ao());
                freeButton.a(assignedButton.k());
                freeButton.b("sceneId", formerAssignment);
            }
        }

        // Must run before the tapped slot gets its "Selected" styles, or those would be reset at
        // once.
        clearSelectedStyle();

        assignedButton.c(scene.getTitle());
        assignedButton.a_("SpanButtonSelected");
        assignedButton.a("SpanButtonTextSelected");
        assignedButton.b("sceneId", scene.getId());

        j();

        x(100);
    }

    /**
     * The style names start with "SpanButton", so a match on "> 0" finds the keyword after that
     * prefix.
     */
    private com.codename1.f.d findEditableButton() {
        for (com.codename1.f.d b : sceneButtons) {
            if (b.ao().indexOf("Selected") > 0 || b.ao().indexOf("Empty") > 0) {
                return b;
            }
        }

        return null;
    }

    private com.codename1.f.d findButtonBySceneId(String sceneID) {
        for (com.codename1.f.d b : sceneButtons) {
            String id = (String) b.e("sceneId");

            if (id != null && id.equals(sceneID)) {
                return b;
            }
        }

        return null;
    }

    private void clearSelectedStyle() {
        for (com.codename1.f.d b : sceneButtons) {
            if (b.ao().indexOf("Selected") > 0) {
                b.a_("SpanButtonEmpty");
                b.a("SpanButtonTextEmpty");
            }
        }
    }

    /**
     * Every slot is written, so slots emptied in the grid are also cleared in storage. One
     * BOOKMARKS_CHANGED event is posted per slot.
     */
    private void saveAssignments() {
        for (com.codename1.f.d button : sceneButtons) {
            // Integer.parseInt throws NumberFormatException on a non-numeric value.
            Integer pos = Integer.parseInt(button.bD());
            String sceneId = (String) button.e("sceneId");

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
