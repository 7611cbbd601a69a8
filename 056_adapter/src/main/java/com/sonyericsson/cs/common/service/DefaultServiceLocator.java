package com.sonyericsson.cs.common.service;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * A {@link ServiceLocator} on the OSGi service registry, in the context of the bundle that holds
 * the client's classes. Outside a framework it registers nothing and finds nothing.
 */
public class DefaultServiceLocator implements ServiceLocator {

    private final String owner;

    /**
     * @param owner the name its owner gives it
     */
    public DefaultServiceLocator(final String owner) {
        this.owner = owner;
    }

    @Override
    public <T> ServiceRegistration<T> registerService(final T service, final Class<T> type) {
        final BundleContext context = getContext();
        if (context == null) {
            return null;
        }
        return context.registerService(type, service, null);
    }

    @Override
    public <T> T getService(final Class<T> type) {
        final BundleContext context = getContext();
        if (context == null) {
            return null;
        }
        final ServiceReference<T> reference = context.getServiceReference(type);
        return reference == null ? null : context.getService(reference);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + owner + "]";
    }

    private static BundleContext getContext() {
        final Bundle bundle = FrameworkUtil.getBundle(DefaultServiceLocator.class);
        return bundle == null ? null : bundle.getBundleContext();
    }
}
