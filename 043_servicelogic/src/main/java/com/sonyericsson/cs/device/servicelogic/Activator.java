/*
 * Bundle activator whose start and stop callbacks do nothing, so starting or stopping the bundle
 * sets up and releases nothing here.
 */
package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.generic.j.a;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator.
 *
 */
@a
public class Activator implements BundleActivator {
    @Override
    public void start(final BundleContext context) throws Exception {
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
    }
}
