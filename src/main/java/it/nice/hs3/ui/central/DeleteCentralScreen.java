/*
 * Asks the user to confirm deleting one central and acts on the answer. The central's display name
 * is filled into the translated question. The Yes button removes the central through
 * CentralManager and navigates according to what is left, while the No button just goes back one
 * step.
 */
package it.nice.hs3.ui.central;

import com.codename1.ui.Button;
import com.codename1.ui.Container;

import it.nice.hs3.central.Central;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

public class DeleteCentralScreen extends Container {
    public DeleteCentralScreen(Central central) {
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        String text = Localizer.translate("LBL_ASK_DELETE_CENTRAL");
        // The translated prompt must contain %s, and only its first occurrence is replaced. For
        // example, "Delete %s?" with display name Garage gives before "Delete " and after "?",
        // taken from index+2, past the two marker characters.
        int index = text.indexOf("%s");

        String before = text.substring(0, index);
        String after = text.substring(index + 2, text.length());
        text = before + central.getDisplayName() + after;

        com.codename1.components.SpanLabel ask = new com.codename1.components.SpanLabel(text);
        ask.setTextUIID("LabelDelete");

        Container askPanel = new Container(new com.codename1.ui.table.TableLayout(1, 1));
        askPanel.setUIID("ContainerCentralDelete");

        // A single cell set to full width and height, so the prompt occupies the whole Center
        // area.
        com.codename1.ui.table.TableLayout.Constraint constraint = new com.codename1.ui.table.TableLayout.Constraint();
        constraint.setHeightPercentage(100);
        constraint.setWidthPercentage(100);
        constraint.setHorizontalAlign(4);
        constraint.setVerticalAlign(4);
        askPanel.addComponent(constraint, ask);

        addComponent("Center", askPanel);

        Button yes = new Button(Localizer.translate("LBL_YES"));
        yes.setUIID("SaveButton");
        yes.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                // Whether the central being deleted is the current one is decided before
                // removeCentral runs.
                boolean isCurrent = false;
                if (Central.getCurrent() != null && Central.getCurrent().getId().equals(central.getId()))
                    isCurrent = true;

                CentralManager.getInstance().removeCentral(central);
                // Destination after removal: with no centrals left the home screen is shown, after
                // deleting the current central the central list is shown, and after deleting any
                // other central the navigator goes back one step.
                if (!CentralManager.getInstance().getCentrals().isEmpty()) {
                    if (isCurrent == false)
                        Navigator.getInstance().goBack();
                    else
                        Navigator.getInstance().showCentralList();
                } else {
                    Navigator.getInstance().showHome();
                }
            }
        });

        Button no = new Button(Localizer.translate("LBL_NO"));
        no.setUIID("DeleteButton");
        no.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                Navigator.getInstance().goBack();
            }
        });

        // In the one-row, two-column grid, No sits on the left and Yes on the right, following the
        // order they are added.
        Container southPanel = new Container(new com.codename1.ui.layouts.GridLayout(1, 2));
        southPanel.addComponent(no);
        southPanel.addComponent(yes);

        addComponent("South", southPanel);

        MainFormUtils.addBottomPadding(no);
        MainFormUtils.addBottomPadding(yes);
    }
}
