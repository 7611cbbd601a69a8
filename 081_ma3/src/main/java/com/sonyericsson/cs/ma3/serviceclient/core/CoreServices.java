package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.core.settings.ServerSettings;

/**
 * The settings of the core that the workbench reads directly.
 */
public final class CoreServices {

    /** The server the client works with. */
    public static final ServerSettings serverSettings = ServerSettings.getInstance();

    private CoreServices() {
    }
}
