package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * The service a device is described by: its id on the server.
 */
public class ServiceDescriptor {

    private final long id;

    public ServiceDescriptor(final long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
