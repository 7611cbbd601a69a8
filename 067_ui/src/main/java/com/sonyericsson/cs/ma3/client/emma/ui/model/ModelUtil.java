package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Helper methods for creating model objects from external objects.
 * 
 */
public class ModelUtil {

    private static final Logger logger;
    private static final String[] strings;

    /**
     * Decodes the string table; at least the first character of each entry is always decoded.
     */
    static {
        String[] encoded = { "", "", "" };
        int[] key = { 114, 24, 17, 39, 100 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                chars[index] = (char) (chars[index] ^ key[index % 5]);
                index++;
            }
            strings[n] = new String(chars).intern();
        }
        logger = LoggerFactory.getLogger();
    }

    /**
     * Get a label for the given device.
     * 
     * @param aDeviceType the device type identifier
     * @param aPortNumber the port number used
     * 
     * @return the device label
     */
    public static String getDeviceLabel(int aDeviceType, int aPortNumber) {
        switch (aDeviceType) {
            case 1: {
                return Messages.ModelUtil_DeskStand;
            }
            case -1:
            case 2: {
                return Messages.ModelUtil_Sepi;
            }
            case 3: {
                return Messages.ModelUtil_Usb;
            }
            case 4: {
                if (aPortNumber == 3) {
                    return Messages.ModelUtil_MisLeftUsb;
                } else if (aPortNumber == 12) {
                    return Messages.ModelUtil_MisLeft;
                } else if (aPortNumber == -1) {
                    return Messages.ModelUtil_Mis;
                } else {
                    return Messages.ModelUtil_MisRight;
                }
            }
            case 6: {
                return Messages.ModelUtil_Pat;
            }
            case 7: {
                return Messages.ModelUtil_Bluetooth;
            }
            case 8: {
                return Messages.ModelUtil_PcCard;
            }
            case 13: {
                return Messages.ModelUtil_Semuts;
            }
            default: {
                logger.warning(ErrorCode.EC_B1_012, new StringBuilder(strings[2]).append(aDeviceType)
                        .toString());
                return new StringBuilder(strings[1]).append(aDeviceType).append(strings[0])
                        .append(aPortNumber).toString();
            }
        }
    }

    /**
     * Get the currently executing service in the given element.
     * 
     * @param aElement the element
     * @return the currently executing service. null if no executing service
     */
    public static ServiceExecution getServiceExecution(ConnectorElement aElement) {
        if (aElement != null) {
            return getServiceExecution(aElement.getConnectedDevice());
        }
        return null;
    }

    /**
     * Return execution of the device.
     * 
     * @param device the device
     * @return the execution. null if no executing service
     */
    public static ServiceExecution getServiceExecution(ConnectedDevice device) {
        if (device != null) {
            return device.getServiceExecution();
        }
        return null;
    }

    /**
     * Get the selected connector element.
     * 
     * @param aSelection the selection
     * @return the selected connector element. null if none selected
     */
    public static ConnectorElement getSelectedConnector(ISelection aSelection) {
        if (aSelection instanceof IStructuredSelection) {
            Object firstElement = ((IStructuredSelection) aSelection).getFirstElement();
            if (firstElement instanceof ConnectorElement) {
                return (ConnectorElement) firstElement;
            }
        }
        return null;
    }

    /**
     * Get the execution connector name.
     * 
     * @param aExecution the execution
     * @return the connector name
     */
    public static String getConnectorName(ServiceExecution aExecution) {
        return aExecution.getConnectedDevice().getConnector().getName();
    }

    /**
     * Check whether the given connector element needs attention.
     * 
     * @param aElement the connected element
     * @return true, if attention is needed
     */
    public static boolean isAttentionNeeded(ConnectorElement aElement) {
        ConnectedDevice device = aElement.getConnectedDevice();
        if (device != null) {
            ServiceExecution execution = device.getServiceExecution();
            return (execution.getState() == ServiceExecution.ServiceState.ATTENTION_NEEDED);
        }
        return false;
    }

    /**
     * Check whether any of the connector elements are in execution state.
     * 
     * @param aElements the elements
     * @return true, if any of the elements are in execution state
     */
    public static boolean anyInExecutionState(List<ConnectorElement> aElements) {
        for (ConnectorElement element : aElements) {
            if (element.hasConnectedDevice()) {
                ConnectedDevice device = element.getConnectedDevice();
                if (ServiceExecution.isExecutionState(device.getServiceExecution().getState())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the connector assigned with the connector element is still available
     * 
     * @param connectorElement the ConnectorElement
     * @return true if the connector is still available in the model, false otherwise
     */
    public static boolean isConnectorAvailable(ConnectorElement connectorElement) {
        String connectorId = connectorElement.getConnectorId();
        ConnectorElement connector = ModelHandler.getInstance().getConnector(connectorId);
        if (connector != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns first Bluetooth connector.
     * 
     * @return first Bluetooth connector or null
     */
    public static ConnectorElement findBluetoothConnector() {
        for (ConnectorElement connector : ModelHandler.getInstance().getConnectorList()) {
            if (connector.isBluetooth()) {
                return connector;
            }
        }
        return null;
    }

    /**
     * Hide constructor.
     */
    private ModelUtil() {
    }

}
