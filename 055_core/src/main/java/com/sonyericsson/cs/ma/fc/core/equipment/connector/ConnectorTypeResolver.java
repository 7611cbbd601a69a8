package com.sonyericsson.cs.ma.fc.core.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolve possible ConnectorTypes for product and protocol.
 *
 */
public class ConnectorTypeResolver {

    /**
     * Get possible ConnectorTypes for this product/protocol.
     * 
     * @param product the product
     * @param type the protocol
     * @return list of supported types
     */
    public static List<ConnectorType> getConnectorTypes(final SocketType product,
            final CommunicationMode type) {

        List<ConnectorType> types = new ArrayList<ConnectorType>();
        if (type.equals(CommunicationMode.UART)) {
            types = getUartConnectorTypes(product);
        } else if (type.equals(CommunicationMode.USB)) {
            types = getUsbConnectorTypes(product);
        }

        return types;
    }

    /**
     * Get possible UART ConnectorTypes.
     * @param product the product
     * @return list of supported ConnectorTypes
     */
    static List<ConnectorType> getUartConnectorTypes(final SocketType product) {

        List<ConnectorType> types = new ArrayList<ConnectorType>();
        switch (product) {
            case FastPort:
            case Marianne:
                types.add(ConnectorType.MIS);
                types.add(ConnectorType.SEPI);
                break;
            case USB_Mini_B:
                types.add(ConnectorType.SEMUTS);
                break;
            case CardSlot:
                types.add(ConnectorType.CARD_SLOT);
                break;
            default:
                break;
        }

        return types;
    }

    /**
     * Get possible USB ConnectorTypes.
     * @param product the product
     * @return list of supported ConnectorTypes
     */
    static List<ConnectorType> getUsbConnectorTypes(final SocketType product) {

        List<ConnectorType> types = new ArrayList<ConnectorType>();
        switch (product) {
            case FastPort:
                types.add(ConnectorType.MIS);
                types.add(ConnectorType.USB);
                break;
            case CardSlot:
                types.add(ConnectorType.CARD_SLOT);
                break;
            default:
                break;
        }

        return types;
    }

    /*
     * Hide constructor, this class should be used as static
     * helper class.
     */
    private ConnectorTypeResolver() {

    }
}
