/*
 * Keeps, for each communication channel, an address label and a name in two maps held by one
 * lazily created shared instance, with every public method synchronized on that instance.
 * getAddress turns the stored label into an address byte by comparing it with fixed strings and
 * asking an A2Protocol service found through the OSGi bundle context, falling back to the
 * getAccAdressConstant value when no label matches. Entries stay in the maps until removeAddress
 * or removeName is called for that channel.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.util.HashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class ChannelAddressRegistry {

    /**
     * Decoded once at class load; indexes 0, 1 and 3 are the labels getAddress recognises, 2 and 5
     * are log messages, and 4 is the key for the protocol service lookup.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        // the strings are stored XOR-masked with a rotating five-value key
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        // The logger field is declared further down with no initializer, so this assignment
        // stands; giving that field an initializer would reset it after this block runs.
        logger = LoggingHandler.createLogger();
    }

    private ChannelAddressRegistry() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized ChannelAddressRegistry getInstance() {
        if (instance == null) {
            instance = new ChannelAddressRegistry();
        }
        return instance;
    }

    /**
     * A null label is ignored and leaves any earlier label for the channel in place.
     */
    public synchronized void setAddress(String string, GenericCommunicationChannel genericCommunicationChannel) {
        if (string != null) {
            this.addressByChannel.put(genericCommunicationChannel, string);
        }
    }

    /**
     * Each matched label triggers a fresh service lookup; for example a label equal to strings[3]
     * returns getAppAdressConstant, while an unknown channel or unmatched label logs strings[2]
     * and returns the same getAccAdressConstant value as a strings[0] match.
     */
    public synchronized byte getAddress(GenericCommunicationChannel genericCommunicationChannel) {
        String string = this.addressByChannel.get(genericCommunicationChannel);
        if (string != null) {
            if (string.equals(strings[1])) {
                return this.getProtocolService2().getProtromAdressConstant();
            }
            if (string.equals(strings[0])) {
                return this.getProtocolService2().getAccAdressConstant();
            }
            if (string.equals(strings[3])) {
                return this.getProtocolService2().getAppAdressConstant();
            }
        }
        logger.info(strings[2]);
        return this.getProtocolService2().getAccAdressConstant();
    }

    public synchronized void removeAddress(GenericCommunicationChannel genericCommunicationChannel) {
        this.addressByChannel.remove(genericCommunicationChannel);
    }

    public synchronized void setName(String string, GenericCommunicationChannel genericCommunicationChannel) {
        if (string != null) {
            this.nameByChannel.put(genericCommunicationChannel, string);
        }
    }

    /**
     * Returns null and logs a warning with error code EC_03_043 when no name was set for the
     * channel.
     */
    public synchronized String getName(GenericCommunicationChannel genericCommunicationChannel) {
        String string = null;
        if (this.nameByChannel.containsKey(genericCommunicationChannel)) {
            string = this.nameByChannel.get(genericCommunicationChannel);
        } else {
            logger.warn(ErrorCodes2.EC_03_043, strings[5]);
        }
        return string;
    }

    public synchronized void removeName(GenericCommunicationChannel genericCommunicationChannel) {
        this.nameByChannel.remove(genericCommunicationChannel);
    }

    /**
     * Builds a new ProtocolServiceUtilityImpl on every call; this class must be loaded from an
     * OSGi bundle, because FrameworkUtil.getBundle returns null otherwise.
     */
    private A2Protocol getProtocolService2() {
        BundleContext bundleContext = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        ProtocolServiceUtilityImpl protocolServiceUtilityImpl = new ProtocolServiceUtilityImpl(bundleContext);
        String string = strings[4];
        return (A2Protocol)protocolServiceUtilityImpl.getProtocolService(string);
    }

    private static ChannelAddressRegistry instance;
    private HashMap<GenericCommunicationChannel, String> addressByChannel = new HashMap();
    private HashMap<GenericCommunicationChannel, String> nameByChannel = new HashMap();
    private static LoggerInterface logger;

}
