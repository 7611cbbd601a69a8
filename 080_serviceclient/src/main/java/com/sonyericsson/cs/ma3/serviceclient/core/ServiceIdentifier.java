package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.script.ServiceScript;

/**
 * ServiceIdentifier is a named identification of a service.
 */
public class ServiceIdentifier {
    /**
     * The name of the service identifier.
     */
    private final String name;

    /**
     * If set to true, instances are counted in {@link ServiceScript#instanceCount}.
     */
    public static boolean countingEnabled = false;

    /**
     * Construct a new ServiceIdentifier.
     *
     * @param name The name of the identifier.
     */
    public ServiceIdentifier(final String name) {
        this.name = name;

        if (countingEnabled) {
            ServiceScript.instanceCount++;
        }
    }

    /**
     * Get the name of the service.
     *
     * @return Name of the service.
     */
    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return name;
    }
}
