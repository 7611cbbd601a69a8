/*
 * Builds a ProxySelectorManager over a DefaultProxyProvider and two proxy-built preference
 * objects. It checks that getCredentialsProvider throws IllegalStateException before start, and
 * that start with no proxy sources installs a default selector answering NO_PROXY. With a
 * credentials provider set, requests go through the JVM-wide Authenticator: a server request gets
 * null, the first five proxy requests get the user and password, and the sixth gets null. The
 * JVM-wide selector and authenticator are restored in finally so they do not leak into other
 * tests.
 */
package com.sonyericsson.cs.network.proxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The proxy manager: it must be started before use, installs its selector, and hands the credentials of its provider
 * to proxies that ask, not to servers, giving up after five attempts.
 */
class ProxySelectorManagerTest {

    /** Preferences that hold nothing: every read gives the key's default. */
    private static <T> T defaults(Class<T> type) {
        // Any method whose name starts with "get" returns its third argument, and every other
        // method returns null.
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
            (proxy, method, args) -> method.getName().startsWith("get") ? args[2] : null));
    }

    @Test
    void credentialsAreGivenFiveTimesAfterStart() throws Exception {
        ProxySelector system = ProxySelector.getDefault();
        try {
            ProxySelectorManager manager = new ProxySelectorManager(new DefaultProxyProvider(),
                defaults(IPreferencesService.class), defaults(Preferences.class));
            // The call is wrapped in a lambda so assertThrows can run it and catch the exception.
            assertThrows(IllegalStateException.class, () -> manager.getCredentialsProvider());
            manager.start(new ProxySource[0], new URL("http://service.example.org/"));
            // The selector read back is the JVM-wide default, which shows start replaced it.
            assertEquals(List.of(Proxy.NO_PROXY), ProxySelector.getDefault().select(URI.create("http://a.example/")));

            // The provider builds new credentials on every call.
            manager.setCredentialsProvider(() -> new SimpleProxyCredentials("user", "secret"));
            assertNull(ask(Authenticator.RequestorType.SERVER), "a server gets no proxy credentials");
            // The counter runs from 1 to 5, so exactly five proxy requests must each get the same
            // user and password.
            for (int attempt = 1; attempt <= 5; attempt++) {
                PasswordAuthentication answer = ask(Authenticator.RequestorType.PROXY);
                assertEquals("user", answer.getUserName());
                assertArrayEquals("secret".toCharArray(), answer.getPassword());
            }
            assertNull(ask(Authenticator.RequestorType.PROXY), "the sixth attempt is refused");
        } finally {
            // Restored even if an assertion fails, because these defaults are shared by the whole
            // JVM.
            ProxySelector.setDefault(system);
            Authenticator.setDefault(null);
        }
    }

    /**
     * Asks the JVM-wide Authenticator about proxy.example on the loopback address, port 8080, with
     * the given requestor type. requestPasswordAuthentication returns null when no default
     * authenticator is set or it declines.
     */
    private static PasswordAuthentication ask(Authenticator.RequestorType requestor) {
        return Authenticator.requestPasswordAuthentication("proxy.example", InetAddress.getLoopbackAddress(), 8080,
            "http", "realm", "basic", null, requestor);
    }
}
