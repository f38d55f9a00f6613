/*
 * Wraps the given log entries into a single ScreenSpec item of type DeviceLog and hands a model
 * holding that item to an ObjectListPanel that fills the center.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Container;

import it.nice.hs3.central.LogEntry;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.ui.edit.ObjectListPanel;

import java.util.List;

public class DeviceLogForm extends Container {
    
    ObjectListPanel logList;
    
    public DeviceLogForm(List<LogEntry> notificationList) {
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        
        
        
        // The whole entry list becomes one model item, not one item per entry.
        com.codename1.ui.List logDataList = new com.codename1.ui.List<>();
        logDataList.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceLog, notificationList));
        
        logList = new ObjectListPanel(logDataList.getModel(), false);
        addComponent("Center", logList);
        
        // Forces a revalidation so the panel is laid out right away.
        forceRevalidate();
    }
    
}
