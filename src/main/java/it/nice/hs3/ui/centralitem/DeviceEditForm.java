package it.nice.hs3.ui.centralitem;

import com.codename1.p.aa;
import com.codename1.p.ar;
import com.codename1.p.d_2;
import com.codename1.p.i_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.q;
import com.codename1.p.x;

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
public class DeviceEditForm extends n {

    /**
     * Bookmarked devices show starIcon and others starOffIcon. The favouriteButton listener works out
     * the current state by comparing the displayed image with starIcon, so these two must stay
     * distinct instances.
     */
    final x starIcon = ResourceProvider.getResource("star.png");
    final x starOffIcon = ResourceProvider.getResource("star-off.png");
    /**
     * Keys are setting names, filled by loadSettings(). save() and the status response both look
     * fields up here by the same name.
     */
    HashMap<String, l> fieldComponents = new HashMap<String, l>();
    /**
     * Only meaningful for devices other than ALARM. save() writes it back to the bookmarks only
     * for those devices.
     */
    Boolean favourite = false;

    Device device;
    n fieldsContainer;
    com.codename1.p.h.a_2.a_3 layoutConstraints;
    d_2 favouriteButton;
    i_2 excludeCheckBox;
    boolean excludeChecked;
    d_2 saveButton;

    public DeviceEditForm(Device device) {
        super();
        this.device = device;

        // Property rows must be built before loadSettings() so the attribute rows come first in
        // fieldsContainer, ahead of the settings and snapshot rows.
        a(new com.codename1.p.e.a_2());
        DeviceHeader header = new DeviceHeader(device.getAlternateIcon());
        header.setTitle(device.getName());
        header.setDescription(device.getRoomNames());
        this.a("North", header);

        n centerContainer = new n(new com.codename1.p.e.a_2());
        centerContainer.a_("ContainerEditDevice");

        fieldsContainer = new n(new com.codename1.p.h.a_2(15, 1));
        fieldsContainer.g(true);
        fieldsContainer.t(false);

        layoutConstraints = new com.codename1.p.h.a_2.a_3();
        layoutConstraints.c(100);
        layoutConstraints.f(4);

        buildPropertyRows();

        loadSettings();

        com.codename1.p.h.a_2.a_3 center = new com.codename1.p.h.a_2.a_3();
        center.c(15);
        center.e(4);
        center.f(4);

        com.codename1.p.h.a_2.a_3 left = new com.codename1.p.h.a_2.a_3();
        // This 85 pairs with the 15 of center in the two-cell flag row: 85 + 15 = 100.
        left.c(85);
        
        // favouriteButton is created for every device, but it is only placed on screen in the non-ALARM
        // branch below.
        favourite = BookmarkManager.forCurrentCentral().isDeviceBookmarked(device.getId());
        favouriteButton = new d_2(favourite ? starIcon : starOffIcon);
        
        // ALARM devices get an exclude checkbox instead of the favourite star, and their bookmarks
        // are never changed by save().
        if (device.getCategory().equalsIgnoreCase("ALARM")) {
            n flagContainer = new n(new com.codename1.p.h.a_2(1, 2));
            flagContainer.a_("ContainerEditDevice");

            aa label = new aa(Localizer.translate("LBL_EXCLUDE"));
            label.a_("TextFieldLabelBlack");
            // excludeCheckBox is created for every ALARM device, even when its row is not shown
            // below. save() therefore reads its value rather than the device flag.
            excludeCheckBox = new i_2();

            excludeCheckBox.h(device.isExcluded());
            // excludeChecked holds the last value confirmed by password. Every rejected or
            // cancelled change is rolled back to it.
            excludeChecked = excludeCheckBox.J();
            
            excludeCheckBox.a(new com.codename1.p.b.b_2() {
                @Override
                public void a(com.codename1.p.b.a_2 ae) {
                    // Each toggle needs the current central's password. The new value is kept only
                    // when it matches; otherwise the box reverts and error 501 is shown.
                    Navigator.getInstance().showPin(new TextActionListener() {
                        @Override
                        public void onActionText(String password) {
                            if (password.equals(Central.getCurrent().getPassword())) {
                                excludeChecked = excludeCheckBox.J();
                            } else {
                                excludeCheckBox.h(excludeChecked);
                                Navigator.getInstance().showErrorMessage(Localizer.translate("ERR_501"));
                            }
                        }

                        @Override
                        public void onAction() {
                            excludeCheckBox.h(excludeChecked);
                        }
                    });
                }
            });
            flagContainer.a(left, label);
            flagContainer.a(center, excludeCheckBox);
            flagContainer.t(excludeCheckBox);

            // The row is shown only for devices with an excluded flag and for power users. Other
            // users cannot change the exclusion here.
            if (device.getExcluded() != null) {
                UserProfile userProfile = SystemConfiguration.getInstance().getUser(Central.getCurrent().getUsername());
                if (userProfile != null && userProfile.isPowerUser()) {
                    fieldsContainer.a(layoutConstraints, flagContainer);
                }
            }
        } else {
            // The label key depends on the server environment: LBL_FAVOURITES followed by its name
            // suffix.
            ar label = new ar(Localizer.translate("LBL_FAVOURITES" +  ServerEnvironment.getCurrent().getNameSuffix()));
            label.a_("TextFieldLabelBlack");
            label.c(false);

            favouriteButton.a_("PlayButton");
            favouriteButton.a(new com.codename1.p.b.b_2() {
                @Override
                public void a(com.codename1.p.b.a_2 ae) {
                    // The current state is read from the displayed image, not from favourite. A
                    // toggle flips both the image and the flag together.
                    if (favouriteButton.bV().d().equals(starIcon.d())) {
                        favourite = false;
                        favouriteButton.e(starOffIcon);
                    } else {
                        favourite = true;
                        favouriteButton.e(starIcon);
                    }
                    // saveButton is assigned further down in the constructor. This works because
                    // the listener runs only on a click, after construction has finished.
                    saveButton.bk();
                }
            });

            n flagContainer = new n(new com.codename1.p.h.a_2(1, 2));
            flagContainer.a_("ContainerEditDevice");

            flagContainer.a(left, label);
            flagContainer.a(center, favouriteButton);
            flagContainer.t(favouriteButton);

            fieldsContainer.a(layoutConstraints, flagContainer);
        }

        centerContainer.a("Center", fieldsContainer);
        this.a("Center", centerContainer);

        saveButton = new d_2(Localizer.translate("LBL_SAVE"));
        saveButton.a_("SaveButton");
        saveButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 ae) {
                save();
            }
        });
        this.a("South", saveButton);
    }

    /**
     * Stores the names and states in the bookmarks, sends any changed settings and exclusion flag,
     * then leaves the form. Nothing happens without a BookmarkManager for the current central.
     */
    private void save() {
        BookmarkManager manager = BookmarkManager.forCurrentCentral();
        if (manager != null) {
            for (Command attr : device.getCommands()) {
                // Local attributes have no rows here; buildPropertyRows skips the same ones, so
                // the lookups below find a row for every key reached.
                if (attr.isPrimary()) {
                    continue;
                }
                ar nameField = findTextField(attr.getKey(), fieldsContainer);
                i_2 stateField = findCheckBox(attr.getKey(), fieldsContainer);

                manager.storeName(device.getId(), attr.getKey(), nameField.q());

                if (stateField.J()) {
                    // A checked state stores the displayed name as its value. DeviceControlForm
                    // shows a button only for attributes that have a stored state.
                    manager.storeState(device.getId(), attr.getKey(), nameField.q());
                } else {
                    manager.clearState(device.getId(), attr.getKey());
                }
            }
            
                    
            final List<Setting> changes = new ArrayList();
            for (Setting setting : device.getSettings()) {
                String newValue = null;
                l fieldComponent = fieldComponents.get(setting.getName());
                // Only settings shown with a checkbox can produce a change, encoded as "1" or "0".
                // Settings of other types are never sent.
                if (fieldComponent instanceof i_2) {
                    newValue = ((i_2) fieldComponent).J() ? "1" : "0";
                }
                // getDefaultValue() holds the last value known for the setting. onResponse below
                // updates it, so the next save compares against what was sent.
                if (newValue!=null && !newValue.equals(setting.getDefaultValue())) {
                    changes.add(new Setting(setting.getName(),setting.getLabel(),setting.getType(),newValue));
                }
            }
            
            final Boolean enabledFlag;
            Boolean currentFlag = device.getExcluded();
            if (excludeCheckBox==null) {
                 enabledFlag = device.getExcluded();
            } else {
                 enabledFlag = excludeCheckBox.J();
            }
            // the flag counts as changed unless both are null or both refer to the same Boolean
            boolean changed = true;
            if (currentFlag == null && enabledFlag == null) {
                changed = false;
            } else if (currentFlag != null && enabledFlag != null) {
                changed = enabledFlag != currentFlag;
            }
            // No command is sent when neither the flag nor any setting differs.
            if (changed || !changes.isEmpty()) {
                CommandHandler.getInstance().sendDeviceChange(device.getId(), changes, enabledFlag, new ResponseListener() {
                    @Override
                    public void onResult(ErrorCode errorCode) {
                    }

                    @Override
                    public void onResponse(CommandResponse response) {
                        // The local copies are updated only when a response arrives. onResult does
                        // nothing here.
                        device.setExcluded(enabledFlag);
                        // update settings in local copies
                        for (Setting ch: changes) {
                            device.findSetting(ch.getName()).setDefaultValue(ch.getDefaultValue());
                        }
                    }
                });
             }
            
            // The form is left at once without waiting for the command's response.
            MainFormUtils.goBack();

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
     * Adds one row per non-local attribute: a name field, a button opening CentralItemScreen, and
     * a state checkbox.
     */
    private void buildPropertyRows() {
        
        for (final Command attribute : device.getCommands()) {
            if (attribute.isPrimary()) {
                continue;
            }
            BookmarkManager manager = BookmarkManager.forCurrentCentral();
            boolean hasState = manager.hasStoredState(device.getId(), attribute.getKey());

            String content = attribute.getDisplayValue();
            // A name saved earlier replaces the attribute's own display value.
            String storedLabel = manager.loadName(device.getId(), attribute.getKey());
            if (storedLabel != null) {
                content = storedLabel;
            }

            n fieldContainer = new n(new com.codename1.p.h.a_2(1, 3));
            fieldContainer.a_("ContainerEditDevice");

            com.codename1.p.h.a_2.a_3 left = new com.codename1.p.h.a_2.a_3();
            // 70 plus the two 15s of center fill the three-cell row: 70 + 15 + 15 = 100.
            left.c(70);

            ar label = new ar();
            label.a_("TextField");
            label.b(content);
            // The "txt"/"chk" + key names are how findTextField and findCheckBox locate these
            // fields in save(). They must match.
            label.h("txt" + attribute.getKey());
            fieldContainer.a(left, label);

            com.codename1.p.h.a_2.a_3 center = new com.codename1.p.h.a_2.a_3();
            center.c(15);
            center.e(4);
            center.f(4);

            // Active attributes get the grey icon.
            d_2 goButton = new d_2(ResourceProvider.getResource(attribute.isSlider() ? "play_gray.png" : "play.png"));
            goButton.w(!attribute.isSlider());
            goButton.a_("PlayButtonEdit");
            goButton.a(new com.codename1.p.b.b_2() {
                @Override
                public void a(com.codename1.p.b.a_2 ae) {
                    MainFormUtils.addView(new CentralItemScreen(device, attribute), Localizer.translate("LBL_CANCEL_SHORT"));
                }
            });
            fieldContainer.a(center, goButton);

            i_2 state = new i_2();
            state.a_("CheckBox");
            state.h("chk" + attribute.getKey());
            state.h(hasState);
            fieldContainer.a(center, state);

            fieldsContainer.a(layoutConstraints, fieldContainer);
        }
    }
    
    /**
     * Shows one row per device command, then asks the device for its status and fills in the
     * current values when the answer arrives.
     */
    private void loadSettings() {
        if (device.getSettings()!=null && !device.getSettings().isEmpty()) {  
            // initialize container 
            fieldsContainer.j(true);
            // The grid gets one row per command.
            n settingContainer = new n(new com.codename1.p.h.a_2(device.getSettings().size(), 2));
            settingContainer.a_("ContainerEditDevice");

            com.codename1.p.h.a_2.a_3 left = new com.codename1.p.h.a_2.a_3();
            left.c(80);

            com.codename1.p.h.a_2.a_3 center = new com.codename1.p.h.a_2.a_3();
            center.c(20);
            center.e(4);
            center.f(4);
            
            for (Setting setting : device.getSettings()) {
                ar label = new ar(setting.getLabel());
                label.a_("TextFieldLabelBlack");
                label.c(false);
                
                // BOOLEAN settings are checked when the value is "1" (any case). Every other type
                // is shown as read-only text.
                if (setting.getType().equalsIgnoreCase("BOOLEAN")) {
                    i_2 flag = new i_2();
                    flag.a_("CheckBox");
                    flag.h(setting.getDefaultValue().equalsIgnoreCase("1"));  
                    settingContainer.a(left, label);
                    settingContainer.a(center,flag);
                    settingContainer.t(flag);
                    fieldComponents.put(setting.getName(),flag);
                } else {
                    aa value = new aa(setting.getDefaultValue());
                    value.a_("TextFieldLabelBlack");
                    settingContainer.a(left, label);
                    settingContainer.a(center, value);
                    fieldComponents.put(setting.getName(), value);
                }
            }
            fieldsContainer.a(layoutConstraints, settingContainer);
            fieldsContainer.x(100);
        }
        // Sent even when the device has no commands, so snapshot rows can still be added.
        CommandHandler.getInstance().requestDeviceStatus(device.getId(),
           new ResponseListener() {
                @Override
                public void onResponse(CommandResponse response) {
                    final StatusResponse status = (StatusResponse) response;
                    // The field changes are posted as a Runnable rather than made directly in the
                    // response callback.
                    q.c().a(new Runnable() {
                        @Override
                        public void run() {
                            LoadingSpinner.hide();
                            fieldsContainer.j(true);
                                DeviceStatus snapshot 
                                    = status.getDevices().get(device.getId());
                                if (snapshot != null) {
                                    // These updates change only the fields, not the setting
                                    // defaults, so save() still compares against
                                    // getDefaultValue(). Keys without a field are ignored.
                                    for (Map.Entry<String, String> entry : snapshot.getSettings().entrySet()) {
                                        l fieldComponent = fieldComponents.get(entry.getKey());
                                        if (fieldComponent instanceof i_2) {
                                            boolean checked = entry.getValue().equalsIgnoreCase("1");
                                            ((i_2)fieldComponent).h(checked);
                                        } else if (fieldComponent instanceof aa) {
                                            ((aa)fieldComponent).b(entry.getValue());
                                        }
                                    }
                                    
                                    if (snapshot.getProperties().size()>0) {
                                        // prepare column constraints
                                            com.codename1.p.h.a_2.a_3 left = new com.codename1.p.h.a_2.a_3();
                                            left.c(80);

                                            com.codename1.p.h.a_2.a_3 center = new com.codename1.p.h.a_2.a_3();
                                            center.c(20);
                                            center.e(4);
                                            center.f(4);
                                        
                                            // add snapshot values, skipping empty pairs
                                            for (Map.Entry<String, String> entry : snapshot.getProperties().entrySet()) {
                                                // A pair is skipped only when both key and value are
                                                // empty; a pair with just one empty side is still
                                                // shown.
                                                if (!("".equals(entry.getKey()) && "".equals(entry.getValue()))) {

                                                    n settingContainer = new n(new com.codename1.p.h.a_2(snapshot.getProperties().size(), 2));
                                                    settingContainer.a_("ContainerEditDevice");

                                                    aa label = new aa(entry.getKey().toString());
                                                    label.a_("TextFieldLabelBlack");

                                                    aa value = new aa(entry.getValue().toString());
                                                    value.a_("TextFieldLabelBlack");

                                                    settingContainer.a(left, label);
                                                    settingContainer.a(center, value);

                                                    fieldsContainer.a(layoutConstraints, settingContainer);
                                                }
                                            }
                                    }
                            }
                            fieldsContainer.x(100);
                        }
                    });
                }

                @Override
                public void onResult(ErrorCode errorCode) {}
            });    
    }

    /**
     * Depth-first search of nested containers. It returns the first field named "txt" + attrKey,
     * or null if there is none.
     */
    private ar findTextField(String attrKey, n currentContainer) {
        for (int i = 0; i < currentContainer.bV(); i++) {

            l c = currentContainer.h(i);

            if (c instanceof n) {
                ar f = findTextField(attrKey, (n) c);
                if (f != null) {
                    return f;
                }
            } else if (c.bD() != null && c.bD().equals("txt" + attrKey) && c instanceof ar) {
                return (ar) c;
            }
        }
        return null;
    }

    /**
     * Like findTextField, but for "chk" + attrKey. Nested containers are searched before the
     * component itself is checked.
     */
    private i_2 findCheckBox(String attrKey, n currentContainer) {
        i_2 f;

        for (int i = 0; i < currentContainer.bV(); i++) {

            l c = currentContainer.h(i);

            if (c instanceof n) {
                f = findCheckBox(attrKey, (n) c);
                if (f != null) {
                    return f;
                }
            }

            if (c.bD() != null && c.bD().equals("chk" + attrKey) && c instanceof i_2) {
                return (i_2) c;
            }
        }
        return null;
    }

}
