package it.nice.hs3.central;

import it.nice.hs3.event.AlarmEvent;

/**
 * Device context: triplet of (device, session, handler).
 */
public class DeviceContext {
    
    /**
     * Groups a device with its session and handler; none of them can be replaced after
     * construction.
     */
    Device device;
    LogType session;
    AlarmEvent handler;
    
    public DeviceContext(Device dev, LogType session, AlarmEvent handler) {
        this.device = dev;
        this.session = session;
        this.handler = handler;
    }

    public Device getDevice() {
        return device;
    }

    public AlarmEvent getHandler() {
        return handler;
    }

}
