/*
 * Maps a bus port type to the list of connector types it offers, choosing the table by interface
 * type. UART and USB each have their own switch, and any other interface type yields an empty
 * list. Each call builds a new ArrayList, so callers can change the result without affecting later
 * calls.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

import com.sonyericsson.cs.ma.device.connection.InterfaceType;
import com.sonyericsson.cs.ma.device.connection.PortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates a port type on a UART or USB interface into the matching connector types.
 */
public class ConnectorTypeResolver {
    /**
     * Private so that the class is used only through its static methods.
     */
    private ConnectorTypeResolver() {
    }

    /**
     * Example: FastPort with UART gives [MIS, SEPI], while FastPort with USB gives [MIS, USB].
     */
    public static List<ConnectorType> getTypes(PortType busType, InterfaceType managerType) {
        if (managerType.equals(InterfaceType.UART)) {
            return getUartTypes(busType);
        } else if (managerType.equals(InterfaceType.USB)) {
            return getUsbTypes(busType);
        }
        return new ArrayList<ConnectorType>();
    }

    /**
     * A port type with no case leaves the list empty. A null type throws NullPointerException,
     * because Java cannot switch on a null enum.
     */
    static List<ConnectorType> getUartTypes(PortType type) {
        List<ConnectorType> connectors = new ArrayList<ConnectorType>();
        switch (type) {
        // Marianne and FastPort share one branch, and both yield MIS then SEPI in that order.
        case Marianne:
        case FastPort:
            connectors.add(ConnectorType.MIS);
            connectors.add(ConnectorType.SEPI);
            break;
        case USB_Mini_B:
            connectors.add(ConnectorType.SEMUTS);
            break;
        case CardSlot:
            connectors.add(ConnectorType.CARD_SLOT);
        }
        return connectors;
    }

    /**
     * Only CardSlot and FastPort are mapped here. A USB_Mini_B port therefore gives an empty list
     * on USB, even though the UART table maps it to SEMUTS.
     */
    static List<ConnectorType> getUsbTypes(PortType type) {
        List<ConnectorType> connectors = new ArrayList<ConnectorType>();
        switch (type) {
        case CardSlot:
            connectors.add(ConnectorType.CARD_SLOT);
            break;
        case FastPort:
            connectors.add(ConnectorType.MIS);
            connectors.add(ConnectorType.USB);
        }
        return connectors;
    }
}
