/*
 * Holds the values the client presents to the server: a protocol version, five strings that name
 * the client and the server path, and a secure flag. Every field is final and set once by the
 * constructor. Nothing changes after construction, and the getters only return what was stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.runtime;

/**
 * How the client presents itself to the server: the protocol version, the names and ids of the client
 * application, and whether the connection is secured.
 */
public class ConnectionProperties {

    private final int protocolVersion;

    private final String clientName;

    private final String applicationId;

    private final String clientVersion;

    private final String platform;

    private final String serverPath;

    private final boolean secure;

    /**
     * Each value is taken as given with no check, so a null string is kept and its getter returns
     * null.
     */
    public ConnectionProperties(final int protocolVersion, final String clientName, final String applicationId,
            final String clientVersion, final String platform, final String serverPath, final boolean secure) {
        this.protocolVersion = protocolVersion;
        this.clientName = clientName;
        this.applicationId = applicationId;
        this.clientVersion = clientVersion;
        this.platform = platform;
        this.serverPath = serverPath;
        this.secure = secure;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getClientName() {
        return clientName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getServerPath() {
        return serverPath;
    }

    public boolean isSecure() {
        return secure;
    }
}
