package com.sonyericsson.cs.ma3.serviceclient.api;

/**
 * A named service that the start task hands to the core (TaskProvider.loadSettings); the core looks it up by name
 * and casts it to the type it needs, e.g. the session's {@link ConnectionManager}.
 */
public interface ClientCallback {
}
