package it.nice.hs3.ui.centralitem;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.n;

import it.nice.hs3.central.Command;
import it.nice.hs3.central.Device;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

/**
 * Shows one Command of a Device with a button that sends it as a command.
 */
public class CentralItemScreen extends n {
    Device device;
    Command attribute;

    public CentralItemScreen(Device device, Command attribute) {
        this.device = device;
        this.attribute = attribute;

        a(new com.codename1.p.e.a_2());
        bk();

        ObjectPanel header = new ObjectPanel(null, device.getIcon(), false);
        header.setEditVisible(false);
        header.setFunctionVisible(false);
        a("North", header);

        n commandPanel = new n(new com.codename1.p.e.a_2());
        commandPanel.a_("CentralContainer");

        n operation = new n(new com.codename1.p.e.a_2());
        operation.a_("ContainerListElem");

        aa label = new aa();
        label.a_("LabelCommand");
        label.b(attribute.getDisplayValue());
        operation.a("Center", label);
        commandPanel.a("North", operation);

        n actionPanel = new n(new com.codename1.p.e.a_2());
        d_2 play = new d_2(Localizer.translate("LBL_PLAY"));
        play.a_("ButtonCommand");
        play.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                // Each press sends a new command with a fresh DefaultResponseListener, using the
                // device id and attribute key captured at construction. Repeated presses send
                // repeated commands.
                CommandHandler.getInstance().sendPlainCommand(device.getId(), attribute.getKey(), new DefaultResponseListener());
            }
        });
        actionPanel.a("Center", play);
        commandPanel.a("Center", actionPanel);

        a("Center", commandPanel);

        // Name and central names are read once when the screen is built, so later changes to the
        // device do not appear here.
        header.setTitle(device.getName());
        header.setDescription(device.getRoomNames());
    }
}
