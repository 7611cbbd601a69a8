package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * A device whose request runs leave the session and the pending requests as they are when the run disconnects
 * (see {@link com.sonyericsson.cs.ma3.serviceclient.core.request.DisconnectTask}).
 */
public interface PassiveDevice {
}
