/*
 * Registers two ByteHandshake services through HandshakeServiceUtility when the OSGi bundle
 * starts, keeps their registrations in a list, and unregisters them when it stops. stop reads the
 * list that start creates, so start must run first. The two service keys come from the static
 * table, which is filled when the class loads, before start can use it.
 */
package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.handshake.HandshakeServiceUtility;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Bundle activator that registers the handshake byte services.
 *
 */
public class HandshakeActivator implements BundleActivator {
    private ArrayList<ServiceRegistration> registrations;

    private static final String[] strings;

    @Override
    public void start(BundleContext context) throws Exception {
        registrations = new ArrayList<ServiceRegistration>();
        HandshakeServiceUtility utils = new HandshakeServiceUtility(context);
        ServiceRegistration serv = utils.addHandshakeByteService(strings[1], new ByteHandshake());
        registrations.add(serv);
        serv = utils.addHandshakeByteService(strings[0], new ByteHandshake());
        registrations.add(serv);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Both paths unregister every entry in list order; the alternate path only takes index 0
        // outside the loop, so with an empty list it throws IndexOutOfBoundsException.
        boolean alternate = FlowControl.alternatePath;
        int i = 0;
        // In the alternate path the first registration is removed before the first check
        if (alternate) {
            registrations.get(i).unregister();
            i++;
        }
        for (; i < registrations.size(); i++) {
            registrations.get(i).unregister();
        }
    }

    static {
        String s[] = new String[2];
        int i = 0;
        String s0 = strings("".toCharArray());
        s[i] = s0;
        i = 1;
        s0 = strings("".toCharArray());
        s[i] = s0;
        strings = s;
    }

    /**
     * XORs each character in place with one of five fixed keys chosen by position modulo 5, so
     * index 7 uses the key for remainder 2, and returns the interned result.
     */
    private static String strings(char[] s) {
        for (int i = 0; i < s.length; i++) {
            int x;
            switch (i % 5) {
                case 0:
                    x = 97;
                    break;
                case 1:
                    x = 64;
                    break;
                case 2:
                    x = 32;
                    break;
                case 3:
                    x = 26;
                    break;
                default:
                    x = 28;
            }
            s[i] = (char)(s[i] ^ x);
        }
        return new String(s).intern();
    }
}
