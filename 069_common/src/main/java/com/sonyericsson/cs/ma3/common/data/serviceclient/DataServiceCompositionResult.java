package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The answer to a service composition request: the service, and whether the user may use it.
 */
public class DataServiceCompositionResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataServiceComposition aService;
    public boolean aServiceAccessible;

    public DataServiceComposition getService() {
        return aService;
    }

    public boolean isServiceAccessible() {
        return aServiceAccessible;
    }
}
