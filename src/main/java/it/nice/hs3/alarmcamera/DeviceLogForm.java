package it.nice.hs3.alarmcamera;

import com.codename1.p.ab;
import com.codename1.p.n;

import it.nice.hs3.central.LogEntry;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.ui.edit.ObjectListPanel;

import java.util.List;

/**
 * Shows the given notifications through a ScreenSpec of type DeviceLog.
 */
public class DeviceLogForm extends n {
    
    ObjectListPanel logList;
    
    public DeviceLogForm(List<LogEntry> notificationList) {
        a(new com.codename1.p.e.a_2());
        
        
        
        ab logDataList = new ab<>();
        logDataList.d(new ScreenSpec(ScreenSpec.ScreenType.DeviceLog, notificationList));
        
        logList = new ObjectListPanel(logDataList.J(), false);
        a("Center", logList);
        
        M();
    }
    
}
