/*
 * Answers SessionManager queries by reading the controllers map shared with DeviceSessionListener,
 * which is the one that adds and removes its entries. Each session comes from a controller through
 * getDeviceUnitSessionImpl, so results reflect the map at the moment of the call.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A very simple implementation that just provides access to a map of controllers
 */
class DeviceUnitSessionRegistry implements SessionManager {

    private final Map<DeviceUnit, DeviceUnitLifeCycleController> controllers;

    DeviceUnitSessionRegistry(Map<DeviceUnit, DeviceUnitLifeCycleController> controllers) {
        // The map is stored as given, not copied.
        this.controllers = controllers;
    }

    @Override
    public DeviceUnitSession getSession(DeviceUnit device) {
        DeviceUnitLifeCycleController controller = controllers.get(device);
        if (controller != null) {
            return controller.getDeviceUnitSessionImpl();
        }
        return null;
    }

    @Override
    public List<DeviceUnitSession> getSessions() {
        // A new list is built on each call, so callers can change it without affecting the map.
        List<DeviceUnitSession> list = new LinkedList<DeviceUnitSession>();
        for (DeviceUnitLifeCycleController controller : controllers.values()) {
            list.add(controller.getDeviceUnitSessionImpl());
        }
        return list;
    }

    @Override
    public boolean supportsService(ServiceRecord service) {
        // Returns true as soon as one session in a synchronizing, synchronized or running state
        // has a service whose id equals the given one; sessions in other states are skipped, and
        // an empty registry gives false.
        List<DeviceUnitSession> sessions = getSessions();
        for (DeviceUnitSession session : sessions) {
            switch (session.getState()) {
            case SYNCHRONIZING_SERVICE:
            case SERVICE_SYNCHRONIZED:
            case RUNNING_SERVICE:
                if (session.getService().getId().equals(service.getId())) {
                    return true;
                }
                break;
            default:
                // do nothing
            }
        }
        return false;
    }
}
