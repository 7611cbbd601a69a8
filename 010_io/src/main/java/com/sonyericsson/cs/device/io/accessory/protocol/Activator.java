/*
 * Publishes the A2 and protrom protocol implementations as protocol services when the bundle
 * starts and withdraws them when it stops. The registrations list is the only state, and it links
 * the two calls.
 */
package com.sonyericsson.cs.device.io.accessory.protocol;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.generic.annotation.EntryPoint;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator for this bundle: registers the A2 and the protrom protocol as protocol services, each under the name of
 * its protocol implementation.
 */
@EntryPoint
public class Activator implements BundleActivator {

    private ArrayList<ServiceRegistration> registrations;

    @Override
    public void start(BundleContext context) throws Exception {
        // stop iterates this list, so it must run after start; a fresh list on each start drops
        // registrations from a previous run.
        registrations = new ArrayList<ServiceRegistration>();
        ProtocolServiceUtility protocolServiceUtility = new ProtocolServiceUtility(context);
        // If the second registration throws, the first stays registered and in the list.
        for (GenericProtocol protocol : new GenericProtocol[] { new A2ProtocolImpl(), new ProtromProtocolImpl() }) {
            registrations.add(protocolServiceUtility.addProtocolService(
                    protocol.getProtocolImplementation().toString(), protocol));
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        for (ServiceRegistration registration : registrations) {
            registration.unregister();
        }
    }
}
