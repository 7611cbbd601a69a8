/*
 * Sends a full set of user registration details to the server as an edit request. The constructor
 * copies each argument into one DataUserRegistrationInfo object, which createRequest wraps
 * unchanged. The constructor also reads the inherited errorRetryCount and, when it is nonzero,
 * inverts the static ScriptCommand.flipFlag, which GetAvailableUpdateScriptsOperation reads in its
 * own constructor. So the order in which these two operations are constructed affects that shared
 * flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class EditUserRegistrationInfoOperation extends AbstractServiceHandler {
    /**
     * Created once per operation and filled only by the constructor, so every request from this
     * instance carries the same data.
     */
    private DataUserRegistrationInfo registrationInfo = new DataUserRegistrationInfo();

    public EditUserRegistrationInfoOperation(String firstName, String lastName, String userName, byte[] password,
            String email, String officePhone, String mobilePhone, String title, long userType, String company,
            String street, String zipCode, String city, long state, long country, String building,
            String userDescription, long lastUpdate) {
        // The value is read before any setter runs; the setters do not touch it.
        int retryCount = errorRetryCount;
        this.registrationInfo.setFirstName(firstName);
        this.registrationInfo.setLastName(lastName);
        this.registrationInfo.setUserName(userName);
        this.registrationInfo.setPassword(password);
        this.registrationInfo.setEmail(email);
        this.registrationInfo.setOfficePhone(officePhone);
        this.registrationInfo.setMobilePhone(mobilePhone);
        this.registrationInfo.setTitle(title);
        this.registrationInfo.setUserType(userType);
        this.registrationInfo.setCompany(company);
        this.registrationInfo.setStreet(street);
        this.registrationInfo.setZipCode(zipCode);
        this.registrationInfo.setCity(city);
        this.registrationInfo.setState(state);
        this.registrationInfo.setCountry(country);
        this.registrationInfo.setBuilding(building);
        this.registrationInfo.setUserDescription(userDescription);
        this.registrationInfo.setLastUpdated(lastUpdate);
        // toggle the shared script flag when the counter was set
        if (retryCount != 0) {
            // The flag is static, so each construction with a nonzero counter inverts it for all
            // later readers; two such constructions cancel out.
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
    }

    @Override
    public ClientRequest createRequest() {
        // The same registrationInfo object is passed on each call, so repeated requests share it.
        return new EditUserRegistrationInfoRequest(this.registrationInfo);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        // Holds null, so a reply of the expected type returns null, meaning success.
        String errorMessage = null;

        if (serverResponse instanceof EditUserRegistrationInfoResponse) {
            return errorMessage;
        }
        // Any other reply type, including null, goes to the inherited error handler.
        return super.handleErrorResponse(serverResponse);
    }
}
