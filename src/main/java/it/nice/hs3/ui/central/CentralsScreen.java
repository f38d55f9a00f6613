package it.nice.hs3.ui.central;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.x;

import it.nice.hs3.central.Central;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.BusListener;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.ui.settings.SettingsView;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.NavigationFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored centrals. It subscribes to the event bus when constructed, so the list is
 * rebuilt on PAIRED_CENTRALS_CHANGED. Nothing in this class unsubscribes it.
 */
public class CentralsScreen extends n implements BusListener {
    private ItemList centralList;

    public CentralsScreen() {
        EventBus.getInstance().subscribe(this);
        a(new com.codename1.p.e.a_2());
        e(true);
        bk();
        a_("ContainerCentralView");

        aa title = new aa();
        title.a_("LabelEditTitleCentralView");
        title.b(Localizer.translate("LBL_CENTRALS"));

        com.codename1.f.e subtitle = new com.codename1.f.e();
        subtitle.a("LabelEditDescriCentralView");
        subtitle.c(Localizer.translate("LBL_CHOOSE_CENTRAL"));

        n titleContainer = new n(new com.codename1.p.e.a_2());
        titleContainer.a("Center", title);
        titleContainer.a("South", subtitle);

        x image = ResourceProvider.getResource("impianto_choose.png");
        aa centralHeaderImage = new aa(image);
        centralHeaderImage.a_("LabelIconObjConfHeader");


        List<Central> centralsAll = CentralManager.getInstance().getCentrals();
        ListElementContainer renderer = new ListElementContainer(true);
        // The first list holds only the stored centrals. The "add central" entry appears only
        // after a PAIRED_CENTRALS_CHANGED event.
        centralList = new ItemList(centralsAll, renderer);

        d_2 settings = new d_2(Localizer.translate("LBL_SETTING"));
        settings.a_("SaveButtonWhite");
        settings.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                NavigationFormUtils.addView(new SettingsView(), Localizer.translate("LBL_BACK"));
            }
        });

        n northContainer = new n(new com.codename1.p.e.a_2());
        northContainer.a_("ContainerEditCentralView");
        northContainer.a("Center", titleContainer);
        northContainer.a("West", centralHeaderImage);

        n southContainer = new n(new com.codename1.p.e.a_2());
        southContainer.a_("ContainerEditCentralView");
        southContainer.a("Center", settings);

        a("North", northContainer);
        a("Center", centralList);
        a("South", southContainer);

        MainFormUtils.addBottomPadding(southContainer);
    }

    @Override
    public void onEvent(BusEvent evt) {
        // All other event types are ignored.
        if (evt.getType().equals(BusEvent.PAIRED_CENTRALS_CHANGED)) {
            // Rebuild the list with an "add central" entry on top
            b(centralList);
            List<Central> data = new ArrayList<>();
            // The placeholder has an empty id and "New" as its third field. It comes first because
            // it is added before the stored centrals, so two stored centrals give a list of three.
            data.add(new Central("", Localizer.translate("LBL_ADD_CENTRAL"), "New", "", "", "", ""));
            data.addAll(CentralManager.getInstance().getCentrals());
            // A new ItemList and renderer are built on every event. Reassigning the field lets
            // later presses and the next event use the new list.
            centralList = new ItemList(data, new ListElementContainer(true));
            a("Center", centralList);
            j();
        }
    }

    @Override
    protected void f() {
        super.f();
        bk();
    }

    @Override
    public void a(int x, int y) {
        super.a(x, y);
        // Forward the press to the touched component and to its enclosing list
        l pressed = s(x, y);
        // A press that resolves to the screen itself is not forwarded.
        if (!(pressed instanceof CentralsScreen)) {
            pressed.bk();
            if (pressed instanceof d_2) {
                ((d_2) pressed).z();
            } else if (pressed instanceof com.codename1.f.d) {
                // This branch requires the component's child at index 0 to be a d_2. Any other
                // child type fails the cast.
                com.codename1.f.d c = (com.codename1.f.d) pressed;
                ((d_2) c.h(0)).z();
            } else {
                pressed.a(x, y);
            }
            // Because findCentralList walks up the parents, a press on any descendant of the list
            // also reaches the list.
            if (findCentralList(pressed) != null) {
                findCentralList(pressed).a(x, y);
            }
        }
    }

    /**
     * Returns pressed if it is an ItemList, otherwise its nearest ItemList ancestor, otherwise
     * null. A null argument, or any exception during the walk, also yields null.
     */
    private ItemList findCentralList(l pressed) {
        try {
            if (pressed instanceof ItemList) {
                return (ItemList) pressed;
            }

            while (pressed.ar() != null) {
                if (pressed.ar() instanceof ItemList) {
                    return (ItemList) pressed.ar();
                }

                pressed = pressed.ar();
            }
        } catch (Exception err) {
        }

        return null;
    }

    @Override
    public void b(int x, int y) {
        // Uses the same routing as a(int, int), calling A() instead of z(). It does not forward to
        // the enclosing ItemList.
        super.b(x, y);
        l pressed = s(x, y);
        if (!(pressed instanceof CentralsScreen)) {

            if (pressed instanceof d_2) {
                ((d_2) pressed).A();
            } else if (pressed instanceof com.codename1.f.d) {
                com.codename1.f.d c = (com.codename1.f.d) pressed;
                ((d_2) c.h(0)).A();
            } else {
                pressed.b(x, y);
            }
        }
    }
}
