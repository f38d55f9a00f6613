package app.statemachine;

import com.codename1.ui.Label;
import com.codename1.ui.Tabs;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.Button;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;
import com.codename1.ui.util.UIBuilder;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Base state machine for the GUI builder forms. Subclasses override the empty
 * callbacks to react to the forms "Home", "Splash", "Main" and "Navigation".
 */
public abstract class StateMachine extends UIBuilder {
    
    /**
     * The two shown dispatchers set this before their hook and clear it after a matched name. Any
     * other name leaves it set until a later matched dispatch clears it.
     */
    private Container currentForm;
    
     public StateMachine(Resources res, String resPath, boolean loadTheme) {
        createForm(res, resPath, loadTheme);
    }
    /**
     * beforeBuild runs first, then each component type name is mapped to its class before anything
     * is read from the resource.
     */
    public Container createForm(Resources res, String resPath, boolean loadTheme){
        beforeBuild();
        UIBuilder.registerCustomComponent("Container", com.codename1.ui.Container.class);
        UIBuilder.registerCustomComponent("Form", Form.class);
        UIBuilder.registerCustomComponent("Button", Button.class);
        UIBuilder.registerCustomComponent("Label", Label.class);
        UIBuilder.registerCustomComponent("Tabs", Tabs.class);
        UIBuilder.registerCustomComponent("SpanButton", com.codename1.components.SpanButton.class);
        Resources curR = res;
        // With no resource given and a theme requested, the resource is read from resPath, and a
        // read failure is only printed and leaves curR null.
        if (loadTheme) {
            if (res == null) {
                try {
                    // A path ending in ".res" is read with Resources.open and warned about, while a path
                    // without it goes through Resources.openLayered, which the warning ties to theme overlays.
                    if (resPath.endsWith(".res")) {
                        curR = Resources.open(resPath);
                        System.out.println("Warning: you should construct the state machine without the .res extension to allow theme overlays");
                    } else {
                        curR = Resources.openLayered(resPath);
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            applyTheme(curR);
        }
        // With a resource, the main form is built by name and returned.
        if(curR != null) {
            setResourceFilePath(resPath);
            setResourceFile(curR);
            onResourcesLoaded(curR);
            return showForm(getMainFormName(), (Command) null);
        } else {
            // Without a resource, the form is built from resPath, and the shown hook runs before
            // f.show() while the started hook runs after it.
            Form f = (Form)createContainer(resPath, getMainFormName());
            onResourcesLoaded(fetchResourceFile());
            beforeShow(f);
            f.show();
            postShow(f);
            return f;
        }
    }
    
    /**
     * This is the name of the first form built, so override it to start from another form.
     */
    protected String getMainFormName(){
        return "Main";
    }
    
    /**
     * Only the first theme in the resource is applied, and a missing resource or a resource with no
     * themes changes nothing.
     */
    protected void applyTheme(Resources curR){
        String[] themes = curR == null ? null : curR.getThemeResourceNames();
        if(themes != null && themes.length > 0){
            UIManager.getInstance().setThemeProps(curR.getTheme(themes[0]));
        }
    }
    
    protected void beforeBuild() {
    }
    
    protected void onResourcesLoaded(Resources res) {
    }
    public StateMachine(String resPath) {
        this(null, resPath, true);
    }
    /**
     * Back button
     * @return a component of type Button named NavBackButton from the UI
     */
    
    public Button getNavBackButton(){
        // This looks in the form from Display.getInstance().getCurrent() first and falls back to currentForm. That fallback
        // can only hit while currentForm is set by a shown dispatch, and the other getters without
        // a parent behave the same way.
        Button out = (Button) findByName("NavBackButton", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Button) findByName("NavBackButton", currentForm);
        }
        return out;
    }

    /**
     * Title
     * @return a component of type Label named Title from the UI
     */
    
    public Label getTitle(Component parent){
        return (Label) findByName("Title", parent);
    }

    /**
     * Back button
     * @return a component of type Button named BackButton from the UI
     */
    
    public Button getBackButton(Component parent){
        return (Button) findByName("BackButton", parent);
    }

    /**
     * NavBackContainer
     * @return a component of type Container named NavBackContainer from the UI
     */
    
    public Container getNavBackContainer(){
        Container out = (Container) findByName("NavBackContainer", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Container) findByName("NavBackContainer", currentForm);
        }
        return out;
    }

    /**
     * localRemoteFlag
     * @return a component of type Label named localRemoteFlag from the UI
     */
    
    public Label getLocalRemoteFlag(Component parent){
        return (Label) findByName("localRemoteFlag", parent);
    }

    /**
     * localRemoteFlag
     * @return a component of type Label named localRemoteFlag from the UI
     */
    
    public Label getLocalRemoteFlag(){
        Label out = (Label) findByName("localRemoteFlag", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Label) findByName("localRemoteFlag", currentForm);
        }
        return out;
    }

    /**
     * BackContainer
     * @return a component of type Container named BackContainer from the UI
     */
    
    public Container getBackContainer(){
        Container out = (Container) findByName("BackContainer", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Container) findByName("BackContainer", currentForm);
        }
        return out;
    }

    /**
     * Header
     * @return a component of type Container named Header from the UI
     */
    
    public Container getHeader(){
        Container out = (Container) findByName("Header", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Container) findByName("Header", currentForm);
        }
        return out;
    }

    /**
     * NavHeader
     * @return a component of type Container named NavHeader from the UI
     */
    
    public Container getNavHeader(){
        Container out = (Container) findByName("NavHeader", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Container) findByName("NavHeader", currentForm);
        }
        return out;
    }

    /**
     * NavCentralContainer
     * @return a component of type Container named NavCentralContainer from the UI
     */
    
    public Container getNavCentralContainer(Component parent){
        return (Container) findByName("NavCentralContainer", parent);
    }

    /**
     * Objects
     * @return a component of type Container named Objects from the UI
     */
    
    public Container getObjects(Component parent){
        return (Container) findByName("Objects", parent);
    }

    /**
     * Tabs
     * @return a component of type Tabs named Tabs from the UI
     */
    
    public Tabs getTabs(Component parent){
        return (Tabs) findByName("Tabs", parent);
    }

    /**
     * Tabs
     * @return a component of type Tabs named Tabs from the UI
     */
    
    public Tabs getTabs(){
        Tabs out = (Tabs) findByName("Tabs", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Tabs) findByName("Tabs", currentForm);
        }
        return out;
    }

    /**
     * connectedUsers
     * @return a component of type Label named connectedUsers from the UI
     */
    
    public Label getConnectedUsers(Component parent){
        return (Label) findByName("connectedUsers", parent);
    }

    /**
     * connectedUsers
     * @return a component of type Label named connectedUsers from the UI
     */
    
    public Label getConnectedUsers(){
        Label out = (Label) findByName("connectedUsers", Display.getInstance().getCurrent());
        if(out == null && currentForm != null){
            out =  (Label) findByName("connectedUsers", currentForm);
        }
        return out;
    }

    /**
     * Favoriti
     * @return a component of type Container named Favoriti from the UI
     */
    
    public Container getFavoriti(Component parent){
        return (Container) findByName("Favoriti", parent);
    }

    /**
     * Settings
     * @return a component of type Container named Settings from the UI
     */
    
    public Container getSettings(Component parent){
        return (Container) findByName("Settings", parent);
    }

    
    @Override
    protected void exitForm(Form f) {
        String name = f.getName();
        if("Home".equals(name)) {
            onHomeEntered(f);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashEntered(f);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainEntered(f);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationEntered(f);
            currentForm = null;
        }
    }

        
    protected void onHomeEntered(Form f) {
    }
    
    protected void onSplashEntered(Form f) {
    }
    
    protected void onMainEntered(Form f) {
    }
    
    protected void onNavigationEntered(Form f) {
    }

        
    @Override
    protected void beforeShow(Form f) {
        // Set before the hook, so getters without a parent can reach this form while it runs.
        currentForm = f;
        String name = f.getName();
        if("Home".equals(name)) {
            onHomeShown(f);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashShown(f);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainShown(f);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationShown(f);
            currentForm = null;
        }
    }

        
    protected void onHomeShown(Form f) {
    }
    
    protected void onSplashShown(Form f) {
    }
    
    protected void onMainShown(Form f) {
    }
    
    protected void onNavigationShown(Form f) {
    }

        
    @Override
    protected void beforeShowContainer(Container n) {
        // Set before the hook, so getters without a parent can reach this container while it runs.
        currentForm = n;
        String name = n.getName();
        if("Home".equals(name)) {
            onHomeContainerShown(n);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashContainerShown(n);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainContainerShown(n);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationContainerShown(n);
            currentForm = null;
        }
    }

        
    protected void onHomeContainerShown(Container n) {
    }
    
    protected void onSplashContainerShown(Container n) {
    }
    
    protected void onMainContainerShown(Container n) {
    }
    
    protected void onNavigationContainerShown(Container n) {
    }

        
    @Override
    protected void postShow(Form f) {
        String name = f.getName();
        if("Home".equals(name)) {
            onHomeStarted(f);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashStarted(f);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainStarted(f);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationStarted(f);
            currentForm = null;
        }
    }

        
    protected void onHomeStarted(Form f) {
    }
    
    protected void onSplashStarted(Form f) {
    }
    
    protected void onMainStarted(Form f) {
    }
    
    protected void onNavigationStarted(Form f) {
    }

        
    @Override
    protected void postShowContainer(Container n) {
        String name = n.getName();
        if("Home".equals(name)) {
            onHomeContainerEntered(n);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashContainerEntered(n);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainContainerEntered(n);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationContainerEntered(n);
            currentForm = null;
        }
    }

        
    protected void onHomeContainerEntered(Container n) {
    }
    
    protected void onSplashContainerEntered(Container n) {
    }
    
    protected void onMainContainerEntered(Container n) {
    }
    
    protected void onNavigationContainerEntered(Container n) {
    }

        
    @Override
    protected void onCreateRoot(String command) {
        if("Home".equals(command)) {
            onHomeSelected();
            currentForm = null;
        } else if("Splash".equals(command)) {
            onSplashSelected();
            currentForm = null;
        } else if("Main".equals(command)) {
            onMainSelected();
            currentForm = null;
        } else if("Navigation".equals(command)) {
            onNavigationSelected();
            currentForm = null;
        }
    }

        
    protected void onHomeSelected() {
    }
    
    protected void onSplashSelected() {
    }
    
    protected void onMainSelected() {
    }
    
    protected void onNavigationSelected() {
    }

        
    @Override
    protected Hashtable getFormState(Form f) {
        // The base state is collected first, so the hook can add entries to the same table that is
        // returned.
        Hashtable h = super.getFormState(f);
        String name = f.getName();
        if("Home".equals(name)) {
            onHomeStateSaving(f, h);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashStateSaving(f, h);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainStateSaving(f, h);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationStateSaving(f, h);
            currentForm = null;
        }
        return h;
    }

        
    protected void onHomeStateSaving(Form f, Hashtable h) {
    }
    
    protected void onSplashStateSaving(Form f, Hashtable h) {
    }
    
    protected void onMainStateSaving(Form f, Hashtable h) {
    }
    
    protected void onNavigationStateSaving(Form f, Hashtable h) {
    }

        
    @Override
    protected void setFormState(Form f, Hashtable h) {
        // The base restore runs first, so the hook sees the form already restored.
        super.setFormState(f, h);
        String name = f.getName();
        if("Home".equals(name)) {
            onHomeStateRestored(f, h);
            currentForm = null;
        } else if("Splash".equals(name)) {
            onSplashStateRestored(f, h);
            currentForm = null;
        } else if("Main".equals(name)) {
            onMainStateRestored(f, h);
            currentForm = null;
        } else if("Navigation".equals(name)) {
            onNavigationStateRestored(f, h);
            currentForm = null;
        }
    }

        
    protected void onHomeStateRestored(Form f, Hashtable h) {
    }
    
    protected void onSplashStateRestored(Form f, Hashtable h) {
    }
    
    protected void onMainStateRestored(Form f, Hashtable h) {
    }
    
    protected void onNavigationStateRestored(Form f, Hashtable h) {
    }

        
    /**
     * The root container's name picks the form and the component's name picks the hook. The first
     * match handles the press and returns, and anything else is ignored.
     */
    @Override
    protected void handleComponentAction(Component cmp, ActionEvent sender) {
        Container t = getRootAncestor(cmp);
        if(t != null){
            String cmpType = t.getName();
            Container form = cmp.getParent().getLeadParent();
            // When cmp.getParent().getLeadParent() is non-null and not exactly of class Container, its name is matched
            // instead of cmp's, so a subclass of Container counts.
            if(form != null && form.getClass() != Container.class){
                cmp = cmp.getParent().getLeadParent();
            }
            if(cmpType != null){
                if(cmpType.equals("Home")) {
                    if("SpanButtonDemo".equals(cmp.getName())) {
                        onSpanButtonDemoPressed(cmp, sender);
                        return;
                    }
                    
                    if("SpanButtonNewConf".equals(cmp.getName())) {
                        onSpanButtonNewConfPressed(cmp, sender);
                        return;
                    }
                }
                
                if(cmpType.equals("Main")) {
                    if("BackButton".equals(cmp.getName())) {
                        onMainBackPressed(cmp, sender);
                        return;
                    }
                }
                
                if(cmpType.equals("Navigation")) {
                    if("NavBackButton".equals(cmp.getName())) {
                        onNavigationBackPressed(cmp, sender);

                        return;
                    }
                }
            }
        }
    }

        
    protected void onSpanButtonDemoPressed(Component cmp, ActionEvent sender) {
    }
    
    protected void onSpanButtonNewConfPressed(Component cmp, ActionEvent sender) {
    }
    
    protected void onMainBackPressed(Component cmp, ActionEvent sender) {
    }
    
    protected void onNavigationBackPressed(Component cmp, ActionEvent sender) {
    }

}
