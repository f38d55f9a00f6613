package it.nice.hs3.ui.central;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.x;

import it.nice.hs3.central.Central;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.components.CentralListRenderer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.pairing.ui.PairingForm;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

/**
 * Unlike CentralsScreen, this screen uses CentralListRenderer and does not subscribe to the event
 * bus. Its list shows only the centrals present when it was constructed.
 */
public class AddCentralScreen extends n {
    public AddCentralScreen() {
        // This runs in the constructor, so the back-button state changes when the screen is built,
        // not when it is shown.
        MainFormUtils.setBackButtonVisible(false);
        C(true);
        a(new com.codename1.p.e.a_2());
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

        d_2 addButton = new d_2(Localizer.translate("LBL_ADD_CENTRAL"));
        addButton.a_("SaveButtonWhite");
        addButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                // The pairing form is pushed through MainFormUtils, while CentralsScreen uses
                // NavigationFormUtils for its settings view.
                MainFormUtils.addView(new PairingForm(false,null,false), Localizer.translate("LBL_BACK"));
            }
        });

        n northContainer = new n(new com.codename1.p.e.a_2());
        northContainer.a_("ContainerEditCentralView");
        northContainer.a("Center", titleContainer);
        northContainer.a("West", centralHeaderImage);

        n southContainer = new n(new com.codename1.p.e.a_2());
        southContainer.a_("ContainerEditCentralView");
        southContainer.a("Center", addButton);

        List<Central> centralsAll = CentralManager.getInstance().getCentrals();
        // The list is built once here and is never replaced.
        ItemList centralList = new ItemList(centralsAll, new CentralListRenderer());

        a("North", northContainer);
        a("Center", centralList);
        a("South", southContainer);
    }

    @Override
    public void a(int x, int y) {
        super.a(x, y);
        // Forward the press to the touched component and to its enclosing list
        l pressed = s(x, y);
        if (!(pressed instanceof AddCentralScreen)) {
            pressed.bk();
            if (pressed instanceof d_2) {
                ((d_2) pressed).z();
            } else if (pressed instanceof com.codename1.f.d) {
                com.codename1.f.d c = (com.codename1.f.d) pressed;
                ((d_2) c.h(0)).z();
            } else {
                pressed.a(x, y);
            }

            if (findCentralList(pressed) != null) {
                findCentralList(pressed).a(x, y);
            }
        }
    }

    /**
     * Returns pressed if it is an ItemList, otherwise its nearest ItemList ancestor, otherwise
     * null. A null argument, or any exception during the walk, yields null.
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
        if (!(pressed instanceof AddCentralScreen)) {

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
