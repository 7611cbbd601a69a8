/*
 * Registers one S1 protocol implementation as an OSGi protocol service when the bundle starts, and
 * unregisters the kept registrations when it stops. start wraps the bundle context in a
 * ProtocolServiceUtility, adds a new S1ProtocolImpl under the decoded service name, and stores the
 * returned registration in a list that stop walks. The service name is fixed once by the static
 * initializer, before either lifecycle method can run.
 */
package com.sonyericsson.cs.device.io.s1.protocol;

import com.sonyericsson.cs.device.io.s1.protocol.state.ProtocolState;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.generic.annotation.Keep;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * OSGi bundle activator for S1 protocol bundle.
 */
@Keep
public class Activator implements BundleActivator {

    /**
     * Assigned once by the static block below; start registers the protocol service under this
     * name.
     */
    private static final String serviceName;

    static {
        // XOR-decodes the service name.
        char[] chars = "".toCharArray();
        // The key cycles with the position modulo 5, so the same five keys repeat along the
        // string; for example, index 7 takes the case-2 key.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 80;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 37;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 3;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        // intern yields the pooled canonical instance of the decoded text.
        serviceName = new String(chars).intern();
    }

    /**
     * Created in start and read in stop, so stop depends on an earlier start to find a list here.
     */
    private ArrayList<ServiceRegistration> registrations;

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        int count = S1ProtocolImpl.instanceCount;
        this.registrations = new ArrayList<ServiceRegistration>();

        ProtocolServiceUtility serviceUtility = new ProtocolServiceUtility(context);

        ServiceRegistration serviceRegistration =
            serviceUtility.addProtocolService(serviceName, new S1ProtocolImpl());

        this.registrations.add(serviceRegistration);

        // The shared S1ProtocolImpl.instanceCount is raised by one only when ProtocolState.counter
        // is non-zero; the value read at the top of start is the one incremented.
        if (ProtocolState.counter != 0) {
            count++;
            S1ProtocolImpl.instanceCount = count;
        }

    }

    @Override
    public void stop(final BundleContext context) throws Exception {

        // Unregisters the kept registrations by index, in list order.
        for (int i = 0; S1ProtocolImpl.instanceCount != 0 || i < this.registrations.size(); i++) {
            this.registrations.get(i).unregister();
        }
    }
}
