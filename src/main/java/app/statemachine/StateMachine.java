package app.statemachine;

import com.codename1.p.aa;
import com.codename1.p.ap;
import com.codename1.p.b.a_2;
import com.codename1.p.d_2;
import com.codename1.p.g.i;
import com.codename1.p.i.d;
import com.codename1.p.i.e;
import com.codename1.p.k;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.q;
import com.codename1.p.v;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Base state machine for the GUI builder forms. Subclasses override the empty
 * callbacks to react to the forms "Home", "Splash", "Main" and "Navigation".
 */
public abstract class StateMachine extends e {
    
    /**
     * The two shown dispatchers set this before their hook and clear it after a matched name. Any
     * other name leaves it set until a later matched dispatch clears it.
     */
    private n currentForm;
    
     public StateMachine(d res, String resPath, boolean loadTheme) {
        createForm(res, resPath, loadTheme);
    }
    /**
     * beforeBuild runs first, then each component type name is mapped to its class before anything
     * is read from the resource.
     */
    public n createForm(d res, String resPath, boolean loadTheme){
        beforeBuild();
        e.a("Container", com.codename1.p.n.class);
        e.a("Form", v.class);
        e.a("Button", d_2.class);
        e.a("Label", aa.class);
        e.a("Tabs", ap.class);
        e.a("SpanButton", com.codename1.f.d.class);
        d curR = res;
        // With no resource given and a theme requested, the resource is read from resPath, and a
        // read failure is only printed and leaves curR null.
        if (loadTheme) {
            if (res == null) {
                try {
                    // A path ending in ".res" is read with d.d and warned about, while a path
                    // without it goes through d.c, which the warning ties to theme overlays.
                    if (resPath.endsWith(".res")) {
                        curR = d.d(resPath);
                        System.out.println("Warning: you should construct the state machine without the .res extension to allow theme overlays");
                    } else {
                        curR = d.c(resPath);
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            applyTheme(curR);
        }
        // With a resource, the main form is built by name and returned.
        if(curR != null) {
            c(resPath);
            a(curR);
            onResourcesLoaded(curR);
            return a(getMainFormName(), (k) null);
        } else {
            // Without a resource, the form is built from resPath, and the shown hook runs before
            // f.cg() while the started hook runs after it.
            v f = (v)b(resPath, getMainFormName());
            onResourcesLoaded(c());
            f(f);
            f.cg();
            g(f);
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
    protected void applyTheme(d curR){
        String[] themes = curR == null ? null : curR.c();
        if(themes != null && themes.length > 0){
            i.a().a(curR.h(themes[0]));
        }
    }
    
    protected void beforeBuild() {
    }
    
    protected void onResourcesLoaded(d res) {
    }
    public StateMachine(String resPath) {
        this(null, resPath, true);
    }
    /**
     * Back button
     * @return a component of type d_2 named NavBackButton from the UI
     */
    
    public d_2 getNavBackButton(){
        // This looks in the form from q.c().z() first and falls back to currentForm. That fallback
        // can only hit while currentForm is set by a shown dispatch, and the other getters without
        // a parent behave the same way.
        d_2 out = (d_2) a("NavBackButton", q.c().z());
        if(out == null && currentForm != null){
            out =  (d_2) a("NavBackButton", currentForm);
        }
        return out;
    }

    /**
     * Title
     * @return a component of type aa named Title from the UI
     */
    
    public aa getTitle(l parent){
        return (aa) a("Title", parent);
    }

    /**
     * Back button
     * @return a component of type d_2 named BackButton from the UI
     */
    
    public d_2 getBackButton(l parent){
        return (d_2) a("BackButton", parent);
    }

    /**
     * NavBackContainer
     * @return a component of type n named NavBackContainer from the UI
     */
    
    public n getNavBackContainer(){
        n out = (n) a("NavBackContainer", q.c().z());
        if(out == null && currentForm != null){
            out =  (n) a("NavBackContainer", currentForm);
        }
        return out;
    }

    /**
     * localRemoteFlag
     * @return a component of type aa named localRemoteFlag from the UI
     */
    
    public aa getLocalRemoteFlag(l parent){
        return (aa) a("localRemoteFlag", parent);
    }

    /**
     * localRemoteFlag
     * @return a component of type aa named localRemoteFlag from the UI
     */
    
    public aa getLocalRemoteFlag(){
        aa out = (aa) a("localRemoteFlag", q.c().z());
        if(out == null && currentForm != null){
            out =  (aa) a("localRemoteFlag", currentForm);
        }
        return out;
    }

    /**
     * BackContainer
     * @return a component of type n named BackContainer from the UI
     */
    
    public n getBackContainer(){
        n out = (n) a("BackContainer", q.c().z());
        if(out == null && currentForm != null){
            out =  (n) a("BackContainer", currentForm);
        }
        return out;
    }

    /**
     * Header
     * @return a component of type n named Header from the UI
     */
    
    public n getHeader(){
        n out = (n) a("Header", q.c().z());
        if(out == null && currentForm != null){
            out =  (n) a("Header", currentForm);
        }
        return out;
    }

    /**
     * NavHeader
     * @return a component of type n named NavHeader from the UI
     */
    
    public n getNavHeader(){
        n out = (n) a("NavHeader", q.c().z());
        if(out == null && currentForm != null){
            out =  (n) a("NavHeader", currentForm);
        }
        return out;
    }

    /**
     * NavCentralContainer
     * @return a component of type n named NavCentralContainer from the UI
     */
    
    public n getNavCentralContainer(l parent){
        return (n) a("NavCentralContainer", parent);
    }

    /**
     * Objects
     * @return a component of type n named Objects from the UI
     */
    
    public n getObjects(l parent){
        return (n) a("Objects", parent);
    }

    /**
     * Tabs
     * @return a component of type ap named Tabs from the UI
     */
    
    public ap getTabs(l parent){
        return (ap) a("Tabs", parent);
    }

    /**
     * Tabs
     * @return a component of type ap named Tabs from the UI
     */
    
    public ap getTabs(){
        ap out = (ap) a("Tabs", q.c().z());
        if(out == null && currentForm != null){
            out =  (ap) a("Tabs", currentForm);
        }
        return out;
    }

    /**
     * connectedUsers
     * @return a component of type aa named connectedUsers from the UI
     */
    
    public aa getConnectedUsers(l parent){
        return (aa) a("connectedUsers", parent);
    }

    /**
     * connectedUsers
     * @return a component of type aa named connectedUsers from the UI
     */
    
    public aa getConnectedUsers(){
        aa out = (aa) a("connectedUsers", q.c().z());
        if(out == null && currentForm != null){
            out =  (aa) a("connectedUsers", currentForm);
        }
        return out;
    }

    /**
     * Favoriti
     * @return a component of type n named Favoriti from the UI
     */
    
    public n getFavoriti(l parent){
        return (n) a("Favoriti", parent);
    }

    /**
     * Settings
     * @return a component of type n named Settings from the UI
     */
    
    public n getSettings(l parent){
        return (n) a("Settings", parent);
    }

    
    @Override
    protected void e(v f) {
        String name = f.bD();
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

        
    protected void onHomeEntered(v f) {
    }
    
    protected void onSplashEntered(v f) {
    }
    
    protected void onMainEntered(v f) {
    }
    
    protected void onNavigationEntered(v f) {
    }

        
    @Override
    protected void f(v f) {
        // Set before the hook, so getters without a parent can reach this form while it runs.
        currentForm = f;
        String name = f.bD();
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

        
    protected void onHomeShown(v f) {
    }
    
    protected void onSplashShown(v f) {
    }
    
    protected void onMainShown(v f) {
    }
    
    protected void onNavigationShown(v f) {
    }

        
    @Override
    protected void b(n n) {
        // Set before the hook, so getters without a parent can reach this container while it runs.
        currentForm = n;
        String name = n.bD();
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

        
    protected void onHomeContainerShown(n n) {
    }
    
    protected void onSplashContainerShown(n n) {
    }
    
    protected void onMainContainerShown(n n) {
    }
    
    protected void onNavigationContainerShown(n n) {
    }

        
    @Override
    protected void g(v f) {
        String name = f.bD();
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

        
    protected void onHomeStarted(v f) {
    }
    
    protected void onSplashStarted(v f) {
    }
    
    protected void onMainStarted(v f) {
    }
    
    protected void onNavigationStarted(v f) {
    }

        
    @Override
    protected void c(n n) {
        String name = n.bD();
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

        
    protected void onHomeContainerEntered(n n) {
    }
    
    protected void onSplashContainerEntered(n n) {
    }
    
    protected void onMainContainerEntered(n n) {
    }
    
    protected void onNavigationContainerEntered(n n) {
    }

        
    @Override
    protected void f(String command) {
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
    protected Hashtable b(v f) {
        // The base state is collected first, so the hook can add entries to the same table that is
        // returned.
        Hashtable h = super.b(f);
        String name = f.bD();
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

        
    protected void onHomeStateSaving(v f, Hashtable h) {
    }
    
    protected void onSplashStateSaving(v f, Hashtable h) {
    }
    
    protected void onMainStateSaving(v f, Hashtable h) {
    }
    
    protected void onNavigationStateSaving(v f, Hashtable h) {
    }

        
    @Override
    protected void a(v f, Hashtable h) {
        // The base restore runs first, so the hook sees the form already restored.
        super.a(f, h);
        String name = f.bD();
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

        
    protected void onHomeStateRestored(v f, Hashtable h) {
    }
    
    protected void onSplashStateRestored(v f, Hashtable h) {
    }
    
    protected void onMainStateRestored(v f, Hashtable h) {
    }
    
    protected void onNavigationStateRestored(v f, Hashtable h) {
    }

        
    /**
     * The root container's name picks the form and the component's name picks the hook. The first
     * match handles the press and returns, and anything else is ignored.
     */
    @Override
    protected void a(l cmp, a_2 sender) {
        n t = c(cmp);
        if(t != null){
            String cmpType = t.bD();
            n form = cmp.ar().y();
            // When cmp.ar().y() is non-null and not exactly of class n, its name is matched
            // instead of cmp's, so a subclass of n counts.
            if(form != null && form.getClass() != n.class){
                cmp = cmp.ar().y();
            }
            if(cmpType != null){
                if(cmpType.equals("Home")) {
                    if("SpanButtonDemo".equals(cmp.bD())) {
                        onSpanButtonDemoPressed(cmp, sender);
                        return;
                    }
                    
                    if("SpanButtonNewConf".equals(cmp.bD())) {
                        onSpanButtonNewConfPressed(cmp, sender);
                        return;
                    }
                }
                
                if(cmpType.equals("Main")) {
                    if("BackButton".equals(cmp.bD())) {
                        onMainBackPressed(cmp, sender);
                        return;
                    }
                }
                
                if(cmpType.equals("Navigation")) {
                    if("NavBackButton".equals(cmp.bD())) {
                        onNavigationBackPressed(cmp, sender);

                        return;
                    }
                }
            }
        }
    }

        
    protected void onSpanButtonDemoPressed(l cmp, a_2 sender) {
    }
    
    protected void onSpanButtonNewConfPressed(l cmp, a_2 sender) {
    }
    
    protected void onMainBackPressed(l cmp, a_2 sender) {
    }
    
    protected void onNavigationBackPressed(l cmp, a_2 sender) {
    }

}
