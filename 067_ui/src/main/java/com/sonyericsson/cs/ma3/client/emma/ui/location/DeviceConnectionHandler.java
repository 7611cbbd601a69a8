/*
 * Keeps the connector model and the ConnectorRegistry in step with device connection and
 * disconnection events. handleConnectionEvent sorts each device by its type code. Connector-level
 * devices become one or two ConnectorElement entries through getConnectorsFor and addConnectors.
 * Devices attached to a connector are mapped by resolveConnector to an existing or new
 * ConnectorElement and then linked to it as a ConnectedDevice. onDeviceDisconnected undoes this:
 * it drops the registry connection, fails any unfinished service run, and removes model entries
 * through removeDevice. Connectors are matched by the name LocationLabels.describeDevice gives the
 * device, and a MIS pair is found by swapping that name's suffix.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution.ServiceState;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectedDeviceItem;
import com.sonyericsson.cs.ma3.client.emma.ui.service.DeviceConnectionItem;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorRegistry;
import com.sonyericsson.cs.ma3.serviceclient.callback.ui.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectorDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.LocalDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectionHandler {

    /**
     * Log message strings built once by decode when the class loads; each call site picks its
     * entry by index.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private static final Logger log = LoggerFactory.getLogger();

    /**
     * Model in which connector elements are looked up by name, added and removed, and whose update
     * handler announces changes.
     */
    private final ModelHandler modelHandler;
    /**
     * Registry of DeviceConnectionItem connectors and ConnectedDeviceItem connections, looked up
     * and removed by the ConnectorDevice they were created for.
     */
    private final ConnectorRegistry connectorListener;

    /**
     * Public constructor.
     *
     * @param modelhandler0 the model handler.
     */
    public DeviceConnectionHandler(final ModelHandler modelhandler0,
            final ConnectorRegistry connectorListener0) {
        modelHandler = modelhandler0;
        connectorListener = connectorListener0;
    }

    /**
     * The registry gets the new item before the connector points at the ConnectedDevice, and
     * listeners are told only after both links exist: first that the connector changed, then that
     * a device was added.
     */
    private ConnectedDeviceItem addConnectedDevice(final ConnectorDevice connectorDevice) {
        final ConnectorElement connector = resolveConnector(connectorDevice);
        final ConnectedDevice connectedDevice = new ConnectedDevice(connector, connectorDevice.getType());
        final ConnectedDeviceItem connectClient = new ConnectedDeviceItem(connectedDevice, connectorDevice);

        connectorListener.addConnection(connectClient);
        connector.setConnectedDevice(connectedDevice);

        final ModelUpdateHandler handler = modelHandler.getUpdateHandler();
        handler.notifyUpdated(connector);
        handler.notifyAdded(connectedDevice);

        return connectClient;
    }

    /**
     * Each element from getConnectorsFor is registered and then added to the model, so a MIS
     * device yields two registry items and two model entries sharing the same ConnectorDevice.
     */
    void addConnectors(final ConnectorDevice connectorDevice) {
        List<ConnectorElement> connectorList = getConnectorsFor(connectorDevice);

        for (ConnectorElement currConnector : connectorList) {
            DeviceConnectionItem deviceItem = new DeviceConnectionItem(connectorDevice, currConnector);
            connectorListener.addConnector(deviceItem);
            if (currConnector.isMISLeft()) {
                // The contact flag is set on the left connector only.
                boolean activeContact = currConnector.getContactType() == 12;
                deviceItem.setContactFlag(activeContact);
            }
            modelHandler.addConnector(currConnector, true);
        }
    }

    /**
     * Type codes 1, 2, 4 and 13 create connectors; 3, 6, 7, 8, 11, 12 and 15 attach a device to a
     * connector; any other code is only logged, with the type appended. Being synchronized, this
     * cannot interleave with onDeviceDisconnected on the same handler.
     */
    public synchronized void handleConnectionEvent(final ConnectorDevice connectorDevice) {
        int type = connectorDevice.getType();
        switch (type) {
        case 1:
        case 2:
        case 4:
        case 13:
        {
            addConnectors(connectorDevice);
            break;
        }
        case 3:
        case 6:
        case 7:
        case 8:
        case 11:
        case 12:
        case 15: {
            addConnectedDevice(connectorDevice);
            break;
        }
        default:
            log.error(ErrorCode.EC_B1_00A, TEXTS[7] + type);
        }
    }

    public synchronized void onDeviceDisconnected(final ConnectorDevice connectorDevice) {
        boolean labelsEnabled = LocationLabels.enabled;

        // A null device is logged and ignored, since every later step dereferences it.
        if (connectorDevice == null) {
            log.error(ErrorCode.EC_B1_00B, TEXTS[2]);
            return;
        }

        // A registered connection is removed first, and its device is marked no longer connected
        // before any model entry is removed.
        ConnectedDeviceItem clientConnector = connectorListener.removeConnection(connectorDevice);
        if (clientConnector != null) {
            // A previously registered connection has been removed.
            log.debug(TEXTS[6] + connectorDevice.getId());

            ConnectedDevice connectedDevice = clientConnector.getConnectedDevice();
            connectedDevice.setNoLongerConnected();
            ServiceExecution serviceExecution = connectedDevice.getServiceExecution();
            // Only a still-running execution is forced to FAILED, so a finished one keeps its
            // final state and texts.
            if (!serviceExecution.isFinished()) {
                serviceExecution.setState(ServiceState.FAILED);
                serviceExecution.setTitle(TEXTS[4]);
                serviceExecution.setInfoText(TEXTS[3]);
            }
            // Listeners hear about the device update before any connector is removed from the
            // model.
            modelHandler.getUpdateHandler().notifyUpdated(connectedDevice);
            // For connector device types 6 and 7, the connector goes away together with the
            // connected device.
            switch (connectedDevice.getConnector().getConnectorDeviceType()) {
            case 6:
            case 7:
                removeDevice(connectorDevice);
                break;
            }
            if (!labelsEnabled) {
                return;
            }
        }

        if (connectorDevice instanceof RemoteDevice) {
            log.debug(TEXTS[5]);
            if (!labelsEnabled) {
                return;
            }
        }

        // Local devices never have their connector entries removed here.
        if (!(connectorDevice instanceof LocalDevice)) {
            // Remove the connected device.
            removeDevice(connectorDevice);
        }
    }

    /**
     * Finds the connector element named after the device, or creates one with connector type 3 and
     * the device's own type code when the model has none. A registry connector item is added only
     * when getConnectorDevice() returns null. A new element enters the model only after that
     * registration step.
     */
    ConnectorElement resolveConnector(final ConnectorDevice connectorDevice) {
        boolean labelsEnabled = LocationLabels.enabled;

        String deviceName = LocationLabels.describeDevice(connectorDevice);
        ConnectorElement connectorElement = modelHandler.getConnector(deviceName);

        boolean addToModel = false;
        if (connectorElement == null) {
            addToModel = true; // if no corresponding ConnectorElement exists, one have to be created...
            int deviceType = connectorDevice.getType();
            connectorElement = new ConnectorElement(deviceName, "", 3, deviceType);

            String localizedName = connectorElement.getConnectorTypeName();
            // The element's name is set from its own connector type name right after creation.
            connectorElement.setName(localizedName);
        }

        if (connectorDevice.getConnectorDevice() == null) {

            final DeviceConnectionItem connectorObserver = new DeviceConnectionItem(connectorDevice, connectorElement);
            connectorListener.addConnector(connectorObserver);
        }

        if (addToModel) {
            modelHandler.addConnector(connectorElement, true);
        }

        // The shared flag is inverted while the dialog counter is set.
        if (ColoredDialog.counter != 0) {
            LocationLabels.enabled = !labelsEnabled;
        }

        return connectorElement;
    }

    /**
     * Looks up the device context of the given device, first among the
     * connections and then among the connectors.
     *
     * @param connectedDevice The connected device.
     * @return the device context, or null if none is registered.
     */
    public DeviceContext resolveDevice(final ConnectorDevice connectedDevice) {
        // A registered connection takes precedence over a connector for the same device; the
        // connector lookup runs only when no connection is found, and its debug line is logged
        // even if that lookup also finds nothing.
        DeviceContext openDevice = connectorListener.getConnection(connectedDevice);
        if (openDevice != null) {
            log.debug(TEXTS[9] + connectedDevice.getId());
        }
        else {
            openDevice = connectorListener.getConnector(connectedDevice);
            log.debug(TEXTS[10] + connectedDevice.getId());
        }

        // A null result is logged as an error but still returned, so callers must handle null.
        if (openDevice == null) {
            log.error(ErrorCode.EC_B1_00C, TEXTS[8] + connectedDevice.getId());
        }

        return openDevice;
    }

    /**
     * Get the connector elements for the given device. A MIS connector is
     * returned together with its paired connector.
     *
     * @param connectorDevice the connector device to get the corresponding connectors for.
     * @return the elements.
     */
    List<ConnectorElement> getConnectorsFor(final ConnectorDevice connectorDevice) {
        boolean labelsEnabled = LocationLabels.enabled;

        List<ConnectorElement> connectorList = new ArrayList<ConnectorElement>();

        // -1 remains for any type code the switch below does not list.
        int connectorType = -1;
        String connectorName = LocationLabels.describeDevice(connectorDevice);
        ConnectorDevice context = connectorDevice.getConnectorDevice();

        switch (connectorDevice.getType()) {
        case 1:
        case 2:
        {
            // Types 1 and 2 get connector type 15 when the labels flag is set and 11 otherwise.
            connectorType = labelsEnabled ? 15 : 11;
            break;
        }
        case 4:
        {
            connectorType = 11;
            if (labelsEnabled) {
                ColoredDialog.counter++;
                connectorType = 15;
            }
            break;
        }
        case 13:
            connectorType = 15;
            break;
        default:
            break;

        }

        // The lookup type is the context device's type when there is one, except with the labels
        // flag set, where the device's own type is used; for example, a type 4 device whose
        // context has type 6 looks up with 6 unless the flag is set, and with 4 if it is.
        int typeOfDevice = 0;
        if (context != null) {
            typeOfDevice = context.getType();
            if (labelsEnabled) {
                typeOfDevice = connectorDevice.getType();
            }
        }
        else {
            typeOfDevice = connectorDevice.getType();
        }
        // A connector remembered from the last session with the same name and type is tried first;
        // otherwise the current model entry with that name is kept only if its device type
        // matches.
        ConnectorElement accElement = modelHandler.getLastSessionConnector(connectorName, typeOfDevice);

        if (accElement == null) {
            accElement = modelHandler.getConnector(connectorName);

            if (accElement != null && accElement.getConnectorDeviceType() != typeOfDevice) {
                // existed but with a different type, so it is removed
                modelHandler.removeConnector(accElement, false);
                accElement = null;
            }
        }

        if (accElement == null) {
            // A new element is created only when neither lookup matched, using the connector type
            // chosen above.
            accElement = new ConnectorElement(connectorName, "", connectorType, typeOfDevice);
            String localizedName = accElement.getConnectorTypeName();
            accElement.setName(localizedName);
        }
        connectorList.add(accElement);

        if (accElement.isMIS()) {
            // A MIS connector also gets its paired connector.
            String rightName = LocationLabels.swapSuffix(connectorName);
            ConnectorElement rightElement = modelHandler.getLastSessionConnector(rightName, typeOfDevice);
            if (rightElement == null) {
                rightElement = new ConnectorElement(rightName, "", 3, 4);
                String localizedName = rightElement.getConnectorTypeName();
                rightElement.setName(localizedName);
            }
            connectorList.add(rightElement);
        }

        return connectorList;
    }

    /**
     * @param connectorDevice device connection going away
     */
    private void removeDevice(final ConnectorDevice connectorDevice) {
        if (!DeviceManagerController.getDeviceManager().isRunning()) {
            // Nothing to do while the device manager is not running.
            return;
        }
        // The device is not connected anymore.
        String deviceName = LocationLabels.describeDevice(connectorDevice);
        ConnectorElement connectorElement = modelHandler.getConnector(deviceName);
        // Removing a MIS connector also removes its paired connector, found by the swapped-suffix
        // name, when the model has it.
        if (connectorElement != null) {
            boolean deviceUpdate = true;
            modelHandler.removeConnector(connectorElement, deviceUpdate);

            if (connectorElement.isMIS()) {
                String misPrefix = LocationLabels.swapSuffix(deviceName);
                ConnectorElement misConnector = modelHandler.getConnector(misPrefix);
                if (misConnector != null) {
                    modelHandler.removeConnector(misConnector, deviceUpdate);
                }
            }
        }

        // The registry item is removed even when no model connector was found; TEXTS[0] is logged
        // only when an item had been registered.
        if (connectorListener.removeConnector(connectorDevice) != null) {
            log.debug(TEXTS[0] + connectorDevice.getId());
            if (!LocationLabels.enabled) {
                return;
            }
        }
        log.debug(TEXTS[1] + connectorDevice.getId());
    }

    // Reverses the XOR scrambling of the text constants.
    private static String decode(String text) {
        // XORs each character with a key that repeats every five positions, so index 7 uses the
        // same key as index 2; interning makes equal results share one String instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 70;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
