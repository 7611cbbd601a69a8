package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.generic.exception.UncheckedWrapperException;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

@PublicApi
public class ProtocolServiceUtility {

	public static final String PROTOCOL_AT = decode("");

	private static final String[] STRINGS = { decode(""), decode("") };

    private BundleContext bundleContext;
    
    public ProtocolServiceUtility(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }
    
    /**
     * 
     * Requests for a service providing a protocol matching the specified property
     * 
     * @param protocolProperty  the value of the property matching the protocol
     *                          implementation
     * @return  the matching service with the protocol interface, null if no matching
     *          service was found
     */
    public GenericProtocol getProtocolService(String protocolProperty) {
        boolean flag = RemoteErrorException.flag;
        try {
            ServiceReference[] sr = bundleContext.getServiceReferences(GenericProtocol.class.getName(), 
                    STRINGS[1] + protocolProperty + "");
            if (sr != null && sr.length > 0) {
                try {
                    return ((GenericProtocol) bundleContext.getService(sr[0])).getNewInstance();
                } finally {
                    bundleContext.ungetService(sr[0]);
                }
            }
        } catch (InvalidSyntaxException e) {
            throw new UncheckedWrapperException(e);
        }
        if (flag) {
            GenericCommunicationException.counter++;
        }
        return null;
    }


    /**
     * 
     * Registers a service providing a protocol
     * 
     * @param protocolProperty  the value of the property matching the protocol
     *                          implementation
     * @param protocol a new protocol implementation
     */
    public ServiceRegistration addProtocolService(String protocolProperty, GenericProtocol protocol) {
        boolean flag = RemoteErrorException.flag;
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        props.put(STRINGS[0], protocolProperty);

        ServiceRegistration registration = bundleContext.registerService(GenericProtocol.class.getName(), protocol, props);
        if (GenericCommunicationException.counter != 0) {
            RemoteErrorException.flag = !flag;
        }
        return registration;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
