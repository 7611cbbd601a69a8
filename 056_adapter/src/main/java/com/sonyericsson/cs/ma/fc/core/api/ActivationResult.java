package com.sonyericsson.cs.ma.fc.core.api;

/**
 * The outcome of activating the device tracking: whether the equipment is static and whether the
 * tracking may be activated.
 */
public class ActivationResult {

    private final boolean staticEquipment;
    private final boolean activable;

    /**
     * @param staticEquipment true if the equipment is static
     * @param activable true if the tracking may be activated
     */
    public ActivationResult(final boolean staticEquipment, final boolean activable) {
        this.staticEquipment = staticEquipment;
        this.activable = activable;
    }

    /**
     * @return true if the equipment is static
     */
    public boolean isStaticEquipment() {
        return staticEquipment;
    }

    /**
     * @return true if the tracking may be activated
     */
    public boolean isActivable() {
        return activable;
    }

    /**
     * @return true if the activation failed. DeviceManagerAdapter.activate sets both values only when it
     *         queried the activation preferences (static = isStaticEquipment, activable = !isBlocked) and
     *         leaves both false otherwise, as for the Connect step's call with a product that is not an X1;
     *         so "not activable" reads as refused only where static equipment shows that the query was made.
     */
    public boolean isFailed() {
        return staticEquipment && !activable;
    }
}
