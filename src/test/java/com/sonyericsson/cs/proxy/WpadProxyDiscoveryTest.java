/*
 * Runs WPAD discovery end to end on this machine. A loopback web server serves a PAC script, and a
 * thread bound to DHCP server port 67 answers with the script's URL. UrlProxySelector then turns
 * the script's answer into a proxy list. The test is skipped when the host has no IPv4 address or
 * port 67 can't be bound. The finally block closes the socket first, so the answering thread ends
 * before the web server stops.
 */
package com.sonyericsson.cs.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Proxy discovery by WPAD: the PAC URL comes from a DHCP reply (option 252), the PAC script from a web server, both
 * on this machine; the script's answer becomes the proxy list.
 */
class WpadProxyDiscoveryTest {

    /**
     * Plain host names and .local hosts go direct, and all others get two proxies and then DIRECT.
     * The second proxy names no port, and the expected list shows it as port 80.
     */
    private static final String PAC = "function FindProxyForURL(url, host) {\n"
        + "  if (isPlainHostName(host) || shExpMatch(host, '*.local')) return 'DIRECT';\n"
        + "  return 'PROXY 127.0.0.1:3128; PROXY 127.0.0.1; DIRECT';\n}\n";

    @Test
    void proxiesComeFromThePacScriptThatDhcpNames() throws Exception {
        assumeTrue(ipv4Host(), "the locator needs an IPv4 host address");
        // Port 0 lets the system pick a free port, which is read back below to build the PAC URL.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] pac = PAC.getBytes(StandardCharsets.UTF_8);
        web.createContext("/wpad.dat", exchange -> {
            exchange.sendResponseHeaders(200, pac.length);
            exchange.getResponseBody().write(pac);
            exchange.close();
        });
        web.start();
        DatagramSocket dhcp;
        try {
            dhcp = new DatagramSocket(67, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            // The web server is already running, so it is stopped before the test is skipped.
            web.stop(0);
            assumeTrue(false, "port 67 can't be opened here");
            return;
        }
        String pacUrl = "http://127.0.0.1:" + web.getAddress().getPort() + "/wpad.dat";
        // The two answers are sized for the two findProxies calls below; closing the socket also
        // ends the thread early.
        Thread server = new Thread(() -> answerInform(dhcp, pacUrl, 2));
        server.start();
        try {
            UrlProxySelector selector = new UrlProxySelector();
            List<Proxy> proxies = selector.findProxies(new URL("https://service.example.org/api"));
            assertEquals(List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 3128)),
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 80))), proxies);
            // intranet is a plain host name, so the script returns DIRECT, which yields an empty
            // list.
            assertTrue(selector.findProxies(new URL("http://intranet/")).isEmpty(), "DIRECT gives no proxy");
        } finally {
            dhcp.close();
            server.join(10000);
            web.stop(0);
        }
    }

    private static boolean ipv4Host() {
        try {
            return InetAddress.getLocalHost() instanceof Inet4Address;
        } catch (IOException e) {
            return false;
        }
    }

    /** Answers DHCPINFORM messages with a reply that carries the PAC URL in option 252. */
    private static void answerInform(DatagramSocket socket, String pacUrl, int count) {
        try {
            for (int n = 0; n < count; n++) {
                DatagramPacket inform = new DatagramPacket(new byte[1500], 1500);
                socket.receive(inform);
                byte[] url = pacUrl.getBytes(StandardCharsets.US_ASCII);
                // The reply needs 236 bytes of fixed BOOTP header, 4 for the magic cookie, 2 for
                // the option code and length, the URL, and 1 for the end option; a 30 byte URL
                // gives 273 bytes. The single length byte limits the URL to 255 bytes.
                ByteBuffer reply = ByteBuffer.allocate(236 + 4 + 2 + url.length + 1);
                reply.put((byte) 2).put((byte) 0).put((byte) 16).put((byte) 0);
                // The transaction id at offset 4 is copied from the request, so the client can
                // match this reply to its inform.
                reply.putInt(ByteBuffer.wrap(inform.getData()).getInt(4));
                reply.position(236);
                // Header fields up to offset 236 stay zero. The options follow the DHCP magic
                // cookie and close with option 255.
                reply.putInt(0x63825363).put((byte) 252).put((byte) url.length).put(url).put((byte) 255);
                socket.send(new DatagramPacket(reply.array(), reply.capacity(), inform.getSocketAddress()));
            }
        } catch (IOException closed) {
            // the test is over
        }
    }
}
