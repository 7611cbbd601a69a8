/*
 * Registers an IdentificationHandshake for the MTP VID/PID entries through HandshakeServiceUtility
 * when the bundle starts, and keeps each ServiceRegistration so that stop can unregister them by
 * index. The static started flag and IdentificationHandshake.startCount are state shared by both
 * methods.
 */
package com.sonyericsson.cs.device.io.mtp.handshake;

import com.sonyericsson.cs.device.handshake.HandshakeServiceUtility;
import com.sonyericsson.cs.device.io.mtp.MTPConstants;
import com.sonyericsson.cs.generic.annotation.Keep;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * @exclude
 */
@Keep
public class Activator implements BundleActivator {

    /**
     * Read by both start and stop; stop is the only place shown that sets it, and only from false
     * to true.
     */
    public static boolean started = false;
    private ArrayList<ServiceRegistration> mRegistrations;

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        int index = 0;
        // A fresh list on each start, in the same order as MTP_VIDPIDS, which stop walks by index.
        mRegistrations = new ArrayList<ServiceRegistration>();
        //@formatter:off
        boolean skipCheck = started;
        HandshakeServiceUtility handshakeServiceUtility = new HandshakeServiceUtility(context);
        if (skipCheck) {
            // Counts starts that run while started is already true.
            IdentificationHandshake.startCount++;
        }
        // With the flag set, the first registration is done before the bounds check
        for (; skipCheck || index < MTPConstants.MTP_VIDPIDS.length; skipCheck = false, index++) {
            ServiceRegistration registration = handshakeServiceUtility
                    .addHandshakeVidPidService(MTPConstants.MTP_VIDPIDS[index], new IdentificationHandshake());
            mRegistrations.add(registration);
        }
        //@formatter:on
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext context) throws Exception {
        int index = 0;
        //@formatter:off
        boolean wasStarted = started;
        boolean skipCheck = wasStarted;
        // As in start, when wasStarted is true, index 0 is unregistered before the size is
        // compared.
        for (; skipCheck || index < mRegistrations.size(); skipCheck = false, index++ ) {
            mRegistrations.get(index).unregister();
        }
        // The flag flips to true only when it was false and startCount is nonzero, and stop never
        // clears a true flag.
        if (!wasStarted && IdentificationHandshake.startCount != 0) {
            started = !wasStarted;
        }
        //@formatter:on
    }

}
