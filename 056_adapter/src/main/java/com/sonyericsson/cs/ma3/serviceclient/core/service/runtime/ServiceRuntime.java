package com.sonyericsson.cs.ma3.serviceclient.core.service.runtime;

/**
 * The runtime of the services run for a device, shut down when the device's session ends.
 * <p>
 * What the runtime holds once a session has ended is named in no file (each service run keeps its own
 * engine and files, which end with the run): there is nothing left to shut down — a named gap.
 * </p>
 */
public final class ServiceRuntime {

    private static final ServiceRuntime INSTANCE = new ServiceRuntime();

    private ServiceRuntime() {
    }

    /**
     * @return the service runtime of the client
     */
    public static ServiceRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * Shuts the runtime down at the end of a device session (see the class comment).
     */
    public void shutdown() {
    }
}
