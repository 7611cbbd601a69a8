/*
 * Looks up and registers OSGi services through the BundleContext of the bundle named at
 * construction, resolving that context afresh on every call. Lookups cast each service object to
 * the requested class. getServices turns a filter syntax error into IllegalArgumentException.
 * Registration and non-empty lookups also update the static flipped flag and
 * PreferenceKey.counter, which are shared with the preference classes.
 */
package com.sonyericsson.cs.service;

import com.sonyericsson.cs.prefs.PreferenceKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class BundleServiceLookup implements ServiceLookup {
    public static boolean flipped;

    /** Message texts, kept in encoded form. */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * Symbolic name passed to Platform.getBundle each time a context is needed.
     */
    private final String bundleName;

    public BundleServiceLookup(String bundleName) {
        this.bundleName = bundleName;
    }

    // Reverses the character masking of an encoded message text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 61;
                break;
            case 1:
                mask = 17;
                break;
            case 2:
                mask = 107;
                break;
            case 3:
                mask = 24;
                break;
            default:
                mask = 88;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public <T> T getService(Class<T> service) {
        BundleContext bundleContext = getBundleContext();
        // getServiceReference by class name returns a single reference or null. A null reference
        // is returned to the caller as null rather than thrown.
        ServiceReference ref = bundleContext.getServiceReference(service.getName());
        return ref == null ? null : service.cast(bundleContext.getService(ref));
    }

    @Override
    public ServiceRegistration registerService(Object service, Class<?> clazz) {
        boolean wasFlipped = flipped;
        ServiceRegistration serviceRegistration = getBundleContext().registerService(clazz.getName(), service, null);
        // flipped is toggled only when PreferenceKey.counter is nonzero. Its value is captured
        // before registering, so a registration that throws leaves it unchanged.
        if (PreferenceKey.counter != 0) {
            flipped = !wasFlipped;
        }
        return serviceRegistration;
    }

    @Override
    public <T> List<T> getAllServices(Class<T> service) {
        // A null filter matches every service registered under the class name.
        return getServices(service, null);
    }

    @Override
    public <T> List<T> getServices(Class<T> service, String filter) {
        boolean wasFlipped = flipped;
        BundleContext bundleContext = getBundleContext();
        try {
            ServiceReference[] refs = bundleContext.getServiceReferences(service.getName(), filter);
            // getServiceReferences returns null, not an empty array, when nothing matches. That
            // case falls through to the empty list at the end.
            if (refs != null) {
                List<T> services = new ArrayList<T>(refs.length);
                boolean notFlipped = !wasFlipped;
                // Increments PreferenceKey.counter once per non-empty lookup, only when flipped
                // was set on entry.
                if (!notFlipped) {
                    PreferenceKey.counter = PreferenceKey.counter + 1;
                }
                for (ServiceReference ref : refs) {
                    services.add(service.cast(bundleContext.getService(ref)));
                }
                return services;
            }
        } catch (InvalidSyntaxException e) {
            throw new IllegalArgumentException(STRINGS[2] + e.getMessage(), e);
        }
        return Collections.emptyList();
    }

    BundleContext getBundleContext() throws IllegalStateException {
        Bundle bundle = Platform.getBundle(bundleName);
        BundleContext bundleContext = bundle.getBundleContext();
        // The context is null unless the bundle is starting, active or stopping. That case is
        // reported as IllegalStateException.
        if (bundleContext == null) {
            throw new IllegalStateException(STRINGS[1] + bundleName + STRINGS[0]);
        }
        return bundleContext;
    }
}
