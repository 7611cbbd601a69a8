package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A server on 127.0.0.1 for the tests of the client's server calls: the JVM's HTTP proxy settings lead every call
 * to it; it reads each call with the project's {@link ObjectCoder}, keeps the request and answers what the test
 * gives for it.
 */
public final class LocalServer {

    private final HttpServer server;

    private final List<Object> received = new ArrayList<Object>();

    /**
     * Starts the server and points the proxy settings at it.
     *
     * @param answer the answer to each request
     * @throws IOException if the server can't be started
     */
    public LocalServer(final Function<Object, Object> answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Object[] requests;
            try {
                requests = ObjectCoder.decodeObjectInputStream(exchange.getRequestBody());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            received.add(requests[0]);
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                ObjectCoder.encodeObjectStream(out, new Object[] {answer.apply(requests[0])}, null);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /**
     * @return the requests received, in order
     */
    public List<Object> getReceived() {
        return received;
    }

    /**
     * Stops the server and clears the proxy settings.
     */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        server.stop(0);
    }
}
