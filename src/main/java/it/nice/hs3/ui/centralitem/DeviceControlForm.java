/*
 * Shows a device's commands as tappable buttons, plus a 0–100 slider when the device has a slider
 * command, and sends each command through CommandHandler. The constructor sets the layout and an
 * optional header. initComponent then builds the command area and registers this form as a
 * listener on the device, and deinitialize unregisters it. While a command is waiting for its
 * response, showCommands swaps the command area for a spinner, and the response listener swaps it
 * back with showButtons. onNodeSelected queues its refresh of the state list and slider onto the
 * EDT. The pointer overrides pass presses, releases and drags to the button or slider under the
 * pointer.
 */
package it.nice.hs3.ui.centralitem;

import com.codename1.io.Log;
import com.codename1.ui.Slider;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;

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
public class DeviceControlForm extends Container implements ServerUrls, NodeListener {

    Device device;
    /**
     * Optional list to refresh on device state events; it stays null unless setStateListener is
     * called, and then onNodeSelected skips the reload.
     */
    ObjectListPanel stateListener;
    /**
     * Both containers are rebuilt by buildCommands; only one of them is a child of this form at a
     * time, exchanged by showCommands and showButtons.
     */
    Container commandContainer;
    Container spinnerContainer;

    /**
     * Creates a control form for a device, supplying a callback for each command
     *
     * @param device the device to display;
     * @param withHeader whether to add a header panel describing the device
     */
    public DeviceControlForm(Device device, boolean withHeader) {
        // setFocusable(true) is the first call, made before the device is stored.
        setFocusable(true);
        this.device = device;

        // BorderLayout lets the header sit at North and the command area at Center.
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        requestFocus();
        if (withHeader) {
            // build header panel holding the description of the device

            ObjectPanel devicePanel
                    = new ObjectPanel(
                            new com.codename1.ui.events.ActionListener() {
                                @Override
                                public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                                    // Tapping the header opens the edit form for the same device.
                                    MainFormUtils.addView(new DeviceEditForm(device), Localizer.translate("LBL_CANCEL_SHORT"));
                                }
                            },
                            device.getIcon(),true);
            devicePanel.setTitle(device.getName());
            devicePanel.setDescription(device.getRoomNames());
            this.addComponent("North", devicePanel);
        }

    }

    public void setStateListener(ObjectListPanel listener) {
        this.stateListener = listener;
    }

    @Override
    protected void initComponent() {
        // Commands are built before the listener is added, so a state event never finds
        // volumeSlider half-built; because this runs on each initialization, the command area is
        // rebuilt every time the form is shown again.
        super.initComponent();
        buildCommands();
        device.addListener(this);
    }

    @Override
    protected void deinitialize() {
        // Pairs with the addListener call in initComponent, so the device does not keep notifying
        // a form that is off screen.
        device.removeListener(this);
    }
    /**
     * The slider of this form, if it built one. onNodeSelected updates that slider.
     */
    Slider volumeSlider;

    @Override
    public void onNodeSelected(final DeviceState event) {

        // The refresh is queued with callSerially so the reload and the slider update run on the
        // EDT.
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                // update current icon
                Log.p("Changing icon of device " + device.getId()+ " to state " + event.getKey());

                if (stateListener != null) {
                    stateListener.reload();
                }

                if (volumeSlider != null) {
                    // A null device value resets the slider to 0; otherwise the value is rounded,
                    // e.g. 42.6 becomes 43.
                    if (device.getValue() == null) {
                        volumeSlider.setProgress(0);
                    } else {
                        volumeSlider.setProgress((int) Math.round(device.getValue().doubleValue()));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the command area from scratch. It runs on every initComponent(), so stored states changed in
     * DeviceEditForm show up the next time it runs.
     */
    private void buildCommands() {
        // The previous command container is removed first so that a rebuild does not leave the old
        // controls in the layout.
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponentAt(i).equals(commandContainer)) {
                removeComponent(commandContainer);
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
                // The copy keeps the key and the slider flag, but takes the stored name as its
                // label and is marked non-primary.
                buttonAttributes.add(new Command(a.getKey(), storedLabel, false, a.isSlider()));
            }
        }

        int buttons = buttonAttributes.size();
        // With no commands to show, nothing is added and spinnerContainer is not rebuilt.
        if (buttons != 0) {
            int columns = 1;
            int rows =0;
            // In the slider layout one command is taken to be the slider, so buttons−1 rows hold
            // the rest; e.g. 3 commands give 2 button rows at 50% height each.
            if (this.device.hasSliderCommand()){
                if (buttons == 1) {
                    rows = 1;
                } else {
                    rows = buttons-1;
                }
                Container commandButtonsPanel = new Container(new com.codename1.ui.table.TableLayout(rows, columns));
                Container commandSliderPanel = new Container(new com.codename1.ui.layouts.BorderLayout());
                // One row, two cells: buttons on the left, slider on the right.
                commandContainer = new Container(new com.codename1.ui.layouts.GridLayout(1, 2));
                commandContainer.addComponent(commandButtonsPanel);
                commandContainer.addComponent(commandSliderPanel);
                com.codename1.ui.table.TableLayout.Constraint constraints = new com.codename1.ui.table.TableLayout.Constraint();
                constraints.setWidthPercentage(100);
                // Row heights split the cell: 1 row takes 100%, 2 rows 50% each, 3 or more 34%
                // each.
                if (rows == 1) {
                    constraints.setHeightPercentage(100);
                } else if (rows == 2) {
                    constraints.setHeightPercentage(50);
                } else {
                    constraints.setHeightPercentage(34);
                }

                for (int i = 0; i < buttonAttributes.size(); i++) {
                    Command currentAttribute = buttonAttributes.get(i);
                    // The index i counts every command, sliders included, so button styles
                    // "ButtonCommand"+i follow the command's position in the list.
                    if(currentAttribute.isSlider()){
                        addSliderCommand(i,currentAttribute, commandSliderPanel);
                    }else{
                        addCommandButton(i,currentAttribute, commandButtonsPanel,constraints);
                    }
                }
            }else{
                // Without a slider, the grid shape depends on the count: up to 3 commands stack in
                // one full-width column; 4 form a 2×2 grid at 50% height; 5 or more use 3 rows of
                // 2 columns at 34% height, e.g. 5 commands fill 5 of the 6 cells.
                com.codename1.ui.table.TableLayout.Constraint constraints = new com.codename1.ui.table.TableLayout.Constraint();
                //create just commandButtonsPanel without slider construction
                constraints.setWidthPercentage(50);
                if (buttons <= 3) {
                    commandContainer = new Container(new com.codename1.ui.table.TableLayout(buttons, columns));
                    if (buttons == 1) {
                        constraints.setHeightPercentage(100);
                    } else if (buttons == 2) {
                        constraints.setHeightPercentage(50);
                    } else {
                        constraints.setHeightPercentage(34);
                    }
                    constraints.setWidthPercentage(100);
                } else if (buttons == 4) {
                    commandContainer = new Container(new com.codename1.ui.table.TableLayout(buttons / 2, columns + 1));
                    constraints.setHeightPercentage(50);
                } else {
                    commandContainer = new Container(new com.codename1.ui.table.TableLayout(3, columns + 1));
                    constraints.setHeightPercentage(34);
                }

                for (int i = 0; i < buttonAttributes.size(); i++) {
                    Command currentAttribute = buttonAttributes.get(i);
                     addCommandButton(i, currentAttribute, commandContainer,constraints);
                }
            }

            addComponent("Center", commandContainer);
            // Revalidating makes the freshly added Center container lay out at once.
            revalidate();

            // The spinner container is built here but not added; showCommands puts it in place of
            // the command area.
            spinnerContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
            com.codename1.components.InfiniteProgress spinner = new com.codename1.components.InfiniteProgress();
            spinner.setUIID("InfiniteScroll");
            spinner.setAnimation(ResourceProvider.getResource("spinner.png"));
            spinner.setTickCount(100);

            com.codename1.ui.table.TableLayout.Constraint center = new com.codename1.ui.table.TableLayout.Constraint();
            center.setWidthPercentage(100);
            center.setHeightPercentage(100);
            // 4 is the value of Component.CENTER, so the spinner is centered both ways.
            center.setHorizontalAlign(4);
            center.setVerticalAlign(4);

            spinnerContainer.addComponent(center, spinner);
        }
    }
    
    /**
     * Wraps the button in a 1×1 table styled "ButtonCommand"+i when constraints are given;
     * otherwise the button itself takes that style. Both callers here pass constraints.
     */
    private void addCommandButton(int i, final Command attribute,
            Container buttons, com.codename1.ui.table.TableLayout.Constraint constraints){
        com.codename1.components.SpanButton button = new com.codename1.components.SpanButton(attribute.getDisplayValue());
        button.setUIID("ButtonCommandDevice");
        button.setTextUIID("ButtonCommandDevice");
        button.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                // The spinner replaces the command area before the command is sent; showButtons in
                // onResponse is the only call that brings the buttons back.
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
            Container deviceButtonContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
            deviceButtonContainer.setUIID("ButtonCommand" + i);

            com.codename1.ui.table.TableLayout.Constraint constrButton = new com.codename1.ui.table.TableLayout.Constraint();
            constrButton.setHeightPercentage(100);
            constrButton.setWidthPercentage(100);
            constrButton.setHorizontalAlign(4);
            constrButton.setVerticalAlign(4);
            deviceButtonContainer.addComponent(constrButton, button);

            buttons.addComponent(constraints, deviceButtonContainer);
        } else {
            button.setUIID("ButtonCommand" + i);
            buttons.addComponent(button);
        }
    }

    /**
     * Builds a 0–100 slider that starts at the device value, rounded, or at 0 when the value is
     * null. It is kept in volumeSlider so state events can move it; with several slider commands,
     * only the last one built stays in that field.
     */
    private void addSliderCommand(int i, final Command attribute, Container buttons) {

        int value = 0;
        if (this.device.getValue() != null) {
            value = (int) Math.round(this.device.getValue().doubleValue());
        }

        volumeSlider = new Slider();

        volumeSlider.setMinValue(0);
        volumeSlider.setMaxValue(100);
        volumeSlider.setProgress(value);
        volumeSlider.setEditable(true);
        volumeSlider.setRenderPercentageOnTop(true);
        
        volumeSlider.setThumbImage(ResourceProvider.getResource("thumb.png"));

        volumeSlider.setUIID("Slider");
        volumeSlider.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                // The value is read from the slider that fired the event, at the moment of release
                // or change.
                final Integer value = ((Slider) ae.getComponent()).getProgress();
  
                Map<String, String> args = new HashMap();
                // The command argument is the integer as decimal text, e.g. a progress of 75 is
                // sent as "75".
                args.put("VALUE", String.valueOf(value));

                showCommands();
                CommandHandler.getInstance().sendCommandWithArguments(device.getId(),
                                                                      attribute.getKey(), args,
                                                                      new DefaultResponseListener()
                {
                    @Override
                    public void onResponse(CommandResponse response) {
                        // Only after the response are the device value and the slider set to the
                        // sent value, which keeps the local copy in step with the reply.
                        device.setValue(Double.valueOf(value.doubleValue()));
                        volumeSlider.setProgress(value.intValue());
                        showButtons();
                    }
                }, false);
                
            }
        });
                
        Container deviceButtonContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        deviceButtonContainer.setUIID("ButtonCommand" + i);
        deviceButtonContainer.addComponent("Center", volumeSlider);
        buttons.addComponent("Center", deviceButtonContainer);
    }

    private void showCommands() {
        // An empty transition makes the swap instant; replace expects commandContainer to be a
        // current child of this form.
        replace(commandContainer, spinnerContainer, com.codename1.ui.animations.CommonTransitions.createEmpty());
    }

    private void showButtons() {
       replace(spinnerContainer, commandContainer, com.codename1.ui.animations.CommonTransitions.createEmpty());
    }

    @Override
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // The hit test is made on this form's own coordinates after the default handling has run.
        Component cmp = getComponentAt(x, y);
        // For a component with inner buttons, the first child is taken to be a Button and receives
        // the call.
        if (cmp instanceof Button) {
            Button button = (Button) cmp;
            // Calling pressed directly gives the button its pressed state even when the form holds
            // focus.
            button.pressed();
        } else if (cmp instanceof com.codename1.components.SpanButton) {
            com.codename1.components.SpanButton multiButton = (com.codename1.components.SpanButton) cmp;
            ((Button) multiButton.getComponentAt(0)).pressed();
        } else if (cmp != this) {
            // forward the event to the component under the pointer
            cmp.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        Component cmp = getComponentAt(x, y);
        // Mirrors pointerPressed, so a button that was pressed also receives its release.
        if (cmp instanceof Button) {
            Button button = (Button) cmp;
            button.released();
        } else if (cmp instanceof com.codename1.components.SpanButton) {
            com.codename1.components.SpanButton multiButton = (com.codename1.components.SpanButton) cmp;
            ((Button) multiButton.getComponentAt(0)).released();
        } else if (cmp instanceof Slider) {
            // Only Slider components have the event passed on here.
            cmp.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        Component cmp = getComponentAt(x, y);
        // Drags go only to sliders, which lets the thumb follow the pointer.
        if (cmp instanceof Slider) {
            cmp.pointerDragged(x, y);
        }
    }
}
