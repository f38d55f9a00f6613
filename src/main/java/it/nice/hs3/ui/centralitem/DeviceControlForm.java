package it.nice.hs3.ui.centralitem;

import com.codename1.h.k;
import com.codename1.p.ad;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.q;

import it.nice.hs3.central.DeviceState;
import it.nice.hs3.central.Command;
import it.nice.hs3.central.Device;
import it.nice.hs3.config.ServerUrls;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.listeners.NodeListener;
import it.nice.hs3.ui.edit.ObjectListPanel;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Displays the state associated to a device and allows for testing it
 */
public class DeviceControlForm extends n implements ServerUrls, NodeListener {

    Device device;
    ObjectListPanel stateListener;
    n commandContainer;
    n spinnerContainer;

    /**
     * Creates a control form for a device, supplying a callback for each command
     *
     * @param device the device to display;
     * @param withHeader whether to add a header panel describing the device
     */
    public DeviceControlForm(Device device, boolean withHeader) {
        // e(true) is the first call, made before the device is stored.
        e(true);
        this.device = device;

        a(new com.codename1.p.e.a_2());
        bk();
        if (withHeader) {
            // build header panel holding the description of the device

            ObjectPanel devicePanel
                    = new ObjectPanel(
                            new com.codename1.p.b.b_2() {
                                @Override
                                public void a(com.codename1.p.b.a_2 ae) {
                                    MainFormUtils.addView(new DeviceEditForm(device), Localizer.translate("LBL_CANCEL_SHORT"));
                                }
                            },
                            device.getIcon(),true);
            devicePanel.setTitle(device.getName());
            devicePanel.setDescription(device.getRoomNames());
            this.a("North", devicePanel);
        }

    }

    public void setStateListener(ObjectListPanel listener) {
        this.stateListener = listener;
    }

    @Override
    protected void f() {
        super.f();
        buildCommands();
        device.addListener(this);
    }

    @Override
    protected void g() {
        device.removeListener(this);
    }
    /**
     * The slider of this form, if it built one. onNodeSelected updates that slider.
     */
    ad volumeSlider;

    @Override
    public void onNodeSelected(final DeviceState event) {

        q.c().a(new Runnable() {
            @Override
            public void run() {
                // update current icon
                k.a("Changing icon of device " + device.getId()+ " to state " + event.getKey());

                // A null device value puts the slider at 0.
                if (stateListener != null) {
                    stateListener.reload();
                }

                if (volumeSlider != null) {
                    if (device.getValue() == null) {
                        volumeSlider.e(0);
                    } else {
                        volumeSlider.e((int) Math.round(device.getValue().doubleValue()));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the command area from scratch. It runs on every f(), so stored states changed in
     * DeviceEditForm show up the next time it runs.
     */
    private void buildCommands() {
        // Removes the previous commandContainer first so repeated calls do not stack copies.
        for (int i = 0; i < bV(); i++) {
            if (h(i).equals(commandContainer)) {
                b(commandContainer);
                break;
            }
        }
        // build commands
        List<Command> buttonAttributes = new ArrayList();

        for (Command a : this.device.getCommands()) {
            // Primary commands always get a control. Other commands get one only if a state was
            // stored for them, labelled with the stored name.
            if (a.isPrimary()) {
                buttonAttributes.add(a);
            } else if (BookmarkManager.forCurrentCentral().hasStoredState(device.getId(), a.getKey())) {
                String storedLabel = BookmarkManager.forCurrentCentral().loadName(device.getId(), a.getKey());
                buttonAttributes.add(new Command(a.getKey(), storedLabel, false, a.isSlider()));
            }
        }

        int buttons = buttonAttributes.size();
        if (buttons != 0) {
            int columns = 1;
            int rows =0;
            // With an active attribute present, that attribute becomes the slider and the rest go
            // into a single column of buttons-1 rows. For example, 4 attributes give 3 rows of
            // height 34. A lone attribute keeps 1 row so the grid is never 0 rows.
            if (this.device.hasSliderCommand()){
                if (buttons == 1) {
                    rows = 1;
                } else {
                    rows = buttons-1;
                }
                n commandButtonsPanel = new n(new com.codename1.p.h.a_2(rows, columns));
                n commandSliderPanel = new n(new com.codename1.p.e.a_2());
                commandContainer = new n(new com.codename1.p.e.d(1, 2));
                commandContainer.a(commandButtonsPanel);
                commandContainer.a(commandSliderPanel);
                com.codename1.p.h.a_2.a_3 constraints = new com.codename1.p.h.a_2.a_3();
                constraints.c(100);
                if (rows == 1) {
                    constraints.d(100);
                } else if (rows == 2) {
                    constraints.d(50);
                } else {
                    constraints.d(34);
                }

                for (int i = 0; i < buttonAttributes.size(); i++) {
                    Command currentAttribute = buttonAttributes.get(i);
                    if(currentAttribute.isSlider()){
                        addSliderCommand(i,currentAttribute, commandSliderPanel);
                    }else{
                        addCommandButton(i,currentAttribute, commandButtonsPanel,constraints);
                    }
                }
            }else{
                com.codename1.p.h.a_2.a_3 constraints = new com.codename1.p.h.a_2.a_3();
                //create just commandButtonsPanel without slider construction
                constraints.c(50);
                if (buttons <= 3) {
                    commandContainer = new n(new com.codename1.p.h.a_2(buttons, columns));
                    if (buttons == 1) {
                        constraints.d(100);
                    } else if (buttons == 2) {
                        constraints.d(50);
                    } else {
                        constraints.d(34);
                    }
                    constraints.c(100);
                } else if (buttons == 4) {
                    // Four buttons form a 2 x 2 grid, each cell 50 high.
                    commandContainer = new n(new com.codename1.p.h.a_2(buttons / 2, columns + 1));
                    constraints.d(50);
                } else {
                    // Five or more buttons use a 3 x 2 grid with cells 34 high.
                    commandContainer = new n(new com.codename1.p.h.a_2(3, columns + 1));
                    constraints.d(34);
                }

                for (int i = 0; i < buttonAttributes.size(); i++) {
                    Command currentAttribute = buttonAttributes.get(i);
                     addCommandButton(i, currentAttribute, commandContainer,constraints);
                }
            }

            a("Center", commandContainer);
            j();

            spinnerContainer = new n(new com.codename1.p.h.a_2(1, 1));
            com.codename1.f.b_2 spinner = new com.codename1.f.b_2();
            spinner.a_("InfiniteScroll");
            spinner.a(ResourceProvider.getResource("spinner.png"));
            spinner.t(100);

            com.codename1.p.h.a_2.a_3 center = new com.codename1.p.h.a_2.a_3();
            center.c(100);
            center.d(100);
            center.e(4);
            center.f(4);

            spinnerContainer.a(center, spinner);
        }
    }
    
    /**
     * i is the button's position and selects its style "ButtonCommand" + i, e.g. ButtonCommand0.
     */
    private void addCommandButton(int i, final Command attribute,
            n buttons, com.codename1.p.h.a_2.a_3 constraints){
        com.codename1.f.d button = new com.codename1.f.d(attribute.getDisplayValue());
        button.a_("ButtonCommandDevice");
        button.a("ButtonCommandDevice");
        button.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ae) {
                // showCommands() is called before sending, and showButtons() only in onResponse.
                showCommands();
                CommandHandler.getInstance().sendPlainCommandOpt(
                                        device.getId(),
                                        attribute.getKey(),
                                        new DefaultResponseListener() {
                    @Override
                    public void onResponse(CommandResponse response) {
                        showButtons();
                    }
                }, false);
                
            }
        });

        if (constraints != null) {
            n deviceButtonContainer = new n(new com.codename1.p.h.a_2(1, 1));
            deviceButtonContainer.a_("ButtonCommand" + i);

            com.codename1.p.h.a_2.a_3 constrButton = new com.codename1.p.h.a_2.a_3();
            constrButton.d(100);
            constrButton.c(100);
            constrButton.e(4);
            constrButton.f(4);
            deviceButtonContainer.a(constrButton, button);

            buttons.a(constraints, deviceButtonContainer);
        } else {
            button.a_("ButtonCommand" + i);
            buttons.a(button);
        }
    }

    private void addSliderCommand(int i, final Command attribute, n buttons) {

        int value = 0;
        if (this.device.getValue() != null) {
            // The device value is rounded to the nearest whole number, e.g. 42.6 becomes 43.
            value = (int) Math.round(this.device.getValue().doubleValue());
        }

        volumeSlider = new ad();

        volumeSlider.C(0);
        volumeSlider.B(100);
        volumeSlider.e(value);
        volumeSlider.c(true);
        volumeSlider.d(true);
        
        volumeSlider.a(ResourceProvider.getResource("thumb.png"));

        volumeSlider.a_("Slider");
        volumeSlider.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ae) {
                final Integer value = ((ad) ae.f()).o();
  
                Map<String, String> args = new HashMap();
                args.put("VALUE", String.valueOf(value));

                showCommands();
                CommandHandler.getInstance().sendCommandWithArguments(device.getId(),
                                                                      attribute.getKey(), args,
                                                                      new DefaultResponseListener()
                {
                    @Override
                    public void onResponse(CommandResponse response) {
                        // The device value and slider are updated only after the command is
                        // answered, with the value that was sent.
                        device.setValue(Double.valueOf(value.doubleValue()));
                        volumeSlider.e(value.intValue());
                        showButtons();
                    }
                }, false);
                
            }
        });
                
        n deviceButtonContainer = new n(new com.codename1.p.e.a_2());
        deviceButtonContainer.a_("ButtonCommand" + i);
        deviceButtonContainer.a("Center", volumeSlider);
        buttons.a("Center", deviceButtonContainer);
    }

    private void showCommands() {
        // showButtons passes the same two containers in the reverse order.
        b(commandContainer, spinnerContainer, com.codename1.p.a.d.c());
    }

    private void showButtons() {
       b(spinnerContainer, commandContainer, com.codename1.p.a.d.c());
    }

    @Override
    public void a(int x, int y) {
        super.a(x, y);
        l cmp = s(x, y);
        // For a component with inner buttons, the first child is taken to be a d_2 and receives
        // the call.
        if (cmp instanceof d_2) {
            d_2 button = (d_2) cmp;
            button.z();
        } else if (cmp instanceof com.codename1.f.d) {
            com.codename1.f.d multiButton = (com.codename1.f.d) cmp;
            ((d_2) multiButton.h(0)).z();
        } else if (cmp != this) {
            // forward the event to the component under the pointer
            cmp.a(x, y);
        }
    }

    @Override
    public void b(int x, int y) {
        super.b(x, y);
        l cmp = s(x, y);
        if (cmp instanceof d_2) {
            d_2 button = (d_2) cmp;
            button.A();
        } else if (cmp instanceof com.codename1.f.d) {
            com.codename1.f.d multiButton = (com.codename1.f.d) cmp;
            ((d_2) multiButton.h(0)).A();
        } else if (cmp instanceof ad) {
            // Only ad components have the event passed on here.
            cmp.b(x, y);
        }
    }

    @Override
    public void d(int x, int y) {
        super.d(x, y);
        l cmp = s(x, y);
        if (cmp instanceof ad) {
            cmp.d(x, y);
        }
    }
}
