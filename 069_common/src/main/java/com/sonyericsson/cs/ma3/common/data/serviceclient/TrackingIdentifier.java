package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Identifies a device session for tracking; handed to the session's context. No caller reads a member of it.
 */
public class TrackingIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;
}
