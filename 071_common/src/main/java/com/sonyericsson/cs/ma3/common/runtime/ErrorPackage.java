package com.sonyericsson.cs.ma3.common.runtime;

import org.eclipse.core.runtime.Status;

/**
 * What an {@link EmmaException} reports: severity, the plug-in it comes from, a message and the cause.
 */
public class ErrorPackage extends Status {

    public ErrorPackage(int severity, String pluginId, String message, Throwable exception) {
        super(severity, pluginId, message, exception);
    }
}
