package it.nice.hs3.central;

import java.util.List;
import java.util.Set;

/**
 * hasScene is true exactly when scene is non-null. Getters return the stored collections
 * themselves, not copies.
 */
public class Scene {
  String id, title, label;
  boolean visible;
  Room scene;
  List<SceneStep> actions;
  LogType settings;
  Set<String> permissions;
  
  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }
  
  public boolean isVisible() {
    return visible;
  }
  
  public boolean hasScene() {
    return scene!=null;
  }

  public Room getScene() {
    return scene;
  }
  
  public List<SceneStep> getActions() {
    return actions;
  }

  public LogType getSettings() {
    return settings;
  }
  
  public String getLabel() {
    return label;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }

  public void setLabel(String label) {
    this.label = label;
  }
  
  public void setScene(Room r) {
    this.scene = r;
  }

  public void setActions(List<SceneStep> actions) {
    this.actions = actions;
  }

  public void setSettings(LogType settings) {
    this.settings = settings;
  }


  public Scene(String id, String title, boolean visible, Room scene, List<SceneStep> actions, LogType settings, Set<String> permissions) {
    this.id = id;
    this.title = title;
    this.visible = visible;
    this.scene = scene;
    this.actions = actions;
    this.settings = settings;
    this.permissions = permissions;
  }
  
  /**
   * A null profile is denied, and POWERUSER and INST always pass. A device with null or empty
   * permissions is open to everyone else.
   */
  public boolean canAccess(UserProfile userProfile) {
    if(userProfile==null) return false;
    if((userProfile.getRole()==UserRole.POWERUSER)||(userProfile.getRole()==UserRole.INST)) return true;

    if((permissions==null)||(permissions.isEmpty())) return true;
    
    // every required permission must be granted
    for(String perm : permissions) {
      if(!userProfile.hasAccessTo(perm)) return false;
    }
    
    return true;
  }
}
