/*
 * Builds protocol objects for one device. The concrete class is chosen by comparing the requested
 * interface class against a fixed set. The constructor keeps the device, service configuration and
 * progress monitor, and each protocol receives only the ones its constructor takes. getProtocol
 * creates a new object on every call, so two requests for the same interface return two separate
 * instances. A class outside the set causes an IllegalArgumentException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;
import com.sonyericsson.cs.ma.tess.api.protocols.ProtocolFactory;
import com.sonyericsson.cs.ma.tess.api.protocols.at.ATProtocol;
import com.sonyericsson.cs.ma.tess.api.protocols.dfu.DFUProtocol;
import com.sonyericsson.cs.ma.tess.api.protocols.htc.HTCProtocol;
import com.sonyericsson.cs.ma.tess.api.protocols.memstick.MemoryStickProtocol;
import com.sonyericsson.cs.ma.tess.api.protocols.raw.RawProtocol;
import com.sonyericsson.cs.ma.tess.api.protocols.s1.S1Protocol;
import com.sonyericsson.cs.ma.tess.api.protocols.sfi.SFIProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

public class ProtocolFactoryImpl implements ProtocolFactory {
    public static int instanceCount;
    private static final String unsupportedMessage;

    static {
        // Built once when the class loads and used only as the prefix of createProtocol's error
        // message.
        unsupportedMessage = decode("");
    }

    /**
     * Decodes a string stored XOR-encoded with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    // Index 3, for example, gives 3 % 5 = 3, so that character is XORed with 85.
                    key = 91;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    private final Device device;
    private final ServiceConfig serviceConfig;
    private final ProgressMonitor progressMonitor;

    /**
     * Creates an instance of this protocol factory.
     *
     * @param device           The device for each protocol to target.
     * @param serviceConfig    The service configuration.
     * @param progressMonitor  An object that keeps track of the progress of
     *                         protocol actions.
     */
    public ProtocolFactoryImpl(final Device device, final ServiceConfig serviceConfig,
                               final ProgressMonitor progressMonitor) {
        this.device = device;
        this.serviceConfig = serviceConfig;
        this.progressMonitor = progressMonitor;
    }

    <P extends Protocol> P createProtocol(final Class<P> protocolClass) throws IllegalArgumentException {
        // Classes are compared with ==, so only the exact interface class matches. A subinterface
        // or implementing class falls through to the exception.
        if (protocolClass == ATProtocol.class) {
            // Needs only the device; it takes neither the progress monitor nor the configuration.
            return (P) new AtProtocolImpl(device);

        } else if (protocolClass == HTCProtocol.class) {
            return (P) new HtcProtocolImpl(device, progressMonitor);

        } else if (protocolClass == MemoryStickProtocol.class) {
            return (P) new MemoryStickProtocolImpl(device, progressMonitor);

        } else if (protocolClass == RawProtocol.class) {
            return (P) new RawChannelProtocol(device);

        } else if (protocolClass == S1Protocol.class) {
            // The only protocol that receives the service configuration.
            return (P) new S1ProtocolClient(device, serviceConfig, progressMonitor);

        } else if (protocolClass == DFUProtocol.class) {
            return (P) new DfuProtocolImpl(device, progressMonitor);

        } else if (protocolClass == SFIProtocol.class) {
            return (P) new SfiDeviceProtocol(device, progressMonitor);

        } else {
            // The message is followed by the Class's toString form, for example "interface " and
            // then the full name.
            throw new IllegalArgumentException(unsupportedMessage + protocolClass);
        }
    }

    /**
     * {@inheritDoc}
     */
    public <P extends Protocol> P getProtocol(final Class<P> protocolClass) {
        // Nothing is cached; each call builds a new protocol through createProtocol.
        return createProtocol(protocolClass);
    }

}
