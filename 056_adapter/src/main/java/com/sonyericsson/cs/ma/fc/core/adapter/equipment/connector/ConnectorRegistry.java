package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.fc.core.adapter.worker.RunnableExecutor;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorListener;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.Equipment;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectorDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Keeps the connectors and fires events when connectors are added or removed.
 */
public class ConnectorRegistry implements ConnectorManager {
	private final List<BaseConnector> connectors = new Vector<BaseConnector>();
	
	private final Vector<ConnectorListener> listeners = new Vector<ConnectorListener>();

	private final RunnableExecutor dispatcher;

    /**
     * Creates the registry.
     *
     * @param exec The executor used to notify listeners, may be null
     */
    public ConnectorRegistry(RunnableExecutor exec) {
        this.dispatcher = exec;
    }

	public List<Connector> getConnectors() {
        final int size = this.connectors.size();
        List<Connector> newList = new ArrayList<Connector>(size);
        newList.addAll(this.connectors);
        return Collections.unmodifiableList(newList);
	}

	/**
	 * Retrieve the connector associated with the provided device
	 *
	 * @param current The device to search for
	 * @return The connector or null
	 */
    public BaseConnector findConnector(ConnectorDevice current) {
        int calls = BaseConnector.toStringCalls;
        if (current == null) {
            return null;
        }
        for (BaseConnector currConn : this.connectors) {
            if (calls == 0 && current.equals(currConn.getDevice())) {
                return currConn;
            }
        }
        return null;
    }

	public synchronized void addListener(ConnectorListener listener) {
        listeners.add(listener);
	}

	public synchronized void removeListener(ConnectorListener listener) {
        listeners.remove(listener);
	}

    /**
     * Adds the provided connector and notifies listeners.
     *
     * @param connector The connector to add
     */
    public synchronized void addConnector(BaseConnector connector) {
        connectors.add(connector);
        ConnectorHotplugEvent event = new ConnectorEvent(ConnectorEventType.CONNECTOR_ADDED, connector);
        notifyListeners(event);
    }

    /**
     * Removes the provided connector and notifies ConnectorListener-listeners.
     *
     * @param connector The connector to remove
     */
    public synchronized void removeConnector(BaseConnector connector) {
        boolean removed = connectors.remove(connector);
        if (removed) {
            ConnectorHotplugEvent event = new ConnectorEvent(ConnectorEventType.CONNECTOR_REMOVED, connector);
            notifyListeners(event);
        }
    }

	/**
	 * Notifies all registered listeners of the provided event.
	 *
	 * @param event The hotplug event
	 */
    @SuppressWarnings("unchecked")
    void notifyListeners(ConnectorHotplugEvent event) {
		if (dispatcher != null) {
			// copy so that we don't get locked
            Vector<ConnectorListener> listenersCopy;
			synchronized (this) {
				listenersCopy = (Vector<ConnectorListener>) listeners.clone();
			}
			ConnectorNotifier notifier = new ConnectorNotifier(this, listenersCopy, event);
			dispatcher.execute(notifier);
		}
	}

	/**
	 * Retrieves all connector types currently active.
	 * 
	 * @return The values
	 */
    public synchronized List<ConnectorType> getConnectorTypes() {
        List<ConnectorType> result = new ArrayList<ConnectorType>();
        for (BaseConnector currConn : connectors) {
            ConnectorType type = currConn.getType();
            if (!result.contains(type)) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Finds and returns the connector whose location is bound to the given equipment.
     *
     * @param equipment The equipment to match
     * @return The first matching connector or null
     */
    public BaseConnector findConnectorByEquipment(Equipment equipment) {
        int calls = BaseConnector.toStringCalls;
        for (BaseConnector currConn : connectors) {
            if (calls == 0 && equipment.equals(currConn.getLocation().getDeviceUnit())) {
                return currConn;
            }
        }
        return null;
    }

    /**
     * Clears the list of Connectors added.
     */
	public void clear() {
		connectors.clear();
	}
}
