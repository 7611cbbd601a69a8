package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Interface that specifies refresh method, to trigger possible poll refresh
 * for a connector.
 *
 */
public interface Refreshable {

    public void refresh();
}
