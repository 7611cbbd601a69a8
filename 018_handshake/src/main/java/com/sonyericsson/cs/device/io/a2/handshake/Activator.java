/*
 * When the bundle starts, this registers three handshake byte services through
 * HandshakeServiceUtility: one ProbeHandshake and two IdentificationHandshake instances, each
 * under a name from the STRINGS table. It keeps the registrations so that stop can remove them.
 * Before registering, start reads the shared IdentificationHandshake.passCount, and if it is
 * non-zero it flips the static ProbeHandshake.enabled flag. STRINGS is filled once by the static
 * initializer when the class loads, before start can run.
 */
package com.sonyericsson.cs.device.io.a2.handshake;

import com.sonyericsson.cs.device.handshake.HandshakeServiceUtility;
import com.sonyericsson.cs.generic.annotation.ComponentMarker;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator registers the handshake services.
 */
@ComponentMarker
public class Activator implements BundleActivator {
    /**
     * Created in start and walked by stop, so stop depends on start having run first; until then
     * the field is null.
     */
    private ArrayList<ServiceRegistration> registrations;

    @Override
    public void start(BundleContext context) throws Exception {
        // The count is read before any handshake object is built, so the toggle below uses the
        // value that stood when start began.
        int passes = IdentificationHandshake.passCount;
        registrations = new ArrayList<ServiceRegistration>();
        HandshakeServiceUtility handshakeServiceUtility = new HandshakeServiceUtility(context);
        // Each IdentificationHandshake constructed on the following lines looks up its protocol
        // service right here, during start, in its constructor.
        registrations.add(handshakeServiceUtility.addHandshakeByteService(STRINGS[0], new ProbeHandshake()));
        registrations.add(handshakeServiceUtility.addHandshakeByteService(STRINGS[2], new IdentificationHandshake()));
        registrations.add(handshakeServiceUtility.addHandshakeByteService(STRINGS[1], new IdentificationHandshake()));
        if (passes != 0) {
            // This inverts the flag instead of setting it, so two starts that both see a non-zero
            // count leave the flag as it was.
            ProbeHandshake.enabled = !ProbeHandshake.enabled;
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Unregisters in the order the services were registered; the list itself is kept until a
        // later start replaces it.
        for (int i = 0; i < registrations.size(); i++) {
            registrations.get(i).unregister();
        }
    }


    private static final String[] STRINGS;

    // The strings are stored XOR-masked with a repeating five-value key.
    static {
        String[] masked = { "", "", "" };
        String[] strings = new String[masked.length];
        // Each character i is XORed with the key chosen by i % 5. For example, character 7 uses
        // the case-2 key, 92. The result is interned.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }
}
