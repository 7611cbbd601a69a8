package com.sonyericsson.cs.ma3.serviceclient.core.identity.store;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.IdentifierLookup;

import java.util.Collection;

/**
 * The identifiers the identification of a device found, kept with the session of the device.
 */
public interface IdentifierRepository extends IdentifierLookup {

    /**
     * @return the identifiers found so far
     */
    Collection<Identifier> getIdentifiers();

    /**
     * @param identifiers identifiers found on the device; one of a name already held replaces it
     */
    void addIdentifiers(Collection<Identifier> identifiers);

    /**
     * @return the session of the device the identifiers belong to
     */
    DeviceSessionContext getSession();
}
