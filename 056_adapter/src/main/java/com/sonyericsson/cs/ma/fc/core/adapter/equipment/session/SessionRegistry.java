package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.BaseConnector;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorLocation;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.support.DeviceEquipment;
import com.sonyericsson.cs.ma.fc.core.adapter.worker.RunnableExecutor;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSessionState;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionListener;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The SessionRegistry handles {@link EquipmentSession}s and notifies {@link SessionListener}s
 * for each action.
 */
 public class SessionRegistry implements SessionHub {

    /** The callback executor. */
    private final RunnableExecutor callback;

    /** The equipments.  */
    private final List<DeviceUnit> equipments;

    /** The listeners. */
    private final Vector<SessionListener> listeners;

    /**
     * Map of device entity to device session. Key: device, Value: Session
     */
    private final Map<Device, EquipmentSession> sessionsByDevice =
            new HashMap<Device, EquipmentSession>();

    /**
     * Instantiates a new Session Registry.
     *
     * @param callback the callback executor
     */
    public SessionRegistry(RunnableExecutor callback) {
        this.equipments = new Vector<DeviceUnit>();
        this.listeners = new Vector<SessionListener>();
        this.callback = callback;
    }

    @Override
    public synchronized void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<DeviceUnit> getDeviceUnits() {
        return equipments;
    }

    public EquipmentSession getSession(Device device) {
        return sessionsByDevice.get(device);
    }

    /**
     * Adds the equipment.
     *
     * @param session     the equipment session
     * @param connector the bound connector location
     * @param connectorLocation the connector
     */
    public void addDeviceUnit(EquipmentSession session, ConnectorLocation connector,
            BaseConnector connectorLocation) {
        DeviceEquipment equipment = session.getUnit();
        sessionsByDevice.put(equipment.getDevice(), session);
        connector.setBinding(equipment);
        equipments.add(equipment);

        notifyListeners(new DeviceUnitEvent(ConnectedSessionState.DEVICE_UNIT_ADDED, session,
                connector, connectorLocation));
    }

    /**
     * Removes the equipment.
     *
     * @param session     the equipment session
     * @param connector the connector location
     * @param connectorLocation the connector
     */
    public void removeDeviceUnit(EquipmentSession session, ConnectorLocation connector,
            BaseConnector connectorLocation) {
        connector.setBinding(null);
        sessionsByDevice.remove(session.getDeviceEntity());
        equipments.remove(session.getUnit());
        notifyListeners(new DeviceUnitEvent(ConnectedSessionState.DEVICE_UNIT_REMOVED,
                session, connector, connectorLocation));
    }

    /**
     * Notify listeners.
     *
     * @param event the event
     */
    void notifyListeners(ConnectedSession event) {
        if (callback != null) {
            Vector listenerClone;
            synchronized (this) {
                listenerClone = (Vector) listeners.clone();
            }
            ListenerNotifier listenerNotifier =
                    new ListenerNotifier(this, listenerClone, event);
            callback.execute(listenerNotifier);
        }
    }
}
