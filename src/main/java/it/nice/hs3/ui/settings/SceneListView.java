/*
 * Lists the configured scenes under a title panel, with a synthetic "add scene" entry first. The
 * scenes are read once from SystemConfiguration in the constructor, and the list is not rebuilt
 * afterwards.
 */
package it.nice.hs3.ui.settings;

import com.codename1.ui.Container;

import it.nice.hs3.central.Scene;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.util.Localizer;

import java.util.ArrayList;
import java.util.List;

public class SceneListView extends Container {
    private ItemList sceneList;

    public SceneListView() {
        super.setLayout(new com.codename1.ui.layouts.BorderLayout());
        ObjectPanel panel = new ObjectPanel(null, "scenari.png", false);
        // Unlike the other settings views, this title is literal text rather than a translated
        // key.
        panel.setTitle("Gestione Scenari");
        panel.setFunctionVisible(Boolean.FALSE);
        panel.setEditVisible(false);
        super.addComponent("North", panel);
        List<Object> items = new ArrayList<Object>();
        // A placeholder Scene with an empty id and null details stands for the add action at index
        // 0.
        items.add(new Scene("", Localizer.translate("LBL_ADD_SCENE"), false, null, null, null, null));
        items.addAll(SystemConfiguration.getInstance().getScenes());
        sceneList = new ItemList(items, new ListElementContainer(true));
        super.addComponent("Center", sceneList);
    }

}
