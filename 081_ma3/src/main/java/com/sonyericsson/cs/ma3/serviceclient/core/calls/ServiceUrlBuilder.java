/*
 * Builds full request URLs for one named server service by joining the inherited baseUrl with a
 * path built by ServiceRequestUrl. The constructor fixes a lowercased service name and an optional
 * session. Each build method makes a version 1 ServiceIdentifier for the given object, then builds
 * request content with SessionInfo only when a session was supplied, and appends the built path to
 * baseUrl. Changing baseUrl through setBaseUrl affects every later call on the same instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.common.communication.content.ContentFactory;
import com.sonyericsson.cs.ma3.common.data.ng.ContentMode;
import com.sonyericsson.cs.ma3.common.data.ng.RequestContent;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceIdentifier;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceRequestUrl;
import com.sonyericsson.cs.ma3.common.data.ng.SessionInfo;
import com.sonyericsson.cs.ma3.common.data.ng.UrlParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.update.PackageName;

import java.util.Locale;

/**
 * Utility class to ease creation of Service URLs.
 */
public class ServiceUrlBuilder extends ServiceBase {

    /**
     * Lowercased with Locale.ROOT, so "Users" and "USERS" give the same identifier whatever the
     * default locale is.
     */
    private final String serviceName;
    /**
     * May be null; then no build method puts SessionInfo into the request content.
     */
    private final PackageName session;

    private static final String NULL_NAME_MESSAGE = decode("");

    // Restores text stored in encoded form.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5; for example index 7
        // gives 7 % 5 = 2, so key 72. XOR with the same key undoes itself, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a helper object that helps building URLs targeting a specific MA3 server service
     * @param serviceName The name of the service
     * @param session the name and version of the requesting session, may be <code>null</code>
     */
    public ServiceUrlBuilder(final String serviceName, final PackageName session) {
        // Checked first because the toLowerCase call below would otherwise throw a
        // NullPointerException.
        if (serviceName == null) {
            throw new IllegalArgumentException(NULL_NAME_MESSAGE);
        }
        this.serviceName = serviceName.toLowerCase(Locale.ROOT);
        this.session = session;
    }

    /**
     * STANDARD content is made by ContentFactory and carries the auth string; the parameters go
     * unchanged to ServiceRequestUrl.
     */
    public String buildUrl(final String obfuscatedAuth, final String object,
            final UrlParameters parameters) {
        ServiceIdentifier service = new ServiceIdentifier(serviceName, 1, object);
        RequestContent content;
        if (session != null) {
            SessionInfo sessionData = new SessionInfo(session.getValue());
            content = ContentFactory.create(sessionData, ContentMode.STANDARD, obfuscatedAuth);
        } else {
            content = ContentFactory.create(ContentMode.STANDARD, obfuscatedAuth);
        }
        String url = new ServiceRequestUrl(service, content, parameters, false).build();
        // Reads baseUrl at call time, so a URL built after setBaseUrl uses the new base.
        return baseUrl
                + "" + url;
    }

    /**
     * Unlike buildUrl, this carries no auth string and no parameters: the content is constructed
     * directly and null is passed for the parameters.
     */
    public String buildSimpleUrl(final String object) {
        ServiceIdentifier service = new ServiceIdentifier(serviceName, 1, object);
        RequestContent content;
        if (session != null) {
            SessionInfo sessionData = new SessionInfo(session.getValue());
            content = new RequestContent(sessionData, ContentMode.STANDARD);
        } else {
            content = new RequestContent(ContentMode.STANDARD);
        }
        String url = new ServiceRequestUrl(service, content, null, false).build();
        return baseUrl
                + ""
                + url;
    }

    /**
     * Uses FILTERED mode, where the filter string takes the place that the auth string has in
     * buildUrl.
     */
    public String buildFilteredUrl(final String filter, final String objectId,
            final UrlParameters parameters) {
        ServiceIdentifier service = new ServiceIdentifier(serviceName, 1, objectId);
        RequestContent content;
        if (session != null) {
            SessionInfo sessionData = new SessionInfo(session.getValue());
            content = ContentFactory.create(sessionData, ContentMode.FILTERED, filter);
        } else {
            content = ContentFactory.create(ContentMode.FILTERED, filter);
        }

        String serverAdress = new ServiceRequestUrl(service, content, parameters, false).build();
        return (baseUrl + ""
                + serverAdress);
    }

}
