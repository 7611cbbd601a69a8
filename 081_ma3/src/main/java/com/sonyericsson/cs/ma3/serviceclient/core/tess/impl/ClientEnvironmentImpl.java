package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.tess.api.ClientEnvironment;

/**
 * The client environment a TESS service is given (bound by the service registry).
 */
public class ClientEnvironmentImpl implements ClientEnvironment {

    public ClientEnvironmentImpl() {
    }
}
