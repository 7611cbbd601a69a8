/*
 * Tests ConfigFetcher against an HttpServer on a free loopback port. The server always answers 200
 * with a fixed Last-Modified header and a gzipped, serialized ATCommand. The first fetch, given
 * time 0, returns the object. The second, given the returned last-modified time, returns no value
 * and the same time. The server answers both requests alike, so the difference comes from the
 * fetcher.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.SerialObjectifier;
import com.sonyericsson.cs.ma3.common.data.ng.ATCommand;
import com.sun.net.httpserver.HttpServer;

import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A configuration is fetched from the server on this machine only when it changed since the time given.
 */
class ConfigFetcherTest {

    @Test
    void aChangedConfigIsReadAndAnUnchangedOneIsNot() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Last-Modified", "Tue, 01 Dec 2026 10:00:00 GMT");
            // A length of 0 makes HttpServer send the body chunked, of any length.
            exchange.sendResponseHeaders(200, 0);
            // Closing the stream writes the gzip trailer and ends the response body.
            try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(exchange.getResponseBody()))) {
                out.writeObject(new ATCommand("name", "AT+X"));
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            FetchResult<ATCommand> fetched =
                    new ConfigFetcher<ATCommand>(url, new SerialObjectifier(), ATCommand.class, true, 0L, false).call();
            assertEquals("AT+X", fetched.getValue().getCommand());

            // The time from the server's Last-Modified header, reused as the last known change.
            long lastModified = fetched.getLastModified();
            FetchResult<ATCommand> again =
                    new ConfigFetcher<ATCommand>(url, new SerialObjectifier(), ATCommand.class, true, lastModified, false).call();
            assertNull(again.getValue());
            assertEquals(lastModified, again.getLastModified());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
