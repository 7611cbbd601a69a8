package com.sonyericsson.cs.ma3.core.connector;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Locale;

/**
 * Connector provider interface.
 */
public interface ConnectorProvider {
    /**
     * Gets the connector information for a item.
     *
     * @param item
     *            - the item.
     * @return connector information object.
     */
    ConnectorInfo getConnectorInfo(Product item);

    /**
     * Gets the suggested Locale to use for this item.
     *
     * @param currentServer
     *            - the current server
     *
     * @return the Locale. or <code>null</code> if no explicit locale is available.
     */
    Locale getLocaleFor(Locale currentServer);

    /**
     * Gets the locale of this connector provider.
     *
     * @return the locale of this connector provider.
     */
    Locale getLocale();
}
