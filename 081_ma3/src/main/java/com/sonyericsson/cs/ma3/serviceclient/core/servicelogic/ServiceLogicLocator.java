package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma3.serviceclient.core.update2.IdentifierSource;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Finds the service logic for the specified service type and device capabilities.
 */
public class ServiceLogicLocator {

    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    private ServiceLogicLocator() {
        // Prevent instantiation.
    }

    // Restores a stored text by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Finds the service logic of the specified service type that matches an identifier value taken from the given
     * identifiers, if existing.
     *
     * @param serviceType
     *            the type of service.
     * @param identifiers
     *            the identifiers provider.
     *
     * @return the matching service definition of the specified type, or {@code null} if no such service logic exists.
     *
     * @see #requireServiceLogic(ServiceType, IdentifierSource)
     */
    public static ServiceLogic findServiceLogic(ServiceType serviceType, IdentifierSource identifiers) {
        String identifierName = STRINGS[0];
        String identifierValue = identifiers.getIdentifierValue(identifierName);
        BundleContext bundleContext = FrameworkUtil.getBundle(ServiceRunner.class).getBundleContext();
        return new ServiceLogicUtility(bundleContext).getServiceLogic(identifierValue, serviceType);
    }

    /**
     * Finds the service logic that matches the given identifiers and the specified service type.
     *
     * @param serviceType
     *            the type of service.
     * @param identifiers
     *            the identifiers provider.
     *
     * @return the matching service definition of the specified type.
     * @throws ServiceException
     *             if the service logic could not be found.
     *
     * @see #findServiceLogic(ServiceType, IdentifierSource)
     */
    public static ServiceLogic requireServiceLogic(ServiceType serviceType, IdentifierSource identifiers)
            throws ServiceException {
        ServiceLogic serviceLogic = findServiceLogic(serviceType, identifiers);
        if (serviceLogic != null) {
            return serviceLogic;
        }
        String exceptionMessage = STRINGS[2] + serviceType + STRINGS[1]
                + identifiers.getIdentifiers();
        throw new ServiceException(null, null, -103,
            ServiceResultType.SERVICE_CORRUPT, exceptionMessage, null);
    }
}
