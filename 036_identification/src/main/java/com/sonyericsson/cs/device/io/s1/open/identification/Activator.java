package com.sonyericsson.cs.device.io.s1.open.identification;

import com.sonyericsson.cs.device.identification.IdentificationServiceUtility;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator: registers the identification of this bundle under its name.
 */
public class Activator implements BundleActivator {

    public static int controlFlag;

    @Override
    public void start(final BundleContext aContext) throws Exception {
        S1OpenIdentification identification = new S1OpenIdentification();
        new IdentificationServiceUtility(aContext).addIdentificationService(identification.getName(), identification);
    }

    @Override
    public void stop(final BundleContext aContext) throws Exception {
        // The framework unregisters the services of this bundle.
    }
}
