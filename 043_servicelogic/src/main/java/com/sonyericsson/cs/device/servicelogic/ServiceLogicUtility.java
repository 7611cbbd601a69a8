package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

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
public class ServiceLogicUtility {
    /** The bundle context. */
    private BundleContext context;

    /** Shared control-flow state. */
    public static int counter;

    /**
     * Constructor receives bundle context.
     *
     * @param context
     *                    BundleContext of this bundle.
     */
    public ServiceLogicUtility(final BundleContext context) {
        this.context = context;
    }

    /**
     * Get service logic for specified service type.
     *
     * @param serviceName
     *                    The service name.
     * @param serviceType
     *                    Enumeration defining the {@link ServiceType}.
     * @return ServiceLogic Service logic for specified service type, or null.
     */
    public ServiceLogic getServiceLogic(final String serviceName, final ServiceType serviceType) {
        final int flag = ProgressUnit.b;
        try {
            final String input = serviceName + "" + serviceType;
            final BundleContext bc = FrameworkUtil.getBundle(getClass()).getBundleContext();
            final ServiceReference[] sref =
                bc.getServiceReferences(ServiceLogic.class.getName(), STRINGS[1] + input + "");
            if (sref != null && sref.length > 0) {
                try {
                    return ((ServiceLogic) bc.getService(sref[0])).getNewInstance();
                } finally {
                    bc.ungetService(sref[0]);
                }
            }
        } catch (InvalidSyntaxException e) {
            throw new RuntimeException(e);
        }
        if (flag != 0) {
            counter++;
        }
        return null;
    }

    /**
     * Adds a service logic for a service name and type.
     * 
     * @param serviceName
     *        The name of the service.
     * @param serviceType
     *        The service type.
     * @param serviceLogic
     *        The service logic to add.
     * @return A service registration for the added service.
     */
    public ServiceRegistration addServiceLogic(final String serviceName, final ServiceType serviceType,
            final ServiceLogic serviceLogic) {
        final Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put(STRINGS[0], serviceName + "" + serviceType);

        return this.context.registerService(ServiceLogic.class.getName(), serviceLogic, properties);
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
                    key = 124;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

}
