package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;

import java.util.List;

/**
 * Spec for a SessionManager.
 *
 */
public interface SessionManager {

    /**
     * Get managed sessions.
     * @return list of sessions
     */
    public List<DeviceUnitSession> getSessions();

    /**
     * Check if a service is supported by this SessionManager.
     * @param service the service to check
     * @return true if supports, false otherwise
     */
    public boolean supportsService(final ServiceRecord service);

    /**
     * Get a session related to a DeviceUnit.
     * @param unit the unit
     * @return the session
     */
    public DeviceUnitSession getSession(final DeviceUnit unit);
}
