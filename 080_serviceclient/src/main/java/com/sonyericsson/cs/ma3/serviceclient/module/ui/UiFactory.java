package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.Device;

/**
 * This interface provides access to implementations for graphical components.
 */
public interface UiFactory {

    /**
     * Gets the service UI associated with the given device.
     *
     * @param device
     *       The Service Client representation of the device.
     *
     * @return
     *       The service UI for the given device.
     */
     ServiceUI getServiceUI( Device device );

    /**
     * Gets the info and error UI for displaying
     * any information and/or error messages.
     *
     * @return
     *      The UI for displaying messages.
     */
    MessageDisplay getNotificationUI();


    /**
     * Gets the Script Method UI for the given device.
     *
     * @param device
     *        The Service Client representation of the device
     *        that this UI is associated with.
     *
     * @return
     *       The Script Method UI for the given device.
     */
    ScriptMethodUI getScriptMethodUI(Device device);

    /**
     * Gets the Device Listener that can be used for events from Legacy communication.
     *
     * @return
     *      The Device Listener for device notifications from legacy.
     */
    DeviceListener getLegacyDeviceNotificationListener();
}
