package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;

/**
 * Makes sure the client core has been created (it loads the task provider's services) before a login runs.
 */
public final class ServiceInitializer {

    private ServiceInitializer() {
    }

    public static void initialize() {
        ServiceClientManager.getInstance();
    }
}
