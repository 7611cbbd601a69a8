/*
 * Registers an S1Handshake under the key "0" with the handshake service when the bundle starts;
 * stopping the bundle does nothing.
 */
package com.sonyericsson.cs.device.io.s1.handshake;

import com.sonyericsson.cs.device.handshake.HandshakeServiceUtility;
import com.sonyericsson.cs.generic.annotation.Marker;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@Marker
public class Activator implements BundleActivator {

    /**
     * Shared flag that S1Handshake reads and inverts from its constructor and methods; nothing in
     * this class sets it.
     */
    public static boolean sessionFlag;

    @Override
    public void start(final BundleContext context) throws Exception {
        HandshakeServiceUtility hso = new HandshakeServiceUtility(context);
        hso.addHandshakeByteService("0", new S1Handshake());
    }

    @Override
    public void stop(final BundleContext context) throws Exception {

    }

}
