/*
 * Shows an explanation of the reset and an OK button. OK opens a confirmation screen through the
 * Navigator. There, yes clears all app storage, clears the current central's bookmarks when there
 * are any, resets SystemConfiguration and returns home, while no simply goes back.
 */
package it.nice.hs3.ui.settings;

import com.codename1.io.Storage;
import com.codename1.ui.Button;
import com.codename1.ui.Container;

import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

public class ResetView extends Container {

    public ResetView(MenuEntry menuEntry) {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel panel = new ObjectPanel(null, "reset.png", false);
        panel.setTitle(menuEntry.getLabel());
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        // The info text sits in its own container so its UIID styling applies to the whole Center
        // area.
        Container infoContainer = new Container();
        infoContainer.setUIID("ContainerEdit");
        final com.codename1.components.SpanLabel info = new com.codename1.components.SpanLabel(Localizer.translate("LBL_RESET_INFO"));
        info.setTextUIID("LabelInfo");
        infoContainer.addComponent(info);
        final Button okButton = new Button(Localizer.translate("LBL_OK"));
        okButton.setUIID("SaveButton");
        // The same alignment value is used for all three buttons in this file, so their labels
        // line up the same way.
        okButton.setAlignment(4);
        okButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                askReset();
            }});

        super.addComponent("North", panel);
        super.addComponent("Center", infoContainer);
        super.addComponent("South", okButton);
        // Padding is added after the components are placed in the layout.
        MainFormUtils.addTopPadding(panel);
        MainFormUtils.addBottomPadding(okButton);
    }

    private void askReset() {
        Container dialog = new Container(new com.codename1.ui.layouts.BorderLayout());

        com.codename1.components.SpanLabel text = new com.codename1.components.SpanLabel(Localizer.translate("LBL_ASK_RESET"));
        text.setTextUIID("LabelDelete");
        // A one-cell table with a 100% width and height constraint lets the question text fill the
        // middle of the confirmation screen.
        Container textContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
        textContainer.setUIID("ButtonCommand");
        com.codename1.ui.table.TableLayout.Constraint constraint = new com.codename1.ui.table.TableLayout.Constraint();
        constraint.setHeightPercentage(100);
        constraint.setWidthPercentage(100);
        constraint.setHorizontalAlign(4);
        constraint.setVerticalAlign(4);
        textContainer.addComponent(constraint, text);

        dialog.addComponent("Center", textContainer);

        Button yesButton = new Button(Localizer.translate("LBL_YES"));
        yesButton.setUIID("SaveButton");
        yesButton.setAlignment(4);
        yesButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                // Delete all app data
                Storage.getInstance().clearStorage();
                // Also clear the bookmarks of the current central
                if (BookmarkManager.forCurrentCentral() != null) {
                    // forCurrentCentral is called again after the null check, so the check relies
                    // on it returning a non-null manager both times.
                    BookmarkManager.forCurrentCentral().clearAll();
                }
                // SystemConfiguration is reset after storage is cleared, so the reset runs against
                // already emptied storage.
                SystemConfiguration.reset();
                // After the wipe the user is sent home rather than back, so the now outdated
                // settings screens are not shown again.
                Navigator.getInstance().showHome();
            }});

        Button noButton = new Button(Localizer.translate("LBL_NO"));
        noButton.setUIID("DeleteButton");
        noButton.setAlignment(4);
        noButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ev) {
                // No only leaves the confirmation screen; nothing has been changed at that point.
                Navigator.getInstance().goBack();
            }});

        Container btnContainer = new Container(new com.codename1.ui.layouts.GridLayout(1, 2));
        // In the 1x2 grid the add order puts no on the left and yes on the right.
        btnContainer.addComponent(noButton);
        btnContainer.addComponent(yesButton);
        dialog.addComponent("South", btnContainer);
        MainFormUtils.addBottomPadding(noButton);
        MainFormUtils.addBottomPadding(yesButton);

        // The confirmation is shown as a full container through the Navigator, with true passed as
        // its second argument.
        Navigator.getInstance().showContainer(dialog, true);
    }
}
