/*
 * Tests RegistrationCatalog's conversion between the core's UserRegistration and the server's
 * DataUserRegistrationInfo. Each test builds a small catalog of two countries and two user types.
 * The static toRegistrationInfo converts outward; fromRegistrationInfo works on the catalog
 * instance and resolves the ids in the info back into the Country, State and UserType objects that
 * its find methods return. The tests expect the outgoing info to be scrambled, plain fields to
 * survive the round trip, and ids the catalog does not know to come back as null.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.ma.fc.core.registration.Country;
import com.sonyericsson.cs.ma.fc.core.registration.Email;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma.fc.core.registration.State;
import com.sonyericsson.cs.ma.fc.core.registration.UserName;
import com.sonyericsson.cs.ma.fc.core.registration.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.registration.ZipCode;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Register a user: the registration goes to the server as scrambled registration information and
 * comes back with its country, state and user type taken from the server's lists.
 */
class RegistrationCatalogTest {

    private static RegistrationCatalog catalog() {
        // Sweden, id 46, has states 12 and 1, and Norway, id 47, has none; the user types are 3
        // and 4, so lookups can be checked against known ids.
        DataCountry sweden = new DataCountry(46, "Sweden", new DataState[] { new DataState(12, "Skane"),
                new DataState(1, "Blekinge") });
        DataCountry norway = new DataCountry(47, "Norway", new DataState[0]);
        return new RegistrationCatalog(0, new DataCountry[] { sweden, norway },
                new DataUserType[] { new DataUserType(3, "Retailer"), new DataUserType(4, "Repair centre") });
    }

    @Test
    void aRegistrationRoundTripsThroughTheServersRegistrationInformation() {
        RegistrationCatalog catalog = catalog();
        // The country, state and user type are taken from the catalog itself, so the identity
        // checks below can compare against those same objects.
        UserRegistration registration = new UserRegistration(new UserName("anna"), new RegistrationContext("anna"),
                new Email("anna@example.org"), "Shop", catalog.findCountry(46), catalog.findState(12), "Main street 1",
                "Lund", new ZipCode("22100"), "Anna", "Berg", "046-100", "070-200", "front desk",
                catalog.findUserType(4), 0);

        DataUserRegistrationInfo info = RegistrationCatalog.toRegistrationInfo(registration);
        // Shows only that the first name is altered on the way out; it does not check how the
        // scrambling is done.
        assertNotEquals("Anna", info.getFirstName(), "the information is sent scrambled");

        UserRegistration back = catalog.fromRegistrationInfo(info, new RegistrationContext("anna"));
        assertEquals("anna", back.getUserName().getText());
        assertEquals("anna@example.org", back.getEmail().getText());
        assertEquals("Anna", back.getFirstName());
        assertEquals("22100", back.getZipCode().getText());
        // assertSame rather than assertEquals: the catalog must hand back its own instances found
        // by id, not new objects built from the info.
        assertSame(catalog.findCountry(46), back.getCountry());
        assertSame(catalog.findState(12), back.getState());
        assertSame(catalog.findUserType(4), back.getUserType());
    }

    @Test
    void valuesTheServerDoesNotListAreLeftEmpty() {
        RegistrationCatalog catalog = catalog();
        // Country 99 is not in the catalog, and no state is given, while user type 3 is listed;
        // the optional fields are null and the zip code is empty.
        DataUserRegistrationInfo info = RegistrationCatalog.toRegistrationInfo(new UserRegistration(
                new UserName("bo"), null, new Email("bo@example.org"), null,
                new Country(99, "Atlantis", Collections.<State>emptyList()), null, null, null, new ZipCode(""), "Bo",
                "Ek", null, null, null, catalog.findUserType(3), 0));

        // A null registration context must be accepted on the way back.
        UserRegistration back = catalog.fromRegistrationInfo(info, null);
        // The unknown country id 99 resolves to null rather than to a new Country built from the
        // info, and the missing state resolves to null as well.
        assertNull(back.getCountry());
        assertNull(back.getState());
        // A user type the catalog lists still maps to the catalog's own instance, even when the
        // country and state do not resolve.
        assertSame(catalog.findUserType(3), back.getUserType());
    }
}
