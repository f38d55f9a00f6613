/*
 * Shows the centrals screen with a settings button and keeps its list in step with pairing changes
 * through the event bus. The constructor subscribes to EventBus and builds a header with an image,
 * title and subtitle. It then adds an ItemList of the centrals from CentralManager, drawn by
 * ListElementContainer, and a settings button that opens SettingsView. When a
 * PAIRED_CENTRALS_CHANGED event arrives, onEvent swaps in a new list led by an add-central entry.
 * Pointer presses and releases are routed by hand to the touched component, and presses also go to
 * its enclosing ItemList.
 */
package it.nice.hs3.ui.central;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Image;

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

public class CentralsScreen extends Container implements BusListener {
    /**
     * onEvent replaces this list rather than updating it. The field must always point at the list
     * currently in the Center slot so the next rebuild removes the right component.
     */
    private ItemList centralList;

    public CentralsScreen() {
        // Registers for bus events. Only PAIRED_CENTRALS_CHANGED is acted on, in onEvent.
        EventBus.getInstance().subscribe(this);
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        setFocusable(true);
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


        // The first list holds only the managed centrals. The add-central entry appears only after
        // a rebuild in onEvent.
        List<Central> centralsAll = CentralManager.getInstance().getCentrals();
        ListElementContainer renderer = new ListElementContainer(true);
        centralList = new ItemList(centralsAll, renderer);

        Button settings = new Button(Localizer.translate("LBL_SETTING"));
        settings.setUIID("SaveButtonWhite");
        settings.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                NavigationFormUtils.addView(new SettingsView(), Localizer.translate("LBL_BACK"));
            }
        });

        Container northContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        northContainer.setUIID("ContainerEditCentralView");
        northContainer.addComponent("Center", titleContainer);
        northContainer.addComponent("West", centralHeaderImage);

        Container southContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        southContainer.setUIID("ContainerEditCentralView");
        southContainer.addComponent("Center", settings);

        addComponent("North", northContainer);
        addComponent("Center", centralList);
        addComponent("South", southContainer);

        MainFormUtils.addBottomPadding(southContainer);
    }

    @Override
    public void onEvent(BusEvent evt) {
        // Events of any other type are ignored.
        if (evt.getType().equals(BusEvent.PAIRED_CENTRALS_CHANGED)) {
            // Rebuild the list with an "add central" entry on top
            removeComponent(centralList);
            // With two managed centrals A and B, for example, the new data is [add entry, A, B],
            // one row more than the managed count.
            List<Central> data = new ArrayList<>();
            // A placeholder Central built with the translated add label as its second argument,
            // "New" as its third, and empty strings for every other field.
            data.add(new Central("", Localizer.translate("LBL_ADD_CENTRAL"), "New", "", "", "", ""));
            data.addAll(CentralManager.getInstance().getCentrals());
            // A fresh renderer is made for the new list instead of reusing the earlier one.
            centralList = new ItemList(data, new ListElementContainer(true));
            addComponent("Center", centralList);
            // Lays the container out again so the newly added Center component is sized and shown.
            revalidate();
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Focus is requested again once the screen is initialized on a form, on top of the request
        // made in the constructor.
        requestFocus();
    }

    @Override
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // Forward the press to the touched component and to its enclosing list
        Component pressed = getComponentAt(x, y);
        // A hit on the screen itself, outside any child, gets no forwarding beyond
        // super.pointerPressed.
        if (!(pressed instanceof CentralsScreen)) {
            pressed.requestFocus();
            if (pressed instanceof Button) {
                ((Button) pressed).pressed();
            } else if (pressed instanceof com.codename1.components.SpanButton) {
                // This branch requires the component's child at index 0 to be a Button. Any other
                // child type fails the cast.
                com.codename1.components.SpanButton c = (com.codename1.components.SpanButton) pressed;
                ((Button) c.getComponentAt(0)).pressed();
            } else {
                pressed.pointerPressed(x, y);
            }
            // The enclosing ItemList receives the same coordinates, so a press on an inner part of
            // a row still reaches the list.
            if (findCentralList(pressed) != null) {
                findCentralList(pressed).pointerPressed(x, y);
            }
        }
    }

    /**
     * Same search as in AddCentralScreen. It returns the component if it is an ItemList, else the
     * nearest ItemList ancestor, else null. Any exception during the walk also gives null.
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
        if (!(pressed instanceof CentralsScreen)) {

            // Buttons, and the first child of a SpanButton, get released() to end the press. Any
            // other component gets the raw release event.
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
