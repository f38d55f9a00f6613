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
    String category;
    DeviceType type;
    Set<String> roomIds;
    String exposition;
    boolean stateless;
    Set<String> areas;
    Set<String> relatedIds;
    String cameraAccessToken;
    List<Command> commands;
    List<Setting> settings;

    Double value;
    Date lastUpdate;
    /**
     * S0 is the code getState and getIcon fall back to when the current code is unknown or null.
     */
    String stateCode = "S0"; // default fallback
    Boolean excluded;

    /**
     * A hash set, so the same listener is registered at most once.
     */
    Set<NodeListener> listeners = new HashSet<NodeListener>();
    
    public Device(String id, String name, String category, DeviceType type, Set<String> roomIds,
                  String exposition, String stateless, Set<String> areas, Set<String> relatedIds, String cameraAccessToken, 
                  List<Command> commands, List<Setting> settings, Boolean excluded) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.type = type;
        this.roomIds = roomIds;
        this.exposition = exposition;
        // Only "true", in any case, makes the device stateless; null or other text does not.
        this.stateless = stateless != null ? stateless.equalsIgnoreCase("TRUE") : false;
        this.areas = areas;
        this.relatedIds = relatedIds;
        this.cameraAccessToken = cameraAccessToken;
        this.commands = commands;
        this.settings = settings;
        this.excluded = excluded;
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
    
    public String getCategory() {
        return category;
    }

    public String getTypeCode() {
        return type.getId();
    }
    
    public Set<String> getRoomIds() {
        return roomIds;
    }

    public String getExposition() {
        return exposition;
    }
    
    public Boolean getExcluded() {
		return excluded;
	}

    public boolean isExcluded() {
        return (excluded != null && excluded);
    }

    public Set<String> getRelatedIds() {
        return relatedIds;
    }

    public String getCameraAccessToken() {
        return cameraAccessToken;
    }

    public List<Command> getCommands() {
        return commands;
    }
    
    public List<Setting> getSettings() {
        return settings;
    }

    /**
     * Starts with the type name and appends " / " and the room value for each room id; ids without
     * a room are skipped. Type "Sensor" with room "Kitchen" gives "Sensor / Kitchen".
     */
    public String getRoomNames() {
        String roomNames = "";
        if (type != null) {
            roomNames = type.getName();
        }
        if (roomIds != null && roomIds.size() > 0) {
            for (String roomId : roomIds) {
                Room room = SystemConfiguration.getInstance().getRoom(roomId);
                if (room != null) {
                    roomNames = roomNames + " / " + room.getName();
                }
            }
        }
        return roomNames;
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
     * A setting counts as active when its default value is "1"; a null setting list has none.
     */
    public boolean hasActiveSetting() {
        if (settings != null) {
            for (Setting setting : settings) {
                if ("1".equalsIgnoreCase(setting.getDefaultValue())) {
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
     * For a stateless device the type icon is used. Otherwise the state icon, then the
     * type icon, then the generic icon.
     */
    public String getIcon() {
        if (stateless) {
            return type.getIcon() != null ? type.getIcon() : "dispositivi.png";
        } else {
            DeviceState state = type.findState(stateCode != null ? stateCode : "S0"); // robust against invalid codes
            return state != null && state.getIcon() != null ? state.getIcon() : type.getIcon() != null ? type.getIcon() : "dispositivi.png";
        }
    }

    /**
     * Primary commands count when they are sliders. Others must also have a stored bookmark state for
     * this device and key on the current central. The command list must be non-null.
     */
    public boolean hasSliderCommand() {
        for (Command command : getCommands()) {
            if (command.isPrimary()) {
                if (command.isSlider()) {
                    return true;
                }
            } else {
                BookmarkManager bm = BookmarkManager.forCurrentCentral();
                if (bm != null && bm.hasStoredState(id, command.getKey()) && command.isSlider()) {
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
     * areas are set; other users need access to at least one area.
     */
    public boolean isAccessibleBy(UserProfile user) {

        boolean accessible = true;
        
        if (user == null) {
            accessible = false;
        } else {
            if (type.getId().equals("ALA007") || type.getId().equals("ALA008")) {
                accessible = user.getRole() == UserRole.POWERUSER;
            } else if (user.getRole() != UserRole.POWERUSER && user.getRole() != UserRole.INST && areas != null && !areas.isEmpty()) {
                accessible = false; // assume not accessible
                for (String area : areas) {
                    if (user.hasAccessTo(area)) {
                        accessible = true; 
                        break;
                    }
                }
            }
        }
        
        return accessible;
    }

	public void setExcluded(Boolean excluded) {
		this.excluded = excluded;
	}
	
    /**
     * First setting whose name matches ignoring case, or null; the setting list must be non-null.
     */
    public Setting findSetting(String name) {
        for (Setting setting : settings) {
            if (setting.getName().equalsIgnoreCase(name)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * First command whose key matches ignoring case, or null; the command list must be
     * non-null.
     */
    public Command findCommand(String key) {
        for (Command command : commands) {
            if (command.getKey().equalsIgnoreCase(key)) {
                return command;
            }
        }
        return null;
    }
    
}
