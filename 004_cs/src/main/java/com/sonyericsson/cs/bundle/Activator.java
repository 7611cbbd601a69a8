/*
 * Records the bundle's symbolic name when the OSGi framework starts the bundle and exposes it
 * statically. stop does nothing, so the name stays set after the bundle stops.
 */
package com.sonyericsson.cs.bundle;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator.
 */
public class Activator implements BundleActivator {
    public static boolean ready;

    private static String symbolicName;

    /* (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        symbolicName = context.getBundle().getSymbolicName();
    }

    /* (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
    }

    /**
     * Returns null until start has run.
     */
    public static String getSymbolicName() {
        return symbolicName;
    }
}
