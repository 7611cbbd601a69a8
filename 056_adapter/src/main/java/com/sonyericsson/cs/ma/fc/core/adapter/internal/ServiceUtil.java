package com.sonyericsson.cs.ma.fc.core.adapter.internal;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers and looks up OSGi services in the context of the adapter's bundle.
 */
public final class ServiceUtil {

    private ServiceUtil() {
    }

    /**
     * Registers a service under the given type.
     *
     * @param service the service
     * @param type the type it is registered under
     * @return the registration, null if the adapter runs outside a framework
     */
    public static <T> ServiceRegistration<T> registerService(final T service, final Class<T> type) {
        final BundleContext context = getContext();
        if (context == null) {
            return null;
        }
        return context.registerService(type, service, null);
    }

    /**
     * Lists the registered services of the given type.
     *
     * @param type the type of the services
     * @return the services, null if the adapter runs outside a framework
     */
    public static <T> List<T> getServices(final Class<T> type) {
        final BundleContext context = getContext();
        if (context == null) {
            return null;
        }
        final List<T> services = new ArrayList<T>();
        try {
            for (final ServiceReference<T> reference : context.getServiceReferences(type, null)) {
                final T service = context.getService(reference);
                if (service != null) {
                    services.add(service);
                    context.ungetService(reference);
                }
            }
        } catch (final InvalidSyntaxException e) {
            throw new IllegalStateException(e);
        }
        return services;
    }

    private static BundleContext getContext() {
        final Bundle bundle = FrameworkUtil.getBundle(ServiceUtil.class);
        return bundle == null ? null : bundle.getBundleContext();
    }
}
