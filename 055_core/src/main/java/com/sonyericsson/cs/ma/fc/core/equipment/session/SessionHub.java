package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;

import java.util.List;

/**
 * Session Hub. Holds device units and notifies session listeners.
 */
public interface SessionHub {

    /**
     * Add a listener.
     * @param listener the listener
     */
    public void addListener(SessionListener listener);

    /**
     * Remove a listener.
     * @param listener the listener
     */
    public void removeListener(SessionListener listener);

    /**
     * Get list of device units.
     * 
     * @return list of device units
     */
    public List<DeviceUnit> getDeviceUnits();

}
