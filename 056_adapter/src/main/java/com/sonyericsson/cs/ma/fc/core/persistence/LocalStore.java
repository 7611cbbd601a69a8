package com.sonyericsson.cs.ma.fc.core.persistence;

/**
 * The local store of the client, registered as a service when the core is initialised.
 */
public interface LocalStore {
}
