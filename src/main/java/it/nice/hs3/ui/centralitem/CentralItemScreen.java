package it.nice.hs3.ui.centralitem;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.l;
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
    Device central;
    Command item;

    public CentralItemScreen(Device central, Command i) {
        this.central = central;
        this.item = i;

        a(new com.codename1.p.e.a_2());
        bk();

        ObjectPanel o = new ObjectPanel(null, central.getIcon(), false);
        o.setEditVisible(false);
        o.setFunctionVisible(false);
        a((Object) "North", (l) o);

        n p = new n(new com.codename1.p.e.a_2());
        p.a_("CentralContainer");

        n operation = new n(new com.codename1.p.e.a_2());
        operation.a_("ContainerListElem");

        aa label = new aa();
        label.a_("LabelCommand");
        label.b(item.getDisplayValue());
        operation.a((Object) "Center", (l) label);
        p.a((Object) "North", (l) operation);

        n actionPanel = new n(new com.codename1.p.e.a_2());
        d_2 play = new d_2(Localizer.translate("LBL_PLAY"));
        play.a_("ButtonCommand");
        play.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                // Each press sends a new command with a fresh DefaultResponseListener, using the
                // device id and attribute key captured at construction. Repeated presses send
                // repeated commands.
                CommandHandler.getInstance().sendPlainCommand(central.getId(), item.getKey(), new DefaultResponseListener());
            }
        });
        actionPanel.a((Object) "Center", (l) play);
        p.a((Object) "Center", (l) actionPanel);

        a((Object) "Center", (l) p);

        // Name and central names are read once when the screen is built, so later changes to the
        // device do not appear here.
        o.setTitle(central.getName());
        o.setDescription(central.getRoomNames());
    }
}
