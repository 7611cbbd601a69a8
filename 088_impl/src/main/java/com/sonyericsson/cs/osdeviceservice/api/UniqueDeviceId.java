/*
 * Wraps one id string as a value whose equality, hash and text all follow that string.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The id under which the operating system knows one attached device.
 */
public class UniqueDeviceId {

    private final String uniqueDeviceId;

    public UniqueDeviceId(final String anId) {
        uniqueDeviceId = anId;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    @Override
    public boolean equals(final Object anObject) {
        // A null id is compared as the text null, so two ids built from null are equal and hash
        // alike.
        return anObject instanceof UniqueDeviceId
                && String.valueOf(uniqueDeviceId).equals(String.valueOf(((UniqueDeviceId) anObject).uniqueDeviceId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uniqueDeviceId).hashCode();
    }

    @Override
    public String toString() {
        // Returns the raw string, which is null when the id was built from null.
        return uniqueDeviceId;
    }
}
