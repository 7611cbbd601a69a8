package com.sonyericsson.cs.network.connection;

import com.sonyericsson.cs.ma3.serviceclient.core.constants.ServiceConstants;
import com.sonyericsson.cs.prefs.PreferenceReader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The server that the client calls, as the base URL setting names it.
 */
public final class ServerConfiguration {

    private static final ServerConfiguration INSTANCE = new ServerConfiguration();

    private ServerConfiguration() {
    }

    /**
     * @return the server configuration
     */
    public static ServerConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * @return the server named by the base URL setting now
     */
    public Server getActiveServer() {
        final String url = PreferenceReader.getString(ServiceConstants.BASE_URL);
        try {
            return new Server(new URL(url));
        } catch (final MalformedURLException e) {
            throw new IllegalStateException(url, e);
        }
    }

    /**
     * A server that the client calls.
     */
    public static final class Server {

        private final URL url;

        Server(final URL url) {
            this.url = url;
        }

        /**
         * @return the base URL of the server
         */
        public URL getUrl() {
            return url;
        }
    }
}
