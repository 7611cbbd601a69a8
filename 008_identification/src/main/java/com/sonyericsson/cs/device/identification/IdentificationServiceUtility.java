package com.sonyericsson.cs.device.identification;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers identifications as {@link IdentificationRunner} services under a name and finds them by that name.
 */
public class IdentificationServiceUtility {

    /**
     * The service property that holds the name of an identification.
     */
    public static final String IDENTIFICATION_NAME = "identification.name";

    public static int counter;

    private final BundleContext bundleContext;

    public IdentificationServiceUtility(final BundleContext aBundleContext) {
        bundleContext = aBundleContext;
    }

    /**
     * @param anIdentificationName
     *            the name the identification is registered under.
     * @return a new instance of the identification registered under the name, null if there is none.
     */
    public IdentificationRunner getIdentificationService(final String anIdentificationName) {
        try {
            ServiceReference<?>[] references = bundleContext.getServiceReferences(IdentificationRunner.class.getName(),
                    "(" + IDENTIFICATION_NAME + "=" + anIdentificationName + ")");
            if (references != null && references.length > 0) {
                try {
                    return ((IdentificationRunner) bundleContext.getService(references[0])).getNewInstance();
                } finally {
                    bundleContext.ungetService(references[0]);
                }
            }
        } catch (InvalidSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
        return null;
    }

    /**
     * Registers an identification under a name.
     *
     * @param anIdentificationName
     *            the name to register it under.
     * @param anIdentification
     *            the identification.
     * @return the registration.
     */
    public ServiceRegistration<?> addIdentificationService(final String anIdentificationName,
            final IdentificationRunner anIdentification) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put(IDENTIFICATION_NAME, anIdentificationName);
        return bundleContext.registerService(IdentificationRunner.class.getName(), anIdentification, properties);
    }
}
