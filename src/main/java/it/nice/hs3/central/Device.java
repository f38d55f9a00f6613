package it.nice.hs3.central;

import com.codename1.io.Log;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.manager.BookmarkManager;
import it.nice.hs3.listeners.NodeListener;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the current state code and notifies listeners with the matching DeviceState looked up in
 * the device type.
 */
public class Device {
        
    String id;
    String name;
    String description;
    DeviceType type;
    Set<String> centralIds;
    String location;
    boolean useDeviceIcon;
    Set<String> allowedUserIds;
    Set<String> relatedIds;
    String notes;
    List<Attribute> attributes;
    List<Setting> commands;

    Double value;
    Date lastUpdate;
    /**
     * S0 is the code getState and getIcon fall back to when the current code is unknown or null.
     */
    String stateCode = "S0"; // default fallback
    Boolean enabledFlag;

    /**
     * A hash set, so the same listener is registered at most once.
     */
    Set<NodeListener> listeners = new HashSet<NodeListener>();
    
    public Device(String id, String name, String description, DeviceType type, Set<String> centralIds,
                  String location, String useDeviceIcon, Set<String> allowedUserIds, Set<String> relatedIds, String notes, 
                  List<Attribute> attributes, List<Setting> commands, Boolean enabledFlag) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.centralIds = centralIds;
        this.location = location;
        // Only "true", in any case, enables the device icon; null or other text disables it.
        this.useDeviceIcon = useDeviceIcon != null ? useDeviceIcon.equalsIgnoreCase("TRUE") : false;
        this.allowedUserIds = allowedUserIds;
        this.relatedIds = relatedIds;
        this.notes = notes;
        this.attributes = attributes;
        this.commands = commands;
        this.enabledFlag = enabledFlag;
    }

    /**
     * A new listener gets the current state at once, but only if the type knows the code; the S0
     * fallback is not used here. An already registered listener gets nothing.
     */
    public void addListener(NodeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (stateCode != null) {
                DeviceState state = type.findState(stateCode); 
                if (state != null) {
                    listener.onNodeSelected(state);
                }
            }
        }
    }
    
    public void removeListener(NodeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    
    public void clearListeners() {
        listeners.clear();
    }
    
    /**
     * Replaces the set itself, so later add and remove calls change the caller's set.
     */
    public void setListeners(Set<NodeListener> listeners) {
        this.listeners = listeners;
    }

    public Set<NodeListener> getListeners() {
        return listeners;
    }
    
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }

    public String getTypeCode() {
        return type.getId();
    }
    
    public Set<String> getCentralIds() {
        return centralIds;
    }

    public String getLocation() {
        return location;
    }
    
    public Boolean getEnabledFlag() {
		return enabledFlag;
	}

    public boolean isEnabled() {
        return (enabledFlag != null && enabledFlag);
    }

    public Set<String> getRelatedIds() {
        return relatedIds;
    }

    public String getNotes() {
        return notes;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }
    
    public List<Setting> getCommands() {
        return commands;
    }

    /**
     * Starts with the type name and appends " / " and the room value for each central; ids without
     * a room are skipped. Type "Sensor" with room "Kitchen" gives "Sensor / Kitchen".
     */
    public String getCentralNames() {
        String centralNames = "";
        if (type != null) {
            centralNames = type.getName();
        }
        if (centralIds != null && centralIds.size() > 0) {
            for (String centralId : centralIds) {
                Option room = SystemConfiguration.getInstance().getRoom(centralId);
                if (room != null) {
                    centralNames = centralNames + " / " + room.getValue();
                }
            }
        }
        return centralNames;
    }

    /**
     * An unknown code falls back to S0; if the type has no S0 either, the result is null.
     */
    public DeviceState getState() {
        DeviceState state = type.findState(stateCode);
        if (state == null) {
            Log.p("Unknown state " + stateCode + " for device '" + name + "': check configuration file!");
            state = type.findState("S0"); // set default fallback
        }
        return state;
    }

    public String getStateCode() {
        return stateCode;
    }
    
    /**
     * Important: do not invoke this method if the new state cannot be found
     * in the device type, otherwise listeners are notified with the default
     * fallback state S0.
     * @param newStateCode the new state code
     */
    public void updateState(String newStateCode) {
        if (!shouldUpdateState(newStateCode)) {
            return;
        }
        
        // The code is stored before the lookup, so an unknown code is kept even though listeners
        // get the S0 state.
        stateCode = newStateCode;
        
        DeviceState state = getState();
        
        if (state != null) {
            if (value == null) {
                Log.p("Device '" + name + "' is now in state " + newStateCode + " (" + state.getName() + ") [" + listeners.size() + " listeners will be notified]");
            } else {
                Log.p("Device '" + name + "' is now in state " + newStateCode + " (" + state.getName() + ") with value " + value + " [" + listeners.size() + " listeners will be notified]");                
            }
            for (NodeListener listener : listeners) {
                listener.onNodeSelected(state);
            }
        }
    }
    
    /**
     * Only strictly newer timestamps apply, and an equal or older one is dropped. lastUpdate
     * advances even when the state is unchanged; a null timestamp updates without moving it.
     */
    public void updateStateAt(String newStateCode, Date timestamp) {
        if (timestamp == null) {
            updateState(newStateCode);
        } else if (lastUpdate == null || timestamp.getTime() > lastUpdate.getTime()) {
            updateState(newStateCode);
            lastUpdate = timestamp;
        }
    }
    
    /**
     * Returns false only when the code is unchanged, including null to null, there is no value,
     * and the code is neither S00122 nor F00122.
     */
    private boolean shouldUpdateState(String newStateCode) {
        if (stateCode == null && newStateCode != null) {
            return true;
        } else if (stateCode != null && newStateCode == null) {
            return true;
        } else if (stateCode != null && !stateCode.equals(newStateCode)) {
            // regardless of new or old value 
            return true;
        } else if (stateCode != null && value != null) {
            // numeric events
            return true;
        } else if (stateCode != null && (stateCode.equals("S00122") || stateCode.equals("F00122"))) {
            // states S00122 and F00122 are always notified
            return true;
        } else {
            // state has not changed
            return false;
        }
    }
    
    public Double getValue() {
        return value;
    }
    
    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * A command counts as active when its default value is "1"; a null command list has none.
     */
    public boolean hasActiveCommand() {
        if (commands != null) {
            for (Setting command : commands) {
                if ("1".equalsIgnoreCase(command.getDefaultValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Inserts _alt before .png, so "sensor.png" gives "sensor_alt.png". A type icon without .png,
     * or one starting with it, gives the generic alternate icon.
     */
    public String getAlternateIcon() {
        String icon = type.getIcon();
        if (icon != null) {
            int dotPos = icon.indexOf(".png");
            if (dotPos > 0) {
                return icon.substring(0, dotPos) + "_alt.png";
            }
        }
        return "dispositivi_alt.png";
    }

    /**
     * With the device icon flag the type icon is used. Otherwise the state icon, then the
     * type icon, then the generic icon.
     */
    public String getIcon() {
        if (useDeviceIcon) {
            return type.getIcon() != null ? type.getIcon() : "dispositivi.png";
        } else {
            DeviceState state = type.findState(stateCode != null ? stateCode : "S0"); // robust against invalid codes
            return state != null && state.getIcon() != null ? state.getIcon() : type.getIcon() != null ? type.getIcon() : "dispositivi.png";
        }
    }

    /**
     * Local attributes count when active. Others must also have a stored bookmark state for this
     * device and key on the current central. The attribute list must be non-null.
     */
    public boolean hasActiveAttribute() {
        for (Attribute att : getAttributes()) {
            if (att.isLocal()) {
                if (att.isActive()) {
                    return true;
                }
            } else {
                BookmarkManager bm = BookmarkManager.forCurrentCentral();
                if (bm != null && bm.hasStoredState(id, att.getKey()) && att.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTypeAla017() {
        return type.getId().equalsIgnoreCase("ALA017");
    }
    
    public boolean isTypeAla022Or023() {
        return type.getId().equalsIgnoreCase("ALA022") || type.getId().equalsIgnoreCase("ALA023");
    }
    
    /**
     * A null user is never granted. ALA007 and ALA008 are for power users only, not installers.
     * For other types, power users and installers always have access, and so does anyone when no
     * allowed ids are set; other users need at least one allowed id.
     */
    public boolean isAccessibleBy(UserProfile user) {

        boolean accessible = true;
        
        if (user == null) {
            accessible = false;
        } else {
            if (type.getId().equals("ALA007") || type.getId().equals("ALA008")) {
                accessible = user.getRole() == UserRole.POWERUSER;
            } else if (user.getRole() != UserRole.POWERUSER && user.getRole() != UserRole.INST && allowedUserIds != null && !allowedUserIds.isEmpty()) {
                accessible = false; // assume not accessible
                for (String curroom : allowedUserIds) {
                    if (user.hasAccessTo(curroom)) {
                        accessible = true; 
                        break;
                    }
                }
            }
        }
        
        return accessible;
    }

	public void setEnabledFlag(Boolean enabledFlag) {
		this.enabledFlag = enabledFlag;
	}
	
    /**
     * First command whose name matches ignoring case, or null; the command list must be non-null.
     */
    public Setting findCommand(String name) {
        for (Setting command : commands) {
            if (command.getName().equalsIgnoreCase(name)) {
                return command;
            }
        }
        return null;
    }

    /**
     * First attribute whose key matches ignoring case, or null; the attribute list must be
     * non-null.
     */
    public Attribute findAttribute(String key) {
        for (Attribute att : attributes) {
            if (att.getKey().equalsIgnoreCase(key)) {
                return att;
            }
        }
        return null;
    }
    
}
