/*
 * Wraps the given device contexts into a single ScreenSpec item of type DeviceCameraLog and hands
 * a model holding that item to an ObjectListPanel that fills the center.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Container;

import it.nice.hs3.central.DeviceContext;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.ui.edit.ObjectListPanel;

import java.util.List;

public class DeviceCameraLogForm extends Container {
    
    ObjectListPanel logList;
    
    
    public DeviceCameraLogForm(List<DeviceContext> deviceContexts) {
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        
        // The List is used only to obtain a model holding the one ScreenSpec.
        com.codename1.ui.List deviceContextList = new com.codename1.ui.List<>();
        deviceContextList.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceCameraLog, deviceContexts));
        
        logList = new ObjectListPanel(deviceContextList.getModel(), false);
        addComponent("Center", logList);
        
        // Forces a revalidation so the panel is laid out right away.
        forceRevalidate();
    }
    
}
