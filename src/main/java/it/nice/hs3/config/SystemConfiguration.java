/*
 * Builds and holds the in-memory configuration of one central, parsed from an XML document, and
 * shares it as a single static instance. The XML comes from one of three places: the current
 * central's stored copy, a byte array passed in by a caller, or a file request sent through
 * CommandHandler. Every route ends in parseConfiguration, which clears and rebuilds users, states,
 * commands, device types, expositions, rooms, zones, log types, devices, groups, scenes and system
 * settings, in that order. Zones, devices, groups and scenes keep the runtime state of entries
 * with the same id from the previous parse. The query methods scan these lists, mostly matching
 * ids without regard to case.
 */
package it.nice.hs3.config;

import com.codename1.io.Log;

import it.nice.hs3.central.ArmableDevice;
import it.nice.hs3.central.SceneStep;
import it.nice.hs3.central.UserProfile;
import it.nice.hs3.central.UserRole;
import it.nice.hs3.central.Zone;
import it.nice.hs3.central.ZoneState;
import it.nice.hs3.central.Weekday;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.Command;
import it.nice.hs3.central.Setting;
import it.nice.hs3.central.DeviceState;
import it.nice.hs3.central.DeviceType;
import it.nice.hs3.central.Exposition;
import it.nice.hs3.central.Group;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.central.LogType;
import it.nice.hs3.central.Room;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.SceneSchedule;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.FileResponse;
import it.nice.hs3.command.FileType;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.listeners.ValueListener;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Callers reach instances through getInstance, fromBytes and loadForCentral. The last two replace
 * the shared instance; getInstance creates one only when none exists.
 */
public class SystemConfiguration implements ConfigurationProvider {

  /**
   * Shared instance, guarded by the class lock in the three synchronized factories. reset clears
   * it without taking the lock.
   */
  private static SystemConfiguration instance = null;
  /**
   * Attribute names used for XML lookups. indexKey is read as an attribute of each LogEvent, not
   * as a child element.
   */
  String idKey = "id";
  String descKey = "desc";
  String typeKey = "type";
  String indexKey = "index";
  String excludeKey = "excludeForApp";
  String lockKey = "lock";
  /**
   * Copied from the root "version" attribute early in each parse, before the Central node is
   * checked, and used in log lines.
   */
  String version;
  /**
   * A new Central object is built on every parse from the Central element. It is separate from the
   * central stored in CentralManager and is the object saved after a remote parse.
   */
  it.nice.hs3.central.Central central;
  /**
   * Cleared when parseConfiguration throws and set once it completes.
   */
  boolean loaded = false;
  /**
   * Device types keyed by subcategory id. Devices are only created when their Subcategory text is
   * a key here.
   */
  Map<String, DeviceType> deviceTypes = new HashMap<>();
  /**
   * Global states and commands, used as fallbacks when subcategory entries omit a description,
   * icon or flag.
   */
  Map<String, DeviceState> states = new HashMap<>();
  Map<String, Command> commands = new HashMap<>();
  List<Exposition> expositions = new ArrayList<>();
  List<Device> devices = new ArrayList<>();
  List<Group> groups = new ArrayList<>();
  List<Scene> scenes = new ArrayList<>();
  List<Room> rooms = new ArrayList<>();
  List<Zone> zones = new ArrayList<>();
  List<LogType> logTypes = new ArrayList<>();
  List<UserProfile> users = new ArrayList<>();
  /**
   * Tag name of each child of the System element, mapped to that child's first text.
   */
  Map<String, Object> systemSettings = new HashMap<>();
  /**
   * Set for every non-excluded device before the user access filter. A device hidden from the
   * logged user still counts, so it still affects getQuickAccessSlotCount.
   */
  boolean hasAlarm = false;
  boolean hasNonAlarm = false;

  /**
   * Reads the logged user before loading, so the fallback remote request carries it. When there is
   * no current central, loadLocalConfiguration throws on the null reference and this catch
   * requests the remote file with a null user.
   */
  private SystemConfiguration() {
    hasAlarm = false;
    hasNonAlarm = false;
    it.nice.hs3.central.Central cen = it.nice.hs3.central.Central.getCurrent();
    String loggedUser = cen != null ? cen.getUsername() : null;
    try {
      loadLocalConfiguration();
    } catch (Exception e) {
      Log
          .p("Error loading local configuration. "
              + e.getMessage());
      // reloadRemote is asynchronous, so the constructor returns before the remote configuration
      // arrives; the lists stay empty until the response is parsed.
      reloadRemote(loggedUser, null);
    }
  }

  /**
   * Decodes the bytes with the platform default charset. The exception is rethrown so the factory
   * methods never assign a half-built instance.
   */
  private SystemConfiguration(byte[] data, ConnectionType loadedType,
                              String loggedUser) throws Exception {
    try {
      parseConfiguration(new String(data), loadedType, loggedUser);
    } catch (Exception e) {
      Log.p("Error parsing configuration. " + e.getMessage());
      throw e;
    }
  }

  public it.nice.hs3.central.Central getCentral() {
    return central;
  }

  public DeviceType getDeviceType(String key) {
    return deviceTypes.get(key);
  }

  public List<Device> getDevices() {
    return devices;
  }

  /**
   * Builds a new list on every call, comparing each device's type code with typeId without regard
   * to case.
   */
  public List<Device> getDevicesByType(String typeId) {
    List<Device> results = new ArrayList<>();
    for (Device d : devices) {
      if (d.getTypeCode().equalsIgnoreCase(typeId)) {
        results.add(d);
      }
    }
    return results;
  }

  /**
   * Matches roomId against the device's room ids, ignoring case, and adds each device at most once.
   */
  public List<Device> getDevicesByRoom(String roomId) {
    List<Device> results = new ArrayList<>();
    for (Device d : devices) {
      for (String c : d.getRoomIds()) {
        if (c.equalsIgnoreCase(roomId)) {
          results.add(d);
          break;
        }
      }
    }
    return results;
  }

  /**
   * Same room match as getDevicesByRoom, but skips devices whose category is exactly "ALARM", with
   * case counted.
   */
  public List<Device> getNonAlarmDevicesByRoom(String roomId) {
    List<Device> results = new ArrayList<>();
    for (Device d : devices) {
      if (!d.getCategory().equals("ALARM")) {
        for (String c : d.getRoomIds()) {
          if (c.equalsIgnoreCase(roomId)) {
            results.add(d);
            break;
          }
        }
      }
    }
    return results;
  }

  /**
   * Returns a value only when exactly one ALA001 device is loaded; zero or several give null. The
   * cast relies on parseConfiguration building an ArmableDevice for that subcategory.
   */
  public it.nice.hs3.central.ArmableDevice getAlarm() {
    List<Device> devices = getDevicesByType("ALA001");
    if (devices.size() == 1) {
      return (it.nice.hs3.central.ArmableDevice) devices.get(0);
    } else {
      return null;
    }
  }

  /**
   * First device whose id matches, ignoring case; null when none matches.
   */
  public Device getDeviceByCode(String code) {
    Device res = null;
    for (Device d : devices) {
      if (d.getId().equalsIgnoreCase(code)) {
        res = d;
        break;
      }
    }
    return res;
  }

  /**
   * Runs getDevicesByType once for each type, leaving out ALA001 and types with no loaded device.
   * Order follows HashMap iteration.
   */
  public List<DeviceType> getDeviceTypesInUse() {
    List<DeviceType> types = new ArrayList<>();
    for (DeviceType dt : deviceTypes.values()) {
      if (!dt.getId().equals("ALA001") && getDevicesByType(dt.getId()).size() > 0) {
        types.add(dt);
      }
    }
    return types;
  }

  public boolean isAlarmPresent() {
    return hasAlarm;
  }

  /**
   * Quick access has 6 slots when an alarm device is present, otherwise 8.
   */
  public int getQuickAccessSlotCount() {
    return hasAlarm ? 6 : 8;
  }

  public Group getGroup(String id) {
    Group res = null;
    for (Group g : groups) {
      if (g.getId().equalsIgnoreCase(id)) {
        res = g;
        break;
      }
    }
    return res;
  }

  public List<Scene> getScenes() {
    return scenes;
  }

  public Scene getScene(String id) {
    Scene res = null;
    for (Scene s : scenes) {
      if (s.getId().equalsIgnoreCase(id)) {
        res = s;
        break;
      }
    }
    return res;
  }

  /**
   * Collecting into a HashSet means the returned order is not the configuration order.
   */
  public List<Exposition> getExpositionsInUse() {
    Set<Exposition> exps = new HashSet<>();
    // Only include expositions which include at least one device
    for (Exposition e : expositions) {
      if (getDevicesForExposition(e.getId()).size() > 0) {
        exps.add(e);
      }
    }
    return new ArrayList<>(exps);
  }

  /**
   * Exposition ids are compared with case counted, and alarm-category devices are never returned.
   */
  public List<Device> getDevicesForExposition(String expositionId) {
    List<Device> res = new ArrayList<>();
    for (Device d : devices) {
      if (!d.getCategory().equals("ALARM") && expositionId.equals(d.getExposition())) {
        res.add(d);
      }
    }
    return res;
  }

  /**
   * Applies the same filter as getDevicesForExposition, reading the field explicitly.
   */
  public List<Device> getDevicesInExposition(String id) {
    List<Device> res = new ArrayList<>();
    for (Device d : this.devices) {
      if (!d.getCategory().equals("ALARM") && id.equals(d.getExposition())) {
        res.add(d);
      }
    }
    return res;
  }

  public Room getRoom(String id) {
    Room res = null;
    for (Room r : rooms) {
      if (r.getId().equalsIgnoreCase(id)) {
        res = r;
        break;
      }
    }
    return res;
  }

  /**
   * Uses getNonAlarmDevicesByRoom, so a room that holds only alarm devices is left out. Order is
   * unspecified because of the HashSet.
   */
  public List<Room> getRoomsInUse() {
    Set<Room> rms = new HashSet<>();
    // Only include rooms which include at least one device
    for (Room r : rooms) {
      if (getNonAlarmDevicesByRoom(r.getId()).size() > 0) {
        rms.add(r);
      }
    }
    return new ArrayList<>(rms);
  }

  public List<Zone> getZones() {
    return zones;
  }

  /**
   * Anything not disarmed counts, so zones that are arming and zones that are armed are both
   * returned.
   */
  public List<Zone> getActiveZones() {
    List<Zone> res = new ArrayList<>();
    for (Zone z : zones) {
      if (!z.isDisarmed()) {
        res.add(z);
      }
    }
    return res;
  }

  public Zone getZone(String id) {
    Zone res = null;
    for (Zone z : zones) {
      if (z.getId().equalsIgnoreCase(id)) {
        res = z;
        break;
      }
    }
    return res;
  }

  /**
   * Changes only the Zone objects held here; nothing in this method sends a command.
   */
  public void disarmAllZones() {
    for (Zone z : zones) {
      z.setState(ZoneState.DISINSERITO);
    }
  }

  /**
   * Copies only the state from each incoming zone onto the loaded zone with the same id, ignoring
   * case. Incoming ids with no match are ignored. The log line treats any state that is neither
   * armed nor disarmed as activating.
   */
  public void updateZones(Set<Zone> newZones) {
    for (Zone z : newZones) {
      Zone foundZone = getZone(z.getId());
      if (foundZone != null) {
        foundZone.setState(z.getState());
        if (foundZone.isArmed()) {
          Log.p("Zone " + foundZone.getId() + " is ON");
        } else if (foundZone.isDisarmed()) {
          Log.p("Zone " + foundZone.getId() + " is OFF");
        } else {
          Log.p("Zone " + foundZone.getId() + " is ACTIVATING");
        }

      }
    }

  }

  public LogType getLogType(String id) {
    LogType type = null;
    for (LogType t : logTypes) {
      if (t.getId().equalsIgnoreCase(id)) {
        type = t;
        break;
      }
    }
    return type;
  }

  /**
   * A null login returns null, which parseConfiguration relies on to skip user filtering.
   */
  public UserProfile getUser(String login) {
    if (login != null) {
      for (UserProfile u : this.users) {
        if (u.getUsername().equalsIgnoreCase(login)) {
          return u;
        }
      }
    }
    return null;
  }

  /**
   * After this call, the next getInstance builds a new instance from the current central's stored
   * configuration.
   */
  public static void reset() {
    instance = null;
  }

  public synchronized static SystemConfiguration getInstance() {
    if (instance == null) {
      instance = new SystemConfiguration();
    }
    return instance;
  }

  /**
   * Always replaces the shared instance. The REMOTE type makes a successful parse save the central
   * to the local cache. If parsing throws, the previous instance stays in place because the
   * assignment is never reached.
   */
  public synchronized static SystemConfiguration fromBytes(byte[] data, String loggedUser) throws Exception {
    instance = new SystemConfiguration(data, ConnectionType.REMOTE, loggedUser);
    return instance;
  }

  /**
   * Keeps the current instance only when its central id equals centralId. Otherwise it looks the
   * central up in CentralManager and parses the stored configuration as LOCAL, so nothing is saved
   * back.
   */
  public synchronized static SystemConfiguration loadForCentral(String centralId) throws Exception {
    if (instance == null || instance.getCentral() == null || instance.getCentral().getId() == null
        || !instance.getCentral().getId().equals(centralId)) {
      it.nice.hs3.central.Central cen =
          CentralManager.getInstance().findCentralById(centralId);
      instance = new SystemConfiguration(cen.getConfiguration().getBytes(), ConnectionType.LOCAL,
          cen.getUsername());
    }
    return instance;
  }

  /**
   * Parses the stored XML of the current central, falling back to a remote request when the stored
   * copy is missing or fails to parse.
   */
  private void loadLocalConfiguration() {
    it.nice.hs3.central.Central cen = it.nice.hs3.central.Central.getCurrent();
    if (cen.getConfiguration() != null) {
      try {
        Log.p("Loading local configuration " + cen.getConfigurationVersion() + " for central \"" + cen.getDisplayName() + "\"...");
        parseConfiguration(cen.getConfiguration(), ConnectionType.LOCAL, cen.getUsername());
      } catch (Exception e) {
        Log
            .p("Error loading local configuration (" + e.getMessage() + "), asking remote configuration...");
        reloadRemote(cen.getUsername(), null);
      }
    } else {
      reloadRemote(cen.getUsername(), null);
    }
  }

  /**
   * Parses into this instance, not a new one, decoding as UTF-8. On success the listener is
   * notified before CONFIGURATION_CHANGED is posted. On failure the message goes to the listener
   * only and nothing is rethrown.
   */
  public void reloadFromBytes(byte[] confData, final String loggedUser,
                              final ValueListener listener) {
    try {
      parseConfiguration(new String(confData, "UTF-8"), ConnectionType.REMOTE, loggedUser);
      if (listener != null) {
        listener.onValueChanged();
      }
      EventBus.getInstance().post(
          new BusEvent(this, BusEvent.CONFIGURATION_CHANGED,
              null));
    } catch (Exception e) {
      Log.p("Error reloading configuration. " + e.getMessage());
      if (listener != null) {
        listener.onValueChangedText(e.getMessage());
      }
    }

  }

  /**
   * Returns at once; the parse happens later in the response callback. onResult reports only the
   * error code to the listener. No event is posted unless parsing succeeds.
   */
  public void reloadRemote(final String loggedUser, final ValueListener listener) {
    CommandHandler.getInstance().sendFileRequest(FileType.CONFIGURATION,
        new ResponseListener() {

          @Override
          public void onResponse(CommandResponse response) {

            // Assumes a configuration request is answered with a FileResponse whose content is
            // UTF-8 XML.
            FileResponse cmdResponse = (FileResponse) response;
            try {
              String xml = new String(cmdResponse.getContent(), "UTF-8");
              parseConfiguration(xml, ConnectionType.REMOTE, loggedUser);
              if (listener != null) {
                listener.onValueChanged();
              }
              EventBus.getInstance().post(
                  new BusEvent(SystemConfiguration.this,
                      BusEvent.CONFIGURATION_CHANGED, null));
            } catch (Exception e2) {
              Log.p("Error parsing configuration. " + e2.getMessage());
              if (listener != null) {
                listener.onValueChangedText("Error parsing remote configuration. " + e2.getMessage());
              }
            }
          }

          @Override
          public void onResult(ErrorCode stat) {
            if (listener != null) {
              listener.onValueChangedText("Error loading remote configuration. " + stat);
            }
          }

        });
  }

  /**
   * Section order matters: states and commands must exist before categories fall back on them,
   * device types before devices, users before zone, device and scene filtering, and log types
   * before scenes resolve triggeredBy. On an exception, sections already rebuilt keep their new
   * contents and later sections keep their old ones.
   */
  private void parseConfiguration(String xml, ConnectionType connType,
                                  String loggedUser) throws Exception {
    long begin = System.currentTimeMillis();
    Log.p("Starting configuration parsing...");
    try {
      // Parse the XML
      com.codename1.xml.Element root = XmlUtils.parseXml(xml);
      // A missing version attribute fails the parse before any list is cleared.
      String vers = root.getAttribute("version");
      if (vers == null) {
        throw new Exception("Configuration version is missing!");
      }
      version = vers;
      com.codename1.xml.Element centralNode = root.getFirstChildByTagName("Central");
      // The Central element is required, and it must contain a Versions child, which is
      // dereferenced directly. A missing Addresses child only leaves both addresses null.
      if (centralNode != null) {
        String centralId = centralNode.getAttribute(idKey);
        String centralDesc = centralNode.getAttribute(descKey);
        String centralType = getChildText(centralNode, "Type");
        String centralSerial = getChildText(centralNode, "SerialNumber");
        com.codename1.xml.Element addressesNode = centralNode.getFirstChildByTagName("Addresses");
        String localAddress = getChildText(addressesNode, "Local");
        String remoteAddress = getChildText(addressesNode, "Remote");
        com.codename1.xml.Element versionsNode = centralNode.getFirstChildByTagName("Versions");
        String somVersion = versionsNode.getAttribute("som");
        central =
            new it.nice.hs3.central.Central(centralId, centralDesc, centralType,
                centralSerial, localAddress, remoteAddress, somVersion);
        central.setConfigurationVersion(vers);
        central.setConfiguration(xml);
        // Update central with new IP if different from the stored one
        it.nice.hs3.central.Central cc =
            CentralManager.getInstance().findCentralById(centralId);
        if (cc != null && !cc.getLocalAddress().equals(localAddress)) {
          CentralManager.getInstance().updateLocalAddress(cc, localAddress);
          Log.p("Updated central local IP to " + localAddress);
        }
      } else {
        Log
            .p("Configuration file not valid: <Central> tag is missing!");
        Log.p("XML parsed: " + xml);
        throw new Exception(
            "Configuration file not valid: <Central> tag is missing!");
      }
      // Users have no exclude flag. The areas attribute is read one character at a time, so "12-4"
      // gives areas {"1","2","4"}.
      users.clear();
      // All users
      com.codename1.xml.Element usersNode = root.getFirstChildByTagName("Users");
      if (usersNode != null) {
        Vector<com.codename1.xml.Element> userNodes = usersNode.getChildrenByTagName("User");
        if (userNodes != null) {
          for (com.codename1.xml.Element userNode : userNodes) {
            String login = userNode.getAttribute("login");
            String area = userNode.getAttribute("areas");
            Set<String> areas = parseCharSet(area);
            String roleCode = userNode.getAttribute("role");
            UserRole role = UserRole.parseRole(roleCode);
            UserProfile u = new UserProfile(login, areas, role);
            users.add(u);
          }
          Log.p("   ... loaded " + users.size() + " users");
        }
      }
      // All states
      states.clear();
      com.codename1.xml.Element statesNode = root.getFirstChildByTagName("States");
      if (statesNode != null) {
        Vector<com.codename1.xml.Element> stateNodes =
            statesNode.getChildrenByTagName("State");
        if (stateNodes != null) {
          for (com.codename1.xml.Element stateNode : stateNodes) {
            String stateId = stateNode.getAttribute(idKey);
            String stateDesc = stateNode.getAttribute(descKey);
            String stateIcon = getChildText(stateNode, "Icon");
            if (!isFlagSet(stateNode, excludeKey)) {
              DeviceState state =
                  new DeviceState(stateId, stateDesc, stateIcon);
              states.put(stateId, state);
            }
          }
          Log.p("   ... loaded " + states.size() + " states");
        }
      }
      // All commands
      commands.clear();
      com.codename1.xml.Element commandsNode = root.getFirstChildByTagName("Commands");
      if (commandsNode != null) {
        Vector<com.codename1.xml.Element> commandNodes = commandsNode
            .getChildrenByTagName("Command");
        if (commandNodes != null) {
          for (com.codename1.xml.Element commNode : commandNodes) {
            String commId = commNode.getAttribute(idKey);
            String commDesc = commNode.getAttribute(descKey);
            boolean primary = isFlagSet(commNode, "primary");
            boolean slider = isFlagSet(commNode, "slider");
            if (!isFlagSet(commNode, excludeKey)) {
              Command comm =
                  new Command(commId, commDesc, primary, slider);
              commands.put(commId, comm);
            }
          }
          Log.p("   ... loaded " + commands.size() + " commands");
        }
      }
      deviceTypes.clear();
      com.codename1.xml.Element categoriesNode = root
          .getFirstChildByTagName("Categories");
      if (categoriesNode != null) {
        Vector<com.codename1.xml.Element> catsNodes = categoriesNode
            .getChildrenByTagName("Category");
        if (catsNodes != null) {
          // Each Category must contain a Subcategories child, which is dereferenced without a
          // check.
          for (com.codename1.xml.Element catNode : catsNodes) {
            String catId = catNode.getAttribute(idKey);
            Vector<com.codename1.xml.Element> subCatsNodes = catNode.getFirstChildByTagName("Subcategories")
                .getChildrenByTagName("Subcategory");
            if (subCatsNodes != null) {
              for (com.codename1.xml.Element subCatNode : subCatsNodes) {
                String subCatId = subCatNode.getAttribute(idKey);
                String subCatName = subCatNode.getAttribute("name");
                String subCatIcon = getChildText(subCatNode, "Icon");
                String subCatColor = getChildText(subCatNode, "Color");
                // Overwrites the values just read, but only when the node has a text child.
                // Otherwise the getChildText result stands.
                com.codename1.xml.Element iconNode = subCatNode.getFirstChildByTagName("Icon");
                if (iconNode != null && iconNode.hasTextChild()) {
                  subCatIcon = iconNode.getChildAt(0).getText();
                }
                com.codename1.xml.Element colorNode = subCatNode.getFirstChildByTagName("Color");
                if (colorNode != null && colorNode.hasTextChild()) {
                  subCatColor = colorNode.getChildAt(0).getText();
                }
                if (!isFlagSet(subCatNode, excludeKey)) {

                  List<DeviceState> subCatstates =
                      new ArrayList<>();
                  List<Command> subCatCommands =
                      new ArrayList<>();
                  List<Setting> subCatsettings =
                      new ArrayList<>();
                  // All its states
                  com.codename1.xml.Element subCatStatesNode =
                      subCatNode.getFirstChildByTagName("States");
                  if (subCatStatesNode != null) {
                    Vector<com.codename1.xml.Element> subCatStateNodes =
                        subCatStatesNode
                            .getChildrenByTagName("State");
                    if (subCatStateNodes != null) {
                      for (com.codename1.xml.Element subCatStateNode : subCatStateNodes) {
                        String stateId = subCatStateNode.getAttribute(idKey);
                        String stateDesc = subCatStateNode
                            .getAttribute(descKey);
                        String stateIcon = getChildText(subCatStateNode,
                            "Icon");
                        // A subcategory state that shares an id with a global state inherits what
                        // it leaves out. For example, <State id="OPEN"/> takes the global
                        // description when its own is blank, and the global icon when it has no
                        // Icon.
                        if (!isFlagSet(subCatStateNode, excludeKey)) {
                          if (states.containsKey(stateId)) {
                            // Update state
                            DeviceState globalState = states.get(stateId);
                            if (stateDesc == null || stateDesc.trim().length() == 0) {
                              stateDesc = globalState.getName();
                            }
                            if (stateIcon == null) {
                              stateIcon = globalState.getIcon();
                            }
                          }
                          DeviceState subCatState = new DeviceState(stateId, stateDesc, stateIcon);
                          subCatstates.add(subCatState);
                        }
                      }
                    }
                  }
                  // All its commands
                  com.codename1.xml.Element subCatCommandsNode = subCatNode
                      .getFirstChildByTagName("Commands");
                  if (subCatCommandsNode != null) {
                    Vector<com.codename1.xml.Element> subCatCommandNodes = subCatCommandsNode
                        .getChildrenByTagName("Command");
                    if (subCatCommandNodes != null) {
                      // Each property starts from the global command and is overridden only when
                      // the subcategory sets that attribute. For example, a global command with
                      // primary="true", redeclared with only slider="true", ends up both primary
                      // and slider. An id unknown globally starts with an empty description and
                      // both flags false.
                      for (com.codename1.xml.Element subCatCommandNode : subCatCommandNodes) {
                        String aId = subCatCommandNode
                            .getAttribute(idKey);
                        if (!isFlagSet(subCatCommandNode, excludeKey)) {
                          String desc = "";
                          boolean slider = false;
                          boolean primary = false;
                          Command comm =
                              commands.get(aId);
                          if (comm != null) {
                            desc = comm.getDisplayValue();
                            primary = comm.isPrimary();
                            slider = comm.isSlider();
                          }
                          if (subCatCommandNode.getAttribute(descKey) != null) {
                            desc = subCatCommandNode
                                .getAttribute(descKey);
                          }
                          if (subCatCommandNode.getAttribute("primary") != null) {
                            primary = isFlagSet(
                                subCatCommandNode, "primary");
                          }
                          if (subCatCommandNode.getAttribute("slider") != null) {
                            slider = isFlagSet(
                                subCatCommandNode, "slider");
                          }
                          comm = new Command(aId, desc, primary, slider);
                          subCatCommands.add(comm);
                        }
                      }
                    }
                  }
                  // All its settings
                  com.codename1.xml.Element subCatSettingsNode = subCatNode.getFirstChildByTagName("Settings");
                  if (subCatSettingsNode != null) {
                    Vector<com.codename1.xml.Element> subCatSettingNodes =
                        subCatSettingsNode
                            .getChildrenByTagName("Setting");
                    if (subCatSettingNodes != null) {
                      for (com.codename1.xml.Element subCatSettingNode : subCatSettingNodes) {
                        String sId = subCatSettingNode
                            .getAttribute(idKey);
                        String sDesc = subCatSettingNode
                            .getAttribute(descKey);
                        String type = subCatSettingNode
                            .getAttribute("type");
                        String value = subCatSettingNode
                            .getAttribute("value");
                        if (!isFlagSet(subCatSettingNode, excludeKey)) {
                          Setting setting =
                              new Setting(sId, sDesc, type, value);
                          subCatsettings.add(setting);
                        }
                      }
                    }
                  }
                  DeviceType subCat =
                      new DeviceType(subCatId, catId, subCatName,
                          subCatIcon, subCatColor, subCatstates,
                          subCatCommands, subCatsettings);
                  // A later subcategory with the same id replaces an earlier one, even across
                  // categories.
                  deviceTypes.put(subCatId, subCat);
                }
              }
              // The count is the running total of deviceTypes, so each line includes the types
              // from earlier categories.
              Log.p("   ... loaded " + deviceTypes.size()
                  + " device types for category " + catId);
            }
          }
        }
      }
      expositions.clear();
      com.codename1.xml.Element expositionsNode = root
          .getFirstChildByTagName("Expositions");
      if (expositionsNode != null) {
        Vector<com.codename1.xml.Element> expoNodes = expositionsNode
            .getChildrenByTagName("Exposition");
        if (expoNodes != null) {
          for (com.codename1.xml.Element expoNode : expoNodes) {
            String expoId = expoNode.getAttribute(idKey);
            String expoDesc = expoNode.getAttribute(descKey);
            if (!isFlagSet(expoNode, excludeKey)) {
              Exposition exposition =
                  new Exposition(expoId, expoDesc);
              expositions.add(exposition);
            }
          }
          Log.p("   ... loaded " + expositions.size()
              + " expositions");
        }
      }
      // All rooms
      rooms.clear();
      com.codename1.xml.Element roomsNode = root.getFirstChildByTagName("Rooms");
      if (roomsNode != null) {
        Vector<com.codename1.xml.Element> roomNodes = roomsNode
            .getChildrenByTagName("Room");
        if (roomNodes != null) {
          for (com.codename1.xml.Element roomNode : roomNodes) {
            String roomId = roomNode.getAttribute(idKey);
            String roomName = roomNode.getAttribute(descKey);
            if (!isFlagSet(roomNode, excludeKey)) {
              Room room = new Room(roomId, roomName);
              rooms.add(room);
            }
          }
          Log.p("   ... loaded " + rooms.size() + " rooms");
        }
      }
      // All areas
      Map<String, Zone> oldAreas = new HashMap<>();
      if (!zones.isEmpty()) {
        for (Zone d : zones) {
          oldAreas.put(d.getId(), d);
        }
        zones.clear();
      }
      com.codename1.xml.Element areasNode = root.getFirstChildByTagName("Areas");

      if (areasNode != null) {
        Vector<com.codename1.xml.Element> areaNodes = areasNode.getChildrenByTagName("Area");
        if (areaNodes != null) {
          for (com.codename1.xml.Element areaNode : areaNodes) {
            String areaId = areaNode.getAttribute(idKey);
            String areaName = areaNode.getAttribute(descKey);
            if (!isFlagSet(areaNode, excludeKey)) {
              Zone area = new Zone(areaId, areaName);
              zones.add(area);
              if (oldAreas.containsKey(areaId)) {
                area.setState(oldAreas.get(areaId).getState());
              }
            }
          }
          Log.p("   ... loaded " + zones.size() + " zones");
        }
      }
      // When loggedUser is null or unknown, usr is null and no zones are removed. The same usr is
      // passed to the device and scene access checks below.
      UserProfile usr = this.getUser(loggedUser);
      if (usr != null) {
        // Keep only the areas of the logged user
        Iterator<Zone> areaIter = this.zones.iterator();
        while (areaIter.hasNext()) {
          Zone a = areaIter.next();
          if (!usr.hasAccessTo(a.getId())) {
            areaIter.remove();
          }
        }
      }
      // All log types
      this.logTypes.clear();
      com.codename1.xml.Element logsNode = root.getFirstChildByTagName("Logs");
      if (logsNode != null) {
        com.codename1.xml.Element lenode = logsNode.getFirstChildByTagName("LogEvents");
        if (lenode != null) {
          Vector<com.codename1.xml.Element> eventNodes = lenode.getChildrenByTagName("LogEvent");
          if (eventNodes != null) {
            // logIndex advances only when an event has no usable index, so those events are
            // numbered 0, 1, 2 among themselves. For example, with three events where only the
            // second has index="7", the indexes come out 0, 7, 1.
            int logIndex = 0;
            for (com.codename1.xml.Element logNode : eventNodes) {
              String logId = logNode.getAttribute(idKey);
              String logDesc = logNode.getAttribute(descKey);
              String logTypeKey = logNode.getAttribute(typeKey);
              // The type defaults to the event id when the type attribute is absent.
              if (logTypeKey == null) {
                logTypeKey = logId;
              }
              Integer orderIndex = getChildInteger(logNode, indexKey);
              if (orderIndex == null) {
                orderIndex = logIndex;
                logIndex++;
              }
              LogType logType = new LogType(logId, logDesc, logTypeKey, orderIndex);
              logTypes.add(logType);
            }
            Log.p("   ... loaded " + logTypes.size() + " log types");
          }
        }
      }
      // All devices
      Map<String, Device> oldDevices = new HashMap<>();
      if (!devices.isEmpty()) {
        for (Device d : devices) {
          oldDevices.put(d.getId(), d);
        }
        devices.clear();
      }
      hasAlarm = false;
      hasNonAlarm = false;
      com.codename1.xml.Element devicesNode = root.getFirstChildByTagName("Devices");
      // The Devices element is required; it is dereferenced without a check.
      Vector<com.codename1.xml.Element> deviceNodes = devicesNode.getChildrenByTagName("Device");
      for (com.codename1.xml.Element devNode : deviceNodes) {
        String devId = devNode.getAttribute(idKey);
        String devDesc = devNode.getAttribute(descKey);
        String devCat = getChildText(devNode, "Category");
        String devSubCat = getChildText(devNode, "Subcategory");
        // Subcategories skipped by excludeForApp never enter deviceTypes, so their devices are
        // dropped here with a log line.
        if (deviceTypes.containsKey(devSubCat)) {
          DeviceType dt = getDeviceType(devSubCat);
          List<Command> deviceCommands = new ArrayList<>();
          String commandList = getChildText(devNode, "Commands");
          // Ids are split on commas without trimming, so "OPEN,CLOSE" matches but " CLOSE" does
          // not. A type-level command wins over the global one. Ids found in neither are dropped.
          if (commandList != null) {
            List<String> commandIds = splitCommaList(commandList);
            for (String commandId : commandIds) {
              // Load global command
              Command globalCommand = commands.get(commandId);
              // and overwrite defaults with specific characteristics for this device type
              Command typeCommand = dt.findCommand(commandId);
              if (typeCommand != null) {
                deviceCommands.add(typeCommand);
              } else if (globalCommand != null) {
                deviceCommands.add(globalCommand);
              }
            }
          } else {
            // Commands not defined at device configuration level, use commands defined at
            // device type level
            deviceCommands = dt == null ? deviceCommands : dt.getCommands();
          }
          List<Setting> deviceSettings =
              new ArrayList<>();
          com.codename1.xml.Element settingsNode = devNode.getFirstChildByTagName("Settings");
          if (settingsNode != null) {
            Vector<com.codename1.xml.Element> setNodes = settingsNode
                .getChildrenByTagName("Setting");
            if (setNodes != null) {
              for (com.codename1.xml.Element setNode : setNodes) {
                String sId = setNode.getAttribute(idKey);
                String sDesc = setNode.getAttribute(descKey);
                String type = setNode.getAttribute("type");
                String value = setNode.getAttribute("value");
                if (!isFlagSet(setNode, excludeKey)) {
                  Setting setting =
                      new Setting(sId, sDesc, type, value);
                  deviceSettings.add(setting);
                }
              }
            }
          } else {
            // Set default settings from subcategory
            deviceSettings = new ArrayList<>();
            if (dt != null) {
              for (Setting s : dt.getSettings()) {
                Setting setting =
                    new Setting(s.getName(), s.getLabel(), s.getType(), s.getDefaultValue());
                deviceSettings.add(setting);
              }
            }
          }
          // Rooms and cameras are comma lists, trimmed; areas are single characters, as for users.
          Set<String> roomIds = new HashSet<>();
          String devRooms = getChildText(devNode, "Rooms");
          if (devRooms != null) {
            roomIds = parseCommaSet(devRooms);
          }
          Set<String> areas = new HashSet<>();
          String devAreas = getChildText(devNode, "Areas");
          if (devAreas != null) {
            areas = parseCharSet(devAreas);
          }
          String devExposition = getChildText(devNode, "Exposition");
          String devStateless = getChildText(devNode, "Stateless");
          // Get camera IDs if defined
          Set<String> camIds = new HashSet<>();
          String camerasList = getChildText(devNode, "Camera");
          if (camerasList != null) {
            camIds = parseCommaSet(camerasList);
          }
          String devCamerasAt = getChildText(devNode, "CameraAccessToken");
          // Null when the Excluded child is absent; otherwise true only for "true", ignoring case.
          Boolean devExcluded = this.getChildBoolean(devNode, "Excluded");
          if (!isFlagSet(devNode, excludeKey)) {
            Device dev;
            // Only subcategory ALA001, with case counted, produces an ArmableDevice, which
            // getAlarm depends on.
            if (devSubCat.equals("ALA001")) {
              dev =
                  new ArmableDevice(devId,
                      devDesc, devCat, dt, roomIds, devExposition,
                      devStateless, areas, camIds, devCamerasAt,
                      deviceCommands, deviceSettings, devExcluded);
            } else {
              dev =
                  new Device(devId, devDesc,
                      devCat, dt, roomIds, devExposition,
                      devStateless, areas, camIds, devCamerasAt,
                      deviceCommands, deviceSettings, devExcluded);
            }
            // Keep the runtime state of devices already known
            if (oldDevices.containsKey(devId)) {
              Device foundDevice = oldDevices.get(devId);
              dev.updateState(foundDevice.getStateCode());
              dev.setValue(foundDevice.getValue());
            }
            // Checked before the access filter, so the flags reflect the whole file, not just what
            // the user sees.
            if (devCat.equals("ALARM")) {
              hasAlarm = true;
            } else {
              hasNonAlarm = true;
            }
            if (dev.isAccessibleBy(usr)) {
              devices.add(dev);
            }
          }
        } else {
          Log.p("Device subcategory unknown (" + devSubCat + "), device " + devId + " (" + devDesc
              + ") will be skipped!");
        }
      }
      Log.p("   ... loaded " + devices.size() + " devices");
      // All groups
      Map<String, String> oldGroups = new HashMap<>();
      if (!groups.isEmpty()) {
        for (Group d : groups) {
          oldGroups.put(d.getId(), d.getState());
        }
        groups.clear();
      }
      com.codename1.xml.Element groupsNode = root.getFirstChildByTagName("Groups");
      if (groupsNode != null) {
        Vector<com.codename1.xml.Element> groupNodes = groupsNode
            .getChildrenByTagName("Group");
        if (groupNodes != null) {
          for (com.codename1.xml.Element groupNode : groupNodes) {
            String groupId = groupNode.getAttribute(idKey);
            String grpDesc = groupNode.getAttribute(descKey);
            String grpIcon = getChildText(groupNode, "Icon");
            String grpColor = getChildText(groupNode, "Color");
            Set<String> devIds = new HashSet<>();
            String grpDevIds = getChildText(groupNode, "Devices");
            if (grpDevIds != null) {
              devIds = parseCommaSet(grpDevIds);
            }
            Group group =
                new Group(groupId, grpDesc, grpIcon, grpColor,
                    devIds);
            groups.add(group);
            if (oldGroups.containsKey(groupId)) {
              group.setState(oldGroups.get(groupId));
            }
          }
          Log.p("   ... loaded " + groups.size() + " groups");
        }
      }
      // All scenes
      Map<String, String> oldSceneStates = new HashMap<>();
      if (!scenes.isEmpty()) {
        for (Scene s : scenes) {
          oldSceneStates.put(s.getId(), s.getState());
        }
        scenes.clear();
      }
      com.codename1.xml.Element scenesNode = root.getFirstChildByTagName("Scenes");
      if (scenesNode != null) {
        Vector<com.codename1.xml.Element> sceneNodes = scenesNode
            .getChildrenByTagName("Scene");
        if (sceneNodes != null) {
          for (com.codename1.xml.Element sceneNode : sceneNodes) {
            String sceneId = sceneNode.getAttribute(idKey);
            String scenDesc = sceneNode.getAttribute(descKey);
            boolean scenLock = isFlagSet(sceneNode, lockKey);
            String triggerId =
                sceneNode.getAttribute("triggeredBy");
            LogType type = null;
            // Resolved against the log types parsed above; an unknown id leaves the scene with a
            // null type.
            if (triggerId != null) {
              type = getLogType(triggerId);
            }
            if (!isFlagSet(sceneNode, excludeKey)) {
              SceneSchedule schedule = null;
              com.codename1.xml.Element schedulesNode =
                  sceneNode.getFirstChildByTagName("Scheduling");
              // When Scheduling is present, it must contain Days. Each day name is upper-cased and
              // parsed by Weekday.parseDay; hour and minutes are passed on as text.
              if (schedulesNode != null) {
                String days = getChildText(schedulesNode, "Days");
                Set<String> dayNames = parseCommaSet(days);
                Set<Weekday> dayCodes = new HashSet<>();
                for (String d : dayNames) {
                  Weekday dayCode = Weekday.parseDay(d.toUpperCase());
                  dayCodes.add(dayCode);
                }
                String hour = getChildText(schedulesNode, "Hour");
                String min = getChildText(schedulesNode, "Minutes");
                schedule = new SceneSchedule(dayCodes, hour, min);
              }
              // Get steps for this scene
              List<SceneStep> steps =
                  new ArrayList<>();
              com.codename1.xml.Element stepsNode = sceneNode.getFirstChildByTagName("Steps");
              if (stepsNode != null) {
                Vector<com.codename1.xml.Element> stepNodes = stepsNode
                    .getChildrenByTagName("Step");
                // A missing value or delay attribute defaults to 0. Text that is not a decimal
                // number throws NumberFormatException and aborts the whole parse.
                for (com.codename1.xml.Element stepNode : stepNodes) {
                  String devId = stepNode.getAttribute("deviceId");
                  String comId = stepNode.getAttribute("commandId");
                  Integer value = 0;
                  if (stepNode.getAttribute("value") != null) {
                    value = Integer.parseInt(stepNode.getAttribute("value"), 10);
                  }
                  Integer delay = 0;
                  if (stepNode.getAttribute("delay") != null) {
                    delay = Integer.parseInt(stepNode.getAttribute("delay"), 10);
                  }
                  SceneStep step =
                      new SceneStep(devId, comId, delay, value);
                  steps.add(step);
                }
              }
              // Get areas for this scene
              Set<String> scAreas = new HashSet<>();
              String sceAreas = getChildText(sceneNode, "Areas");
              if (sceAreas != null) {
                scAreas = parseCharSet(sceAreas);
              }
              Scene scene =
                  new Scene(sceneId, scenDesc, scenLock,
                      schedule, steps, type, scAreas);
              // Scenes the user cannot access are dropped, and previous state is restored only
              // onto scenes that are kept.
              if (scene.canAccess(usr)) {
                scenes.add(scene);
                if (oldSceneStates.containsKey(sceneId)) {
                  scene.setState(oldSceneStates.get(sceneId));
                }
              }
            }
          }
          Log.p("   ... loaded " + scenes.size() + " scenes");
        }
      }
      systemSettings.clear();
      // All system settings
      com.codename1.xml.Element systemNode = root.getFirstChildByTagName("System");
      if (systemNode != null) {
        int sysCount = systemNode.getNumChildren();
        for (int i = 0; i < sysCount; i++) {
          com.codename1.xml.Element n = systemNode.getChildAt(i);
          systemSettings.put(n.getTagName(), n.getChildAt(0).getText());
        }
      }
      // With no Language setting, newLang is null, equalsIgnoreCase(null) is false, and
      // LANGUAGE_CHANGED is posted with null. The event is posted before Localizer is updated.
      String newLang = (String) systemSettings.get("Language");
      String curLang = Localizer.getLanguage();
      if (curLang == null || !curLang.equalsIgnoreCase(newLang)) {
        // User locale changed
        EventBus.getInstance().post(new BusEvent(this, BusEvent.LANGUAGE_CHANGED, newLang));
      }
      Localizer.setLanguage(newLang);
    } catch (Exception e) {
      Log.e(e);
      loaded = false;
      throw e;
    }
    loaded = true;
    // Only remote parses save the central, which carries the XML set above, so a local reparse
    // never rewrites the cache.
    if (connType == ConnectionType.REMOTE) {
      CentralManager.getInstance().saveCentral(central);
      Log.p("Saved configuration "
          + version + " on local cache");
    }
    Log.p("Parsing of " + connType + " configuration v. " + version + " completed in "
        + (System.currentTimeMillis() - begin) + "ms");
  }

  /**
   * Null when node is null, the child is missing, or childNode.getNumChildren() is 0.
   */
  private String getChildText(com.codename1.xml.Element node, String childName) {
    String val = null;
    if (node != null) {
      com.codename1.xml.Element childNode = node.getFirstChildByTagName(childName);
      if (childNode != null && childNode.getNumChildren() > 0) {
        val = childNode.getChildAt(0).getText();
      }
    }
    return val;
  }

  private Boolean getChildBoolean(com.codename1.xml.Element node, String childName) {
    Boolean val = null;
    if (node != null) {
      com.codename1.xml.Element childNode = node.getFirstChildByTagName(childName);
      if (childNode != null && childNode.getNumChildren() > 0) {
        String str = childNode.getChildAt(0).getText();
        if (str != null) {
          val = Boolean.parseBoolean(str);
        }
      }
    }
    return val;
  }

  /**
   * An absent attribute gives false; only "true", in any case, gives true.
   */
  private boolean isFlagSet(com.codename1.xml.Element node, String flag) {
    boolean excluded = false;
    if (node != null) {
      String exStr = node.getAttribute(flag);
      if (exStr != null) {
        excluded = exStr.equalsIgnoreCase("true");
      }
    }
    return excluded;
  }

  /**
   * Reads an attribute of node, not a child element. Text that does not parse prints a stack trace
   * and yields null, so the caller falls back to its running index.
   */
  private Integer getChildInteger(com.codename1.xml.Element node, String attribute) {
    Integer val = null;
    if (node != null) {
      String nodeVal = node.getAttribute(attribute);
      if (nodeVal != null) {
        try {
          val = Integer.parseInt(nodeVal, 10);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return val;
  }

  /**
   * Tokens are trimmed and duplicates collapse, and StringTokenizer skips empty tokens between
   * commas, so "R1, R2,,R1" gives {"R1","R2"}. The order is lost.
   */
  private Set<String> parseCommaSet(String commaList) {
    Set<String> set = new HashSet<>();
    StringTokenizer st = new StringTokenizer(commaList, ",");
    while (st.hasMoreTokens()) {
      String d = st.nextToken().trim();
      set.add(d);
    }
    return set;
  }

  /**
   * Every character except '-' becomes its own one-character string, so "1-3" gives {"1","3"} and
   * "" gives an empty set.
   */
  private Set<String> parseCharSet(String chars) {
    Set<String> set = new HashSet<>();
    String[] tokens = new String[chars.length()];
    for (int i = 0; i < tokens.length; i++) {
      char f = chars.charAt(i);
      if (f != '-') {
        tokens[i] = "" + f;
        set.add(tokens[i]);
      }
    }
    return set;
  }

  /**
   * Keeps order and duplicates but does not trim, so "A,,B" gives ["A","B"] while "A, B" gives
   * ["A"," B"].
   */
  private List<String> splitCommaList(String commaList) {
    List<String> set = new ArrayList<>();
    StringTokenizer st = new StringTokenizer(commaList, ",");
    while (st.hasMoreTokens()) {
      String d = st.nextToken();
      set.add(d);
    }
    return set;
  }

}
