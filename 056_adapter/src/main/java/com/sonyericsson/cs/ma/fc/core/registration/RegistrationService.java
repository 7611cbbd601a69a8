package com.sonyericsson.cs.ma.fc.core.registration;

import com.sonyericsson.cs.ma.fc.core.exception.ServiceException;

import java.util.List;

/**
 * Registers users with the server: the countries and user types to choose from, the registration
 * itself and the user's stored credentials. Registration is refused while it is locked.
 */
public interface RegistrationService {

    List<Country> getAccounts() throws ServiceException;

    List<UserType> getRegistrationOptions() throws ServiceException;

    RegistrationResult toRegistrationResult(UserRegistration registration);

    UserRegistration fetchUserRegistrationInfo() throws ServiceException;

    RegistrationResult registerUser(UserRegistration registration);

    void setUserCredentials(RegistrationContext context) throws RegistrationException;

    UserType getAccountByName(String name) throws ServiceException;

    boolean isRegistrationAllowed();

}
