package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.generic.j.a;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Utility class to enable service utilization.
 * 
 */
@a
public class ServiceLogicUtilsUtility {
    /** The bundle context. */
    private BundleContext context;

    /**
     * Constructor receives bundle context.
     * 
     * @param context
     *                    BundleContext of this bundle.
     */
    public ServiceLogicUtilsUtility(final BundleContext context) {
        this.context = context;
    }

    /**
     * Get service logic utils for specified service type.
     * 
     * @param serviceType
     *                    The service type.
     * @return the service logic utils for specified service type or null.
     */

    public GenericServiceLogicUtils getServiceLogicUtils(final String serviceType) {
        try {
            final BundleContext bc = FrameworkUtil.getBundle(getClass()).getBundleContext();
            final ServiceReference[] sref =
                bc.getServiceReferences(GenericServiceLogicUtils.class.getName(), STRINGS[0] + serviceType + "");
            if (sref != null && sref.length > 0) {
                try {
                    return ((GenericServiceLogicUtils) bc.getService(sref[0])).getNewInstance();
                } finally {
                    bc.ungetService(sref[0]);
                }
            }
        } catch (InvalidSyntaxException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * Adds a service logic utils for a service type.
     * 
     * @param serviceType
     *        The service type.
     * @param serviceLogic
     *        The service logic utils
     * @return A service registration for the added service.
     */
    public ServiceRegistration addServiceLogicUtils(final String serviceType,
            final GenericServiceLogicUtils serviceLogic) {
        final Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put(STRINGS[1], serviceType);

        return this.context.registerService(GenericServiceLogicUtils.class.getName(), serviceLogic, properties);
    }

    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode("") };
    }

    /**
     * Decodes an obfuscated string constant.
     *
     * @param encoded The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            final int key;
            switch (pos % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
}
