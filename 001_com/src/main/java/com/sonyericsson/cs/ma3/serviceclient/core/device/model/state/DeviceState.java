package com.sonyericsson.cs.ma3.serviceclient.core.device.model.state;

/**
 * The name of the state the client's device is in; the main window picks its icon by it.
 */
public final class DeviceState
{
    /**
     * The name of the current state; empty until one is set.
     */
    private static String name = "";

    private DeviceState()
    {
    }

    /**
     * @return the name of the current state
     */
    public static String getName()
    {
        return name;
    }
}
