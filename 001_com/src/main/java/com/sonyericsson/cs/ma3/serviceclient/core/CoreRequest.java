package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.data.ClientInfo;

/**
 * A device (or a channel of one) as the windows of the stand-alone client see it.
 * {@link com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice} and its subclasses implement it.
 */
public interface CoreRequest
{
    /**
     * @return the unique identifier of the device
     */
    String getIdentifier();

    /**
     * @return the name of the device's connection
     */
    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    /**
     * @return the device's type code (see AbstractDevice.toTypeCode)
     */
    int getKind();

    int getState();

    void setState(int state);

    boolean isEnabled();

    void enable();

    void disable();

    /**
     * @return the device this one is a channel of, or null
     */
    CoreRequest getParent();

    CoreRequest getOwner();

    /**
     * @return the end points (channels) of the device
     */
    Endpoint[] getEndpoints();

    /**
     * @return the device that serves the given end point
     */
    CoreRequest getRequestFor(Endpoint endpoint);

    /**
     * @return what the connected device reported about itself, or null while it is not identified
     */
    ClientInfo getClientInfo();
}
