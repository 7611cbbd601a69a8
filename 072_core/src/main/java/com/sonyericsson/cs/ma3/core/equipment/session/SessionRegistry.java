package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma3.core.service.Service;

import java.util.List;

/**
 * Used to access the sessions/communication channels to the active device units.
 */
public interface SessionRegistry {
    DeviceUnitSession get(DeviceUnit unit);

    List<DeviceUnitSession> getAll();

    boolean isExecutingService(Service service);
}
