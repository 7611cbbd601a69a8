package com.sonyericsson.cs.ma3.client.emma.ui.model.event;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

import org.eclipse.core.runtime.PlatformObject;

/**
 * An object of the model that was added, updated or removed.
 */
public class ModelUpdatedEvent {

    /**
     * What happened to the object.
     */
    public enum UpdateType {
        OBJECT_ADDED, OBJECT_UPDATED, OBJECT_REMOVED
    }

    private final PlatformObject object;

    private final UpdateType type;

    public ModelUpdatedEvent(final PlatformObject object, final UpdateType type) {
        this.object = object;
        this.type = type;
    }

    public PlatformObject getObject() {
        return object;
    }

    public UpdateType getType() {
        return type;
    }

    public boolean isOfType(final UpdateType aType) {
        return type == aType;
    }

    /**
     * @return <code>true</code> if this is an update of the given type of an object of the given class
     */
    public boolean isOfType(final UpdateType aType, final Class<?> objectClass) {
        return type == aType && objectClass.isInstance(object);
    }

    /**
     * Tells whether the update concerns the given connector: the connector
     * itself, its connected device, the device's service execution or the
     * execution's progress.
     * 
     * @param connector the connector
     * @return <code>true</code> if the update concerns the connector
     */
    public boolean isAffecting(final ConnectorElement connector) {
        if (connector == null) {
            return false;
        }
        if (object == connector) {
            return true;
        }
        final ConnectedDevice device = connector.getConnectedDevice();
        if (device == null) {
            return false;
        }
        final ServiceExecution execution = device.getServiceExecution();
        return object == device || object == execution || object == execution.getProgress();
    }
}
