package com.sonyericsson.cs.devicemanager.api;

import java.util.LinkedList;

/**
 * Provides a listener to support asynchronous method calls
 */
public interface DeviceInstanceListener {
    /** Collect 'Match All' data */
    void collectInstances(LinkedList<DeviceInstanceInfo> aList, String aMatchString);

    /** Return true if the service is available */
    boolean isAvailable();

    /** Return true if the service is enabled - ready to respond to requests */
    boolean isEnabled();
}
