/*
 * Builds a detail screen for one device command. It shows a header with the device icon, name and
 * room names, a label with the command's display value, and a play button. Pressing play sends the
 * command's key to the device's id through CommandHandler, and a DefaultResponseListener handles
 * the reply. Each press sends the command again.
 */
package it.nice.hs3.ui.centralitem;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Container;

import it.nice.hs3.central.Command;
import it.nice.hs3.central.Device;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

/**
 * Shows one Command of a Device with a button that sends it as a command.
 */
public class CentralItemScreen extends Container {
    /**
     * Kept in fields as well. The play listener reads the constructor parameters, which shadow
     * these fields.
     */
    Device device;
    Command attribute;

    public CentralItemScreen(Device device, Command attribute) {
        this.device = device;
        this.attribute = attribute;

        setLayout(new com.codename1.ui.layouts.BorderLayout());
        requestFocus();

        // Title and description are set at the end of the constructor, once the rest of the layout
        // is built.
        ObjectPanel header = new ObjectPanel(null, device.getIcon(), false);
        header.setEditVisible(false);
        header.setFunctionVisible(false);
        addComponent("North", header);

        Container commandPanel = new Container(new com.codename1.ui.layouts.BorderLayout());
        commandPanel.setUIID("CentralContainer");

        Container operation = new Container(new com.codename1.ui.layouts.BorderLayout());
        operation.setUIID("ContainerListElem");

        Label label = new Label();
        label.setUIID("LabelCommand");
        label.setText(attribute.getDisplayValue());
        operation.addComponent("Center", label);
        commandPanel.addComponent("North", operation);

        Container actionPanel = new Container(new com.codename1.ui.layouts.BorderLayout());
        Button play = new Button(Localizer.translate("LBL_PLAY"));
        play.setUIID("ButtonCommand");
        play.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                // Passes the device id and the command key. Nothing on screen changes here, and
                // any reply goes to the DefaultResponseListener.
                CommandHandler.getInstance().sendPlainCommand(device.getId(), attribute.getKey(), new DefaultResponseListener());
            }
        });
        actionPanel.addComponent("Center", play);
        commandPanel.addComponent("Center", actionPanel);

        addComponent("Center", commandPanel);

        header.setTitle(device.getName());
        header.setDescription(device.getRoomNames());
    }
}
