package it.nice.hs3.central;

import java.util.Set;

/**
 * A lightweight object representing the currently logged in user
 * and its access profile. It contains the list of allowed zones.
 */
public class UserProfile {
        
    String username;
    UserRole role;
    Set<String> allowedIds;
    
    public String getUsername() {
        return username;
    }
    
    public UserRole getRole() {
        return role;
    }
    
    /**
     * The allowed id set is kept as given; a null set grants access to no id.
     */
    public UserProfile(String username, Set<String> allowedIds, UserRole role) {
        this.username = username;
        this.role = role;
        this.allowedIds = allowedIds;
    }
        
    public boolean hasAccessTo(String id) {
        return allowedIds != null && allowedIds.contains(id);
    }
    
    public boolean isPowerUser() {
        return role != null && role == UserRole.POWERUSER;
    }
    
    /**
     * Calculate the arm state code to be used for this user with this central.
     * Rules:
     * - central state S00121 is returned unchanged
     * - central state S00120, or no allowed zone disarmed => S00120
     * - all allowed zones found are disarmed => S00121
     * - in all other cases => S00122
     * When an allowed zone is arming, S00120 becomes F00120 and S00122 becomes F00122.
     * @param centralState the current central state code
     * @param zones the list of central zones (including the ones not allowed to the user)
     * @return the arm state code to be used
     */
    public String computeArmState(String centralState, Set<Zone> zones) {
        // Set when any zone the user may access is arming; it turns S00120 into F00120 and S00122
        // into F00122, but never changes S00121.
        boolean partial = false;
        
        // particular cases first
        if (centralState.equals("S00121")) {
            return "S00121";
        }
        
        // any allowed zone currently arming?
        for (Zone zone : zones) {
            if (hasAccessTo(zone.getId()) && zone.isArming()) {
                partial = true;
            }
        }

        if (centralState.equals("S00120")) {
            return partial ? "F00120" : "S00120";
        }

        boolean noneDisarmed = true;
        // Allowed ids with no matching zone are ignored; if no allowed zone is found at all, the
        // result is S00120 or F00120.
        if (allowedIds == null) {
            return "S00120";
        }
        for (String zid : allowedIds) {
            Zone zone = findZoneById(zones, zid);
            if (zone != null && zone.isDisarmed()) {
                noneDisarmed = false;
                break;
            }
        }
        
        if (noneDisarmed) {
            return partial ? "F00120" : "S00120";
        }
        
        // Reached only when at least one allowed zone is disarmed. For example, one allowed zone
        // disarmed and one armed gives S00122.
        boolean allDisarmed = true;
        for (String zid : allowedIds) {
            Zone zone = findZoneById(zones, zid);
            if (zone != null && !zone.isDisarmed()) {
                allDisarmed = false;
                break;
            }
        }
        
        if (allDisarmed) {
            return "S00121";
        }
        
        return partial ? "F00122" : "S00122";
    }

    /**
     * Linear scan by exact id; null when absent, so callers skip unknown ids.
     */
    private Zone findZoneById(Set<Zone> zones, String zid) {
        for (Zone zone : zones) {
            if (zone.getId().equals(zid)) {
                return zone;
            }
        }
        return null;
    }

}
