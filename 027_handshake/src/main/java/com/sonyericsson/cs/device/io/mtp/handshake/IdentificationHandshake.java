/*
 * Acts as a GenericHandshake that builds its result without touching the channel. performHandshake
 * finds the identification service through this class's bundle context, using a name built once in
 * the static initializer, and wraps the returned IdentificationRunner in a DeviceHandshakeResult.
 * getNewInstance delegates to createHandshake, so each caller gets a separate instance.
 */
package com.sonyericsson.cs.device.io.mtp.handshake;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.device.identification.IdentificationServiceUtility;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Handshake whose result carries the identification runner of the identification service.
 */
public class IdentificationHandshake implements GenericHandshake {

    /**
     * Incremented by Activator.start when started is already set, and checked by Activator.stop.
     */
    public static int startCount = 0;
    /**
     * Built once when the class loads and used as the key for the service lookup.
     */
    private static final String identificationServiceName;

    static {
        // Each character is XORed in place with one of five fixed keys, chosen by its position
        // modulo 5, and the array then becomes the service name.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean skipCheck = false;
        // skipCheck starts false and is reset after each pass, so this is a plain loop bounded by
        // length.
        for (; skipCheck || index < length; skipCheck = false, index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning yields the pooled canonical String for these characters.
        identificationServiceName = new String(chars).intern();
    }

    /**
     * Creates a new handshake instance.
     * @return A new {@link IdentificationHandshake}
     */
    public IdentificationHandshake createHandshake() {
        return new IdentificationHandshake();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceHandshakeResult performHandshake(final GenericCommunicationChannel communicationChannel) {
        // The runner is looked up again on every handshake rather than cached.
        IdentificationRunner identificationRunner = getIdentificationRunner();
        DeviceHandshakeResult response = new DeviceHandshakeResult(identificationRunner);
        return response;
    }

    /**
     * @see GenericHandshake#getNewInstance()
     */
    @Override
    public GenericHandshake getNewInstance() {
        return createHandshake();
    }

    /**
     * Return the identification runner for the service with name {@link #identificationServiceName} found in the system
     * @return The {@link IdentificationRunner} for the specific implementation
     */
    private IdentificationRunner getIdentificationRunner() {
        // Under OSGi, getBundleContext returns null unless the bundle is starting, active or
        // stopping.
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        IdentificationServiceUtility identificationServiceUtility = new IdentificationServiceUtility(bundleContext);
        // The result is whatever the utility returns for the name, with no further check here.
        return identificationServiceUtility.getIdentificationService(identificationServiceName);
    }
}
