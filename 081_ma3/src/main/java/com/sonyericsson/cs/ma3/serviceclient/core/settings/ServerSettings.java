package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.network.connection.ServerConfiguration;

/**
 * The server the client works with: the name it gave when the client connected, and the server now set.
 */
public final class ServerSettings {

    private static final ServerSettings INSTANCE = new ServerSettings();

    private volatile String serverName;

    private ServerSettings() {
    }

    public static ServerSettings getInstance() {
        return INSTANCE;
    }

    /**
     * @return the name the server gave, or null before the client reached it
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName the name the server gave
     */
    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return the server the client calls now
     */
    public Server getCurrent() {
        return new Server(ServerConfiguration.getInstance().getActiveServer().getUrl().toString());
    }

    /**
     * A server the client calls.
     */
    public static final class Server {

        private final String id;

        Server(final String id) {
            this.id = id;
        }

        /**
         * @return the id of the server: its base URL
         */
        public String getId() {
            return id;
        }
    }
}
