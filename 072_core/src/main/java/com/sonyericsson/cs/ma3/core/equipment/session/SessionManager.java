/*
 * Lists the known device units and lets SessionListener callbacks be added and removed.
 */
package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnit;

import java.util.List;

public interface SessionManager {
    List<DeviceUnit> getDeviceUnits();

    void addListener(SessionListener sessionListener);

    void removeListener(SessionListener sessionListener);
}
