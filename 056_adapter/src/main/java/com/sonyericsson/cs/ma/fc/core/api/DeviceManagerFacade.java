package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Activates and deactivates the tracking of the connected devices.
 */
public interface DeviceManagerFacade {

    /**
     * @param checkRequired true if only supported devices are tracked
     * @param allowSkip true if devices of the lowest priority are tracked too
     * @param queryState true if the state of the equipment is read
     * @return the outcome of the activation
     */
    ActivationResult activate(boolean checkRequired, boolean allowSkip, boolean queryState);

    /**
     * Stops the tracking.
     */
    void deactivate();

    /**
     * @return true if the tracking is active
     */
    boolean isActive();
}
