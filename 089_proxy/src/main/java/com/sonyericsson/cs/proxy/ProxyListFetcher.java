package com.sonyericsson.cs.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

/**
 * Fetches the list of proxies that a proxy auto-config (PAC) script gives for a URL. The script is found by WPAD
 * over DHCP ({@link DhcpWpadLocator}) or named by its URL, and is run with the standard PAC helper functions.
 */
class ProxyListFetcher {

    /** The helper functions that PAC scripts call. */
    private static final String PAC_FUNCTIONS =
        "function isPlainHostName(host) { return host.indexOf('.') < 0; }\n"
        + "function dnsDomainIs(host, domain) { return host.length >= domain.length"
        + " && host.substring(host.length - domain.length) == domain; }\n"
        + "function localHostOrDomainIs(host, hostdom) { return host == hostdom"
        + " || hostdom.lastIndexOf(host + '.', 0) == 0; }\n"
        + "function dnsResolve(host) { try { return String(java.net.InetAddress.getByName(host).getHostAddress()); }"
        + " catch (e) { return null; } }\n"
        + "function isResolvable(host) { return dnsResolve(host) != null; }\n"
        + "function myIpAddress() { return String(java.net.InetAddress.getLocalHost().getHostAddress()); }\n"
        + "function dnsDomainLevels(host) { return host.split('.').length - 1; }\n"
        + "function isInNet(host, pattern, mask) {"
        + " var ip = /^\\d+\\.\\d+\\.\\d+\\.\\d+$/.test(host) ? host : dnsResolve(host);"
        + " if (ip == null) return false;"
        + " var a = ip.split('.'), p = pattern.split('.'), m = mask.split('.');"
        + " for (var i = 0; i < 4; i++) { if ((a[i] & m[i]) != (p[i] & m[i])) return false; }"
        + " return true; }\n"
        + "function shExpMatch(str, exp) { return new RegExp('^' + exp.replace(/[.+^${}()|[\\]\\\\]/g, '\\\\$&')"
        + ".replace(/\\*/g, '.*').replace(/\\?/g, '.') + '$').test(str); }\n";

    /**
     * Finds the PAC script by WPAD over DHCP and fetches the proxies it gives for the URL.
     *
     * @param url the URL to find proxies for.
     * @return the proxy entries, or null if no script was found or it gave no answer.
     * @throws IOException if the lookup or the script fails.
     */
    String[] fetch(URL url) throws IOException {
        String pacUrl = new DhcpWpadLocator().discover();
        if (pacUrl == null || pacUrl.length() == 0) {
            return null;
        }
        return fetch(pacUrl, url);
    }

    /**
     * Runs the PAC script at the given location for the URL.
     *
     * @param pacUrl the location of the PAC script.
     * @param url the URL to find proxies for.
     * @return the {@code PROXY host:port} entries of the script's answer, or null if it gave no answer.
     * @throws IOException if the script can't be read or run.
     */
    String[] fetch(String pacUrl, URL url) throws IOException {
        String script;
        try (InputStream in = new URL(pacUrl).openConnection(Proxy.NO_PROXY).getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            script = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        Context context = Context.enter();
        try {
            Scriptable scope = context.initStandardObjects();
            context.evaluateString(scope, PAC_FUNCTIONS, getClass().getName(), 1, null);
            context.evaluateString(scope, script, pacUrl, 1, null);
            Object function = scope.get("FindProxyForURL", scope);
            if (!(function instanceof Function)) {
                return null;
            }
            Object answer = ((Function) function).call(context, scope, scope,
                new Object[] { url.toExternalForm(), url.getHost() });
            if (answer == null || answer == Context.getUndefinedValue()) {
                return null;
            }
            List<String> entries = new ArrayList<String>();
            for (String entry : Context.toString(answer).split(";")) {
                if (entry.trim().toUpperCase().startsWith("PROXY ")) {
                    entries.add(entry.trim());
                }
            }
            return entries.toArray(new String[entries.size()]);
        } catch (RhinoException e) {
            throw new IOException(e);
        } finally {
            Context.exit();
        }
    }
}
