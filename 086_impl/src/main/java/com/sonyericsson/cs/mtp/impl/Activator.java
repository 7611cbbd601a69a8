package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.mtp.api.MTPServiceInterface;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator: registers the MTP service that the MTP protocol bundle tracks.
 */
public class Activator implements BundleActivator {

    @Override
    public void start(final BundleContext context) throws Exception {
        context.registerService(MTPServiceInterface.class.getName(), new MTPServiceImpl(), null);
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        // The framework unregisters the services of this bundle.
    }
}
