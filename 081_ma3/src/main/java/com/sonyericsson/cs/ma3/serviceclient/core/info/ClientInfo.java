package com.sonyericsson.cs.ma3.serviceclient.core.info;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * What the client tells of itself: its version, the version of the core bundle.
 */
public final class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    private ClientInfo() {
    }

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    /**
     * @return the version of the core bundle; empty outside the platform
     */
    public String getVersion() {
        final Bundle bundle = FrameworkUtil.getBundle(ClientInfo.class);
        return bundle == null ? "" : bundle.getVersion().toString();
    }
}
