package com.sonyericsson.cs.ma3.serviceclient.core.communication.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.RegistrationHandler;

/**
 * Registers a user with the server from the values of the registration form, each already scrambled
 * as the server's registration info is. The server's registration takes the values its registration
 * info has a field for (user name, e-mail, password, user type, first and last name, city, state,
 * country); it has none for the region, language, locale, password hint and answer, security data,
 * middle initial and additional data, so those are not sent.
 */
public class RegisterUserRequest extends RegistrationHandler {

    public RegisterUserRequest(final String userName, final String email, final String region,
            final byte[] password, final String locale, final String hint, final String answer,
            final String securityData, final long userType, final String firstName, final String lastName,
            final String middleInitial, final String city, final long stateId, final long countryId,
            final String blank, final String language, final String additionalData) {
        super(toRegistrationInfo(userName, email, password, userType, firstName, lastName, city, stateId,
                countryId));
    }

    private static DataUserRegistrationInfo toRegistrationInfo(final String userName, final String email,
            final byte[] password, final long userType, final String firstName, final String lastName,
            final String city, final long stateId, final long countryId) {
        final DataUserRegistrationInfo info = new DataUserRegistrationInfo();
        info.aUserName = userName;
        info.aEmail = email;
        info.aPassword = password;
        info.aUserType = userType;
        info.aFirstName = firstName;
        info.aLastName = lastName;
        info.aCity = city;
        info.aState = stateId;
        info.aCountry = countryId;
        return info;
    }

    /**
     * @param response the server's answer
     * @return null if the user was registered, else the error text
     */
    public String getError(final ServerResponse response) {
        return handleResponse(response);
    }
}
