/*
 * Identifies the connected device model through a ProtocolService and returns a
 * DeviceHandshakeResult that wraps the IdentificationRunner registered for that model. The
 * constructor looks up the protocol service once per instance, using this class's bundle context.
 * performHandshake then picks a runner name from STRINGS with a switch on the DeviceModel. The
 * public static passCount is shared with ProbeHandshake and Activator: if it is non-zero when a
 * handshake starts, the default name replaces the model-based choice. Any exception in the lookup
 * path is rethrown as an IOException.
 */
package com.sonyericsson.cs.device.io.a2.handshake;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.device.identification.IdentificationServiceUtility;
import com.sonyericsson.cs.device.io.a2.DeviceModel;
import com.sonyericsson.cs.device.io.a2.ProtocolService;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class IdentificationHandshake implements GenericHandshake {
    /**
     * Set only in the constructor; the cast requires the service found under STRINGS[6] to be this
     * bundle's ProtocolService type.
     */
    private ProtocolService m_protocolService;
    /**
     * Incremented by ProbeHandshake after a successful probe write while its enabled flag is set,
     * and read here and in Activator.start.
     */
    public static int passCount = 0;

    public IdentificationHandshake() {
        // getBundle returns the bundle that loaded this class; its context is used for the
        // registry lookup below.
        Bundle bundle = FrameworkUtil.getBundle(this.getClass());
        BundleContext context = bundle.getBundleContext();

        // Fetch the protocol service from the service registry.
        ProtocolServiceUtility protocolServiceHelper = new ProtocolServiceUtility(context);
        m_protocolService = (ProtocolService) protocolServiceHelper
                .getProtocolService(STRINGS[6]);
    }

    public IdentificationHandshake createInstance() {
        return new IdentificationHandshake();
    }

    @Override
    public DeviceHandshakeResult performHandshake(GenericCommunicationChannel channel) throws IOException {
        // Read once at entry; the override further down uses this copy, not any later value of the
        // field.
        int Probe = passCount;
        Bundle bundle = FrameworkUtil.getBundle(this.getClass());
        BundleContext context = bundle.getBundleContext();
        // Built on each call, so the runner lookup sees the services registered at the time of the
        // handshake.
        IdentificationServiceUtility identificationHelper = new IdentificationServiceUtility(context);

        try {
            DeviceModel model = m_protocolService.identifyModel(channel);

            String identificationName;
            // Mapping of model to STRINGS index: DB2020 gives 1, LITHIUM gives 2, DB2010 gives 4,
            // DB2012 gives 5, and any other model gives 3, the same index the override uses. A
            // null model throws here and is caught below.
            switch (model) {
                case DB2020:
                    identificationName = STRINGS[1];
                    break;
                case LITHIUM:
                    identificationName = STRINGS[2];
                    break;
                case DB2010:
                    identificationName = STRINGS[4];
                    break;
                case DB2012:
                    identificationName = STRINGS[5];
                    break;
                default:
                    identificationName = STRINGS[3];
                    break;
            }
            // A non-zero pass count always selects the default identification.
            if (Probe != 0) {
                identificationName = STRINGS[3];
            }

            // The result wraps whatever runner the identification service returns for the chosen
            // name.
            IdentificationRunner runner = identificationHelper.getIdentificationService(identificationName);
            return new DeviceHandshakeResult(runner);
        } catch (Exception e) {
            // Only the original message is carried over, prefixed with STRINGS[0]; the caught
            // exception is not attached.
            throw new IOException(STRINGS[0] + e.getMessage());
        }
    }

    @Override
    public GenericHandshake getNewInstance() {
        // Each call builds a fresh instance, which repeats the protocol-service lookup in its
        // constructor.
        return this.createInstance();
    }


    private static final String[] STRINGS;

    // The strings are stored XOR-masked with a repeating five-value key.
    static {
        // Seven entries: index 0 is the error prefix, 1 to 5 are identification names, and 6 is
        // the protocol service name. Character i uses key i % 5; for example, character 5 wraps
        // back to key 18.
        String[] masked = { "", "", "", "", "", "", "" };
        String[] strings = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }

}
