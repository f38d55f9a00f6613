/*
 * Builds the edit view for one device. Each non-primary command gets a row with an editable name,
 * a button that opens CentralItemScreen, and a checkbox marking a stored state. Settings rows
 * follow, then either a PIN-guarded exclusion checkbox for ALARM devices or a bookmark star for
 * all other devices. A status request refreshes the setting widgets and appends property rows when
 * its response arrives. save() writes the names and states to BookmarkManager, sends changed
 * settings and the exclusion flag through CommandHandler, goes back, and then updates the
 * bookmark. The parts are linked by widget names ("txt"/"chk" plus the command key) and by the
 * fieldComponents map keyed by setting name.
 */
package it.nice.hs3.ui.centralitem;

import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Image;

import it.nice.hs3.central.Command;
import it.nice.hs3.central.Central;
import it.nice.hs3.central.DeviceStatus;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.central.Setting;
import it.nice.hs3.central.UserProfile;
import it.nice.hs3.config.ServerEnvironment;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.command.StatusResponse;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.navigation.LoadingSpinner;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Lets the user rename the states of a device, bookmark it and change its settings
 */
public class DeviceEditForm extends Container {

    /**
     * Bookmarked devices show starIcon and others starOffIcon. The favouriteButton listener works out
     * the current state by comparing the displayed image with starIcon, so these two must stay
     * distinct instances.
     */
    final Image starIcon = ResourceProvider.getResource("star.png");
    final Image starOffIcon = ResourceProvider.getResource("star-off.png");
    /**
     * Maps each setting name to its widget: a CheckBox for BOOLEAN settings and a Label for all
     * others. loadSettings fills it; the status callback and save read it.
     */
    HashMap<String, Component> fieldComponents = new HashMap<String, Component>();
    /**
     * Starts from the bookmark state, is toggled by the star, and is applied only in save and only
     * for non-ALARM devices.
     */
    Boolean favourite = false;

    Device device;
    Container fieldsContainer;
    com.codename1.ui.table.TableLayout.Constraint layoutConstraints;
    Button favouriteButton;
    /**
     * The checkbox stays null for devices outside the ALARM category, and save relies on that null
     * to keep the device's current flag.
     */
    CheckBox excludeCheckBox;
    /**
     * Last selection confirmed with the correct PIN; the checkbox is reset to this value when the
     * PIN is wrong or the dialog ends through onAction.
     */
    boolean excludeChecked;
    Button saveButton;

    public DeviceEditForm(Device device) {
        super();
        this.device = device;

        setLayout(new com.codename1.ui.layouts.BorderLayout());
        DeviceHeader header = new DeviceHeader(device.getAlternateIcon());
        header.setTitle(device.getName());
        header.setDescription(device.getRoomNames());
        this.addComponent("North", header);

        Container centerContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        centerContainer.setUIID("ContainerEditDevice");

        // A scrollable single-column table that holds, in order, the command rows, the settings
        // block, the flag row, and later the status property rows.
        fieldsContainer = new Container(new com.codename1.ui.table.TableLayout(15, 1));
        fieldsContainer.setScrollableY(true);
        fieldsContainer.setScrollableX(false);

        layoutConstraints = new com.codename1.ui.table.TableLayout.Constraint();
        layoutConstraints.setWidthPercentage(100);
        // 4 is the value of Component.CENTER.
        layoutConstraints.setVerticalAlign(4);

        // Command rows come first so the settings and the flag row follow them; loadSettings also
        // starts the status request, whose rows are added after whatever the table holds by then.
        buildPropertyRows();

        loadSettings();

        com.codename1.ui.table.TableLayout.Constraint center = new com.codename1.ui.table.TableLayout.Constraint();
        center.setWidthPercentage(15);
        center.setHorizontalAlign(4);
        center.setVerticalAlign(4);

        com.codename1.ui.table.TableLayout.Constraint left = new com.codename1.ui.table.TableLayout.Constraint();
        left.setWidthPercentage(85);
        
        // favouriteButton is created for every device, but it is only placed on screen in the non-ALARM
        // branch below.
        favourite = BookmarkManager.forCurrentCentral().isDeviceBookmarked(device.getId());
        favouriteButton = new Button(favourite ? starIcon : starOffIcon);
        
        // The category check ignores case, so "alarm" also takes this branch.
        if (device.getCategory().equalsIgnoreCase("ALARM")) {
            Container flagContainer = new Container(new com.codename1.ui.table.TableLayout(1, 2));
            flagContainer.setUIID("ContainerEditDevice");

            Label label = new Label(Localizer.translate("LBL_EXCLUDE"));
            label.setUIID("TextFieldLabelBlack");
            excludeCheckBox = new CheckBox();

            excludeCheckBox.setSelected(device.isExcluded());
            // Recorded so a rejected PIN can put the checkbox back.
            excludeChecked = excludeCheckBox.isSelected();
            
            excludeCheckBox.addActionListener(new com.codename1.ui.events.ActionListener() {
                @Override
                public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                    // The checkbox has already toggled when this fires. A correct password keeps
                    // the new state and records it; a wrong one reverts it and shows ERR_501.
                    Navigator.getInstance().showPin(new TextActionListener() {
                        @Override
                        public void onActionText(String password) {
                            if (password.equals(Central.getCurrent().getPassword())) {
                                excludeChecked = excludeCheckBox.isSelected();
                            } else {
                                excludeCheckBox.setSelected(excludeChecked);
                                Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_501"));
                            }
                        }

                        @Override
                        public void onAction() {
                            excludeCheckBox.setSelected(excludeChecked);
                        }
                    });
                }
            });
            flagContainer.addComponent(left, label);
            flagContainer.addComponent(center, excludeCheckBox);
            // Making the checkbox the lead component lets a tap anywhere on the row toggle it.
            flagContainer.setLeadComponent(excludeCheckBox);

            // The row is shown only for devices with an excluded flag and for power users. Other
            // users cannot change the exclusion here.
            if (device.getExcluded() != null) {
                UserProfile userProfile = SystemConfiguration.getInstance().getUser(Central.getCurrent().getUsername());
                if (userProfile != null && userProfile.isPowerUser()) {
                    fieldsContainer.addComponent(layoutConstraints, flagContainer);
                }
            }
        } else {
            // The label key depends on the server environment through its name suffix.
            TextArea label = new TextArea(Localizer.translate("LBL_FAVOURITES" +  ServerEnvironment.getCurrent().getNameSuffix()));
            label.setUIID("TextFieldLabelBlack");
            label.setEditable(false);

            favouriteButton.setUIID("PlayButton");
            favouriteButton.addActionListener(new com.codename1.ui.events.ActionListener() {
                @Override
                public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                    // Only the local flag and icon change here; the bookmark is written when the
                    // user saves.
                    if (favouriteButton.getIcon().getImageName().equals(starIcon.getImageName())) {
                        favourite = false;
                        favouriteButton.setIcon(starOffIcon);
                    } else {
                        favourite = true;
                        favouriteButton.setIcon(starIcon);
                    }
                    // Focus moves to the save button after the toggle.
                    saveButton.requestFocus();
                }
            });

            Container flagContainer = new Container(new com.codename1.ui.table.TableLayout(1, 2));
            flagContainer.setUIID("ContainerEditDevice");

            flagContainer.addComponent(left, label);
            flagContainer.addComponent(center, favouriteButton);
            flagContainer.setLeadComponent(favouriteButton);

            fieldsContainer.addComponent(layoutConstraints, flagContainer);
        }

        centerContainer.addComponent("Center", fieldsContainer);
        this.addComponent("Center", centerContainer);

        saveButton = new Button(Localizer.translate("LBL_SAVE"));
        saveButton.setUIID("SaveButton");
        saveButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                save();
            }
        });
        this.addComponent("South", saveButton);
    }

    private void save() {
        BookmarkManager manager = BookmarkManager.forCurrentCentral();
        // Nothing is saved, and the view is not left, when there is no bookmark manager for the
        // current central.
        if (manager != null) {
            for (Command attr : device.getCommands()) {
                // Primary commands have no row, so they are skipped here just as in
                // buildPropertyRows.
                if (attr.isPrimary()) {
                    continue;
                }
                // Relies on buildPropertyRows having created a text field and a checkbox named
                // after this key for every non-primary command.
                TextArea nameField = findTextField(attr.getKey(), fieldsContainer);
                CheckBox stateField = findCheckBox(attr.getKey(), fieldsContainer);

                // The name is stored even when the state box is unchecked; a checked box also
                // stores the state under that same text.
                manager.storeName(device.getId(), attr.getKey(), nameField.getText());

                if (stateField.isSelected()) {
                    manager.storeState(device.getId(), attr.getKey(), nameField.getText());
                } else {
                    manager.clearState(device.getId(), attr.getKey());
                }
            }
            
                    
            // Only checkbox settings can produce a change: a box gives "1" or "0", which is
            // compared with the setting's current value. E.g. default "0" with the box checked
            // adds a copy whose value is "1". Label settings give null and are never sent.
            final List<Setting> changes = new ArrayList();
            for (Setting setting : device.getSettings()) {
                String newValue = null;
                Component fieldComponent = fieldComponents.get(setting.getName());
                if (fieldComponent instanceof CheckBox) {
                    newValue = ((CheckBox) fieldComponent).isSelected() ? "1" : "0";
                }
                if (newValue!=null && !newValue.equals(setting.getDefaultValue())) {
                    changes.add(new Setting(setting.getName(),setting.getLabel(),setting.getType(),newValue));
                }
            }
            
            final Boolean enabledFlag;
            Boolean currentFlag = device.getExcluded();
            // Without the exclusion checkbox, the device's own flag is reused, so it cannot count
            // as changed.
            if (excludeCheckBox==null) {
                 enabledFlag = device.getExcluded();
            } else {
                 enabledFlag = excludeCheckBox.isSelected();
            }
            // the flag counts as changed unless both are null or both refer to the same Boolean
            boolean changed = true;
            if (currentFlag == null && enabledFlag == null) {
                changed = false;
            } else if (currentFlag != null && enabledFlag != null) {
                changed = enabledFlag != currentFlag;
            }
            // The device change is sent only when the flag differs or at least one setting
            // changed.
            if (changed || !changes.isEmpty()) {
                CommandHandler.getInstance().sendDeviceChange(device.getId(), changes, enabledFlag, new ResponseListener() {
                    @Override
                    public void onResult(ErrorCode errorCode) {
                    }

                    @Override
                    public void onResponse(CommandResponse response) {
                        // The local device takes on the sent flag and values only after the
                        // response, so the next edit compares against the updated defaults.
                        device.setExcluded(enabledFlag);
                        // update settings in local copies
                        for (Setting ch: changes) {
                            device.findSetting(ch.getName()).setDefaultValue(ch.getDefaultValue());
                        }
                    }
                });
             }
            
            // The view closes right after the request is sent, without waiting for the response.
            MainFormUtils.goBack();

            // The bookmark is written only for devices that showed the star.
            if (!device.getCategory().equalsIgnoreCase("ALARM")) {
                if (!favourite) {
                    manager.removeDeviceBookmark(device.getId());
                } else {
                    manager.addDeviceBookmark(device.getId());
                }
            }
        }
    }

    /**
     * Each row's label is the stored name when one exists, otherwise the command's display value.
     * The names "txt"+key and "chk"+key let save find the widgets again. The checkbox starts
     * checked when a state is stored for the command.
     */
    private void buildPropertyRows() {
        
        for (final Command attribute : device.getCommands()) {
            if (attribute.isPrimary()) {
                continue;
            }
            BookmarkManager manager = BookmarkManager.forCurrentCentral();
            boolean hasState = manager.hasStoredState(device.getId(), attribute.getKey());

            String content = attribute.getDisplayValue();
            String storedLabel = manager.loadName(device.getId(), attribute.getKey());
            if (storedLabel != null) {
                content = storedLabel;
            }

            Container fieldContainer = new Container(new com.codename1.ui.table.TableLayout(1, 3));
            fieldContainer.setUIID("ContainerEditDevice");

            com.codename1.ui.table.TableLayout.Constraint left = new com.codename1.ui.table.TableLayout.Constraint();
            left.setWidthPercentage(70);

            TextArea label = new TextArea();
            label.setUIID("TextField");
            label.setText(content);
            label.setName("txt" + attribute.getKey());
            fieldContainer.addComponent(left, label);

            com.codename1.ui.table.TableLayout.Constraint center = new com.codename1.ui.table.TableLayout.Constraint();
            center.setWidthPercentage(15);
            center.setHorizontalAlign(4);
            center.setVerticalAlign(4);

            // Slider commands get a grey play icon and a disabled button, so only plain commands
            // can be opened in CentralItemScreen.
            Button goButton = new Button(ResourceProvider.getResource(attribute.isSlider() ? "play_gray.png" : "play.png"));
            goButton.setEnabled(!attribute.isSlider());
            goButton.setUIID("PlayButtonEdit");
            goButton.addActionListener(new com.codename1.ui.events.ActionListener() {
                @Override
                public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
                    MainFormUtils.addView(new CentralItemScreen(device, attribute), Localizer.translate("LBL_CANCEL_SHORT"));
                }
            });
            fieldContainer.addComponent(center, goButton);

            CheckBox state = new CheckBox();
            state.setUIID("CheckBox");
            state.setName("chk" + attribute.getKey());
            state.setSelected(hasState);
            // The same centered 15% constraint is used for the play button and the checkbox.
            fieldContainer.addComponent(center, state);

            fieldsContainer.addComponent(layoutConstraints, fieldContainer);
        }
    }
    
    /**
     * The settings block is built only when the device has settings; the status request is sent
     * either way.
     */
    private void loadSettings() {
        if (device.getSettings()!=null && !device.getSettings().isEmpty()) {  
            // initialize container 
            fieldsContainer.setShouldCalcPreferredSize(true);
            // One table row per setting, with a label column and a value column at 80/20 width.
            Container settingContainer = new Container(new com.codename1.ui.table.TableLayout(device.getSettings().size(), 2));
            settingContainer.setUIID("ContainerEditDevice");

            com.codename1.ui.table.TableLayout.Constraint left = new com.codename1.ui.table.TableLayout.Constraint();
            left.setWidthPercentage(80);

            com.codename1.ui.table.TableLayout.Constraint center = new com.codename1.ui.table.TableLayout.Constraint();
            center.setWidthPercentage(20);
            center.setHorizontalAlign(4);
            center.setVerticalAlign(4);
            
            for (Setting setting : device.getSettings()) {
                TextArea label = new TextArea(setting.getLabel());
                label.setUIID("TextFieldLabelBlack");
                label.setEditable(false);
                
                if (setting.getType().equalsIgnoreCase("BOOLEAN")) {
                    CheckBox flag = new CheckBox();
                    flag.setUIID("CheckBox");
                    // Only the value "1" (any case) checks the box; any other value leaves it
                    // unchecked.
                    flag.setSelected(setting.getDefaultValue().equalsIgnoreCase("1"));  
                    settingContainer.addComponent(left, label);
                    settingContainer.addComponent(center,flag);
                    // Each BOOLEAN row sets the lead again, so the last boolean checkbox ends up
                    // as the lead of the whole block.
                    settingContainer.setLeadComponent(flag);
                    fieldComponents.put(setting.getName(),flag);
                } else {
                    Label value = new Label(setting.getDefaultValue());
                    value.setUIID("TextFieldLabelBlack");
                    settingContainer.addComponent(left, label);
                    settingContainer.addComponent(center, value);
                    fieldComponents.put(setting.getName(), value);
                }
            }
            fieldsContainer.addComponent(layoutConstraints, settingContainer);
            // Animates the new block into place over 100 ms.
            fieldsContainer.animateLayout(100);
        }
        CommandHandler.getInstance().requestDeviceStatus(device.getId(),
           new ResponseListener() {
                @Override
                public void onResponse(CommandResponse response) {
                    // The cast assumes that a status request always answers with a StatusResponse.
                    final StatusResponse status = (StatusResponse) response;
                    Display.getInstance().callSerially(new Runnable() {
                        @Override
                        public void run() {
                            // The UI changes below run on the EDT, starting with hiding the
                            // loading spinner.
                            LoadingSpinner.hide();
                            fieldsContainer.setShouldCalcPreferredSize(true);
                                DeviceStatus snapshot 
                                    = status.getDevices().get(device.getId());
                                // Only the entry for this device is used; status keys that have no
                                // widget in fieldComponents are ignored.
                                if (snapshot != null) {
                                    for (Map.Entry<String, String> entry : snapshot.getSettings().entrySet()) {
                                        Component fieldComponent = fieldComponents.get(entry.getKey());
                                        if (fieldComponent instanceof CheckBox) {
                                            boolean checked = entry.getValue().equalsIgnoreCase("1");
                                            ((CheckBox)fieldComponent).setSelected(checked);
                                        } else if (fieldComponent instanceof Label) {
                                            ((Label)fieldComponent).setText(entry.getValue());
                                        }
                                    }
                                    
                                    // Property rows are appended on every response. Each pair gets
                                    // its own two-column container; a pair is skipped only when
                                    // both its key and its value are empty, so a pair with just
                                    // one empty side is still shown.
                                    if (snapshot.getProperties().size()>0) {
                                        // prepare column constraints
                                            com.codename1.ui.table.TableLayout.Constraint left = new com.codename1.ui.table.TableLayout.Constraint();
                                            left.setWidthPercentage(80);

                                            com.codename1.ui.table.TableLayout.Constraint center = new com.codename1.ui.table.TableLayout.Constraint();
                                            center.setWidthPercentage(20);
                                            center.setHorizontalAlign(4);
                                            center.setVerticalAlign(4);
                                        
                                            // add snapshot values, skipping empty pairs
                                            for (Map.Entry<String, String> entry : snapshot.getProperties().entrySet()) {
                                                if (!("".equals(entry.getKey()) && "".equals(entry.getValue()))) {

                                                    Container settingContainer = new Container(new com.codename1.ui.table.TableLayout(snapshot.getProperties().size(), 2));
                                                    settingContainer.setUIID("ContainerEditDevice");

                                                    Label label = new Label(entry.getKey().toString());
                                                    label.setUIID("TextFieldLabelBlack");

                                                    Label value = new Label(entry.getValue().toString());
                                                    value.setUIID("TextFieldLabelBlack");

                                                    settingContainer.addComponent(left, label);
                                                    settingContainer.addComponent(center, value);

                                                    fieldsContainer.addComponent(layoutConstraints, settingContainer);
                                                }
                                            }
                                    }
                            }
                            // The layout is animated even when the snapshot is missing, so the
                            // size recalculation requested above takes effect.
                            fieldsContainer.animateLayout(100);
                        }
                    });
                }

                @Override
                public void onResult(ErrorCode errorCode) {}
            });    
    }

    /**
     * Depth-first search. Containers are searched recursively rather than matched themselves, and
     * the first TextArea named "txt"+key wins. Returns null when no component has that name.
     */
    private TextArea findTextField(String attrKey, Container currentContainer) {
        for (int i = 0; i < currentContainer.getComponentCount(); i++) {

            Component c = currentContainer.getComponentAt(i);

            if (c instanceof Container) {
                TextArea f = findTextField(attrKey, (Container) c);
                if (f != null) {
                    return f;
                }
            } else if (c.getName() != null && c.getName().equals("txt" + attrKey) && c instanceof TextArea) {
                return (TextArea) c;
            }
        }
        return null;
    }

    /**
     * Same depth-first search as findTextField for a CheckBox named "chk"+key, returning null when
     * none is found.
     */
    private CheckBox findCheckBox(String attrKey, Container currentContainer) {
        CheckBox f;

        for (int i = 0; i < currentContainer.getComponentCount(); i++) {

            Component c = currentContainer.getComponentAt(i);

            if (c instanceof Container) {
                f = findCheckBox(attrKey, (Container) c);
                if (f != null) {
                    return f;
                }
            }

            if (c.getName() != null && c.getName().equals("chk" + attrKey) && c instanceof CheckBox) {
                return (CheckBox) c;
            }
        }
        return null;
    }

}
