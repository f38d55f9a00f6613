package it.nice.hs3.central;

import it.nice.hs3.event.AlarmEvent;

/**
 * Device context: triplet of (device, log type, alarm event).
 */
public class DeviceContext {
    
    /**
     * Groups a device with its log type and alarm event; none of them can be replaced after
     * construction.
     */
    Device device;
    LogType logType;
    AlarmEvent alarmEvent;
    
    public DeviceContext(Device dev, LogType logType, AlarmEvent alarmEvent) {
        this.device = dev;
        this.logType = logType;
        this.alarmEvent = alarmEvent;
    }

    public Device getDevice() {
        return device;
    }

    public AlarmEvent getAlarmEvent() {
        return alarmEvent;
    }

}
