package com.sonyericsson.cs.ma3.core.connector;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;

import java.util.List;

/**
 * Connector information interface.
 */
public interface ConnectorInfo {
    /**
     * Gets the connector type.
     *
     * @return the connector type.
     */
    ConnectorType getType();

    /**
     * Gets the connector labels for the supported connectors.
     *
     * @return a list of connector label objects.
     */
    List<ConnectorLabel> getSupportedTypes();

    /**
     * Gets the connector labels for the compatible connectors.
     *
     * @return a list of connector label objects.
     */
    List<ConnectorLabel> getCompatibleItems();

    /**
     * Gets the connector labels for the alternative connectors.
     *
     * @return a list of connector label objects.
     */
    List<ConnectorLabel> getAlternatives();

    /**
     * Gets the connector labels for the extra connectors.
     *
     * @return a list of connector label objects.
     */
    List<ConnectorLabel> getExtras();

    /**
     * Gets the connector labels for the connector variants.
     *
     * @return a list of connector label objects.
     */
    List<ConnectorLabel> getVariants();

    /**
     * Gets the connector description.
     *
     * @return the description.
     */
    String getDescription();
}
