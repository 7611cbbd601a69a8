/*
 * Supplies an OSGi bundle activator whose start and stop callbacks do nothing, so loading or
 * unloading the bundle runs no setup or teardown.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@PublicApi
public class Activator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
