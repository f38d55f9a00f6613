/*
 * Builds the screen that lists the known centrals and offers a button to pair a new one. A header
 * with an image, title and subtitle sits on top, an ItemList of the centrals from CentralManager
 * is in the middle, and the add button is at the bottom. The list is filled once, at construction,
 * and nothing in this class reloads it. Pointer presses and releases on the screen are routed by
 * hand to the touched component. Presses are also passed to the ItemList that encloses that
 * component, which findCentralList locates.
 */
package it.nice.hs3.ui.central;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Image;

import it.nice.hs3.central.Central;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.components.CentralListRenderer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.pairing.ui.PairingForm;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

public class AddCentralScreen extends Container {
    public AddCentralScreen() {
        MainFormUtils.setBackButtonVisible(false);
        setFlatten(true);
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        requestFocus();
        setUIID("ContainerCentralView");

        Label title = new Label();
        title.setUIID("LabelEditTitleCentralView");
        title.setText(Localizer.translate("LBL_CENTRALS"));

        com.codename1.components.SpanLabel subtitle = new com.codename1.components.SpanLabel();
        subtitle.setTextUIID("LabelEditDescriCentralView");
        subtitle.setText(Localizer.translate("LBL_CHOOSE_CENTRAL"));

        Container titleContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        titleContainer.addComponent("Center", title);
        titleContainer.addComponent("South", subtitle);

        Image image = ResourceProvider.getResource("impianto_choose.png");
        Label centralHeaderImage = new Label(image);
        centralHeaderImage.setUIID("LabelIconObjConfHeader");

        Button addButton = new Button(Localizer.translate("LBL_ADD_CENTRAL"));
        addButton.setUIID("SaveButtonWhite");
        addButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                // Each tap builds a new PairingForm, with its three arguments passed as they
                // stand, and shows it on the main form with a translated back label.
                MainFormUtils.addView(new PairingForm(false,null,false), Localizer.translate("LBL_BACK"));
            }
        });

        Container northContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        northContainer.setUIID("ContainerEditCentralView");
        northContainer.addComponent("Center", titleContainer);
        northContainer.addComponent("West", centralHeaderImage);

        Container southContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        southContainer.setUIID("ContainerEditCentralView");
        southContainer.addComponent("Center", addButton);

        // Read once here. Each Central is drawn by CentralListRenderer, so a central added or
        // removed later is not reflected unless the screen is built again.
        List<Central> centralsAll = CentralManager.getInstance().getCentrals();
        ItemList centralList = new ItemList(centralsAll, new CentralListRenderer());

        addComponent("North", northContainer);
        addComponent("Center", centralList);
        addComponent("South", southContainer);
    }

    @Override
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // Forward the press to the touched component and to its enclosing list
        Component pressed = getComponentAt(x, y);
        // A hit on the screen itself, such as empty space between its parts, is left to
        // super.pointerPressed alone and gets no forwarding.
        if (!(pressed instanceof AddCentralScreen)) {
            pressed.requestFocus();
            // A Button gets pressed() directly. A SpanButton gets pressed() on its child at index
            // 0, which must be a Button. Any other component receives the raw pointer event with
            // the same coordinates.
            if (pressed instanceof Button) {
                ((Button) pressed).pressed();
            } else if (pressed instanceof com.codename1.components.SpanButton) {
                com.codename1.components.SpanButton c = (com.codename1.components.SpanButton) pressed;
                ((Button) c.getComponentAt(0)).pressed();
            } else {
                pressed.pointerPressed(x, y);
            }

            // A press on a label inside a list row, for example, reaches the ItemList that
            // encloses the row, so the list also sees the press even though it was not the
            // component hit.
            if (findCentralList(pressed) != null) {
                findCentralList(pressed).pointerPressed(x, y);
            }
        }
    }

    /**
     * Returns the component itself if it is an ItemList, otherwise the nearest ItemList ancestor,
     * walking getParent() up to the root. Returns null when no ancestor is an ItemList. Any
     * exception thrown during the walk is swallowed and also yields null.
     */
    private ItemList findCentralList(Component pressed) {
        try {
            if (pressed instanceof ItemList) {
                return (ItemList) pressed;
            }

            while (pressed.getParent() != null) {
                if (pressed.getParent() instanceof ItemList) {
                    return (ItemList) pressed.getParent();
                }

                pressed = pressed.getParent();
            }
        } catch (Exception err) {
        }

        return null;
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Uses the same routing as pointerPressed(int, int), calling released() instead of pressed(). It does not forward to
        // the enclosing ItemList.
        super.pointerReleased(x, y);
        Component pressed = getComponentAt(x, y);
        if (!(pressed instanceof AddCentralScreen)) {

            if (pressed instanceof Button) {
                ((Button) pressed).released();
            } else if (pressed instanceof com.codename1.components.SpanButton) {
                com.codename1.components.SpanButton c = (com.codename1.components.SpanButton) pressed;
                ((Button) c.getComponentAt(0)).released();
            } else {
                pressed.pointerReleased(x, y);
            }
        }
    }
}
