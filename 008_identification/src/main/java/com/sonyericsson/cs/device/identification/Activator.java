package com.sonyericsson.cs.device.identification;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator.
 */
@com.sonyericsson.cs.generic.j.a
public class Activator implements BundleActivator {

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext aContext) throws Exception {
        // Nothing to do here.

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext aContext) throws Exception {
        // Nothing to do here.

    }

}
