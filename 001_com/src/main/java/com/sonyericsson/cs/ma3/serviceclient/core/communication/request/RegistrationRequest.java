/*
 * Gathers the registration fields into one DataUserRegistrationInfo when the object is made, then
 * sends that object inside the shared-library request of the same simple name. On a
 * RegistrationResponse it keeps the id the server gave the user. Any other response goes to
 * PendingRequest's unexpected-response handling, which stores the error text and code that
 * checkResult later throws.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

/**
 * Registers a user (or updates the registration of the logged-in one) at the server.
 */
public class RegistrationRequest extends PendingRequest {

    /**
     * The constructor fills this object once, and every request that createRequest builds carries
     * this same object.
     */
    private final DataUserRegistrationInfo info = new DataUserRegistrationInfo();

    /**
     * Only the RegistrationResponse branch of handleResponse assigns this, so it also stays -1
     * after an error response or a response of another kind.
     */
    private long userId = -1;

    /**
     * No argument is checked: nulls are stored as given. The password array reference itself goes
     * into info, so later changes to that array reach the request.
     */
    public RegistrationRequest(String firstName, String lastName, String userName, byte[] password, String email,
            String officePhone, String mobilePhone, String title, long userType, String company, String street,
            String zipCode, String city, long state, long country, String building, String userDescription,
            long lastUpdated) {
        info.aFirstName = firstName;
        info.aLastName = lastName;
        info.aUserName = userName;
        info.aPassword = password;
        info.aEmail = email;
        info.aOfficePhone = officePhone;
        info.aMobilePhone = mobilePhone;
        info.aTitle = title;
        info.aUserType = userType;
        info.aCompany = company;
        info.aStreet = street;
        info.aZipCode = zipCode;
        info.aCity = city;
        info.aState = state;
        info.aCountry = country;
        info.aBuilding = building;
        info.aUserDescription = userDescription;
        info.aLastUpdated = lastUpdated;
    }

    @Override
    public ClientRequest createRequest() {
        // The full name is needed because this class has the same simple name as the request it
        // builds.
        return new com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationRequest(info);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof RegistrationResponse) {
            userId = ((RegistrationResponse) response).getUserId();
            // Null tells getError and its callers that the response was read without error.
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the id the server gave the registered user, -1 before a response was read
     */
    public long getUserId() {
        return userId;
    }
}
