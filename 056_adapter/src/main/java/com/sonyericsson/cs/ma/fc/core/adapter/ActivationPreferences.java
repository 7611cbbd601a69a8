package com.sonyericsson.cs.ma.fc.core.adapter;

/**
 * The stored state of the equipment that the activation of the device tracking reads.
 */
interface ActivationPreferences {

    /**
     * @return true if the tracking may not be activated
     */
    boolean isBlocked();

    /**
     * @return true if the equipment is static
     */
    boolean isStaticEquipment();

    /**
     * Clears the stored state when the tracking is deactivated.
     */
    void reset();
}
