package com.sonyericsson.cs.ma3.core.connector;

/**
 * Connector information interface.
 */
public interface ConnectorLabel {
    /**
     * Gets the connector label.
     *
     * @return the connector label.
     */
    String getLabel();
}
