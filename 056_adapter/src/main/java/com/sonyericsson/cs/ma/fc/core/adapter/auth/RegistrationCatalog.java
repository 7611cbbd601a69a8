package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.ma.fc.core.registration.Country;
import com.sonyericsson.cs.ma.fc.core.registration.Email;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma.fc.core.registration.State;
import com.sonyericsson.cs.ma.fc.core.registration.UserName;
import com.sonyericsson.cs.ma.fc.core.registration.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.registration.UserType;
import com.sonyericsson.cs.ma.fc.core.registration.ZipCode;
import com.sonyericsson.cs.ma3.common.communication.common.UserInformationScrambler;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.common.security.Scrambler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Catalog class for {@link UserType}s and {@link Country}s.
 * 
 */
class RegistrationCatalog {

    private final List<Country> countries;

    private final List<UserType> userTypes;

    private final String defaultUserTypeName;

    private static final String[] STRINGS = {
        decode(""), decode("")
    };

    /**
     * Decodes a string that is stored XOR-scrambled in the class file.
     * 
     * @param encoded scrambled string
     * @return decoded string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new instance.
     * 
     * @param autoIdentifyPolicy policy value that selects the default user type name
     * @param countriesArray array of data objects for countries and states
     * @param dataUserTypes array of data objects for user types
     */
    RegistrationCatalog(int autoIdentifyPolicy, DataCountry[] countriesArray, DataUserType[] dataUserTypes) {
        if (autoIdentifyPolicy == 1) {
            defaultUserTypeName = STRINGS[0];
        } else {
            defaultUserTypeName = STRINGS[1];
        }

        countries = new ArrayList<Country>();
        this.userTypes = new ArrayList<UserType>();

        for (DataCountry dataCountry : countriesArray) {
            long countryId = dataCountry.aCountryId;
            String countryName = dataCountry.aName;
            List<State> states = new ArrayList<State>();
            for (DataState dataState : dataCountry.aStates) {
                State state = new State(dataState.aStateId, dataState.aName);
                states.add(state);
            }
            Collections.sort(states);
            states = Collections.unmodifiableList(states);
            Country country = new Country(countryId, countryName, states);
            countries.add(country);
        }
        Collections.sort(countries);

        for (DataUserType dataUserType : dataUserTypes) {
            long id = dataUserType.aUserTypeId;
            String name = dataUserType.aName;
            UserType userType = new UserType(id, name);
            this.userTypes.add(userType);
        }
    }

    /**
     * Returns the countries list.
     * 
     * @return list of countries
     */
    List<Country> getCountries() {
        return countries;
    }

    /**
     * Returns user types list.
     * 
     * @return list of user types
     */
    List<UserType> getUserTypes() {
        return userTypes;
    }

    /**
     * Converts given {@link UserRegistration} instance into data object.
     * 
     * @param reg user registration instance
     * @return data object for registration info
     */
    static DataUserRegistrationInfo toRegistrationInfo(UserRegistration reg) {
        DataUserRegistrationInfo info = new DataUserRegistrationInfo();
        info.setFirstName(reg.getFirstName());
        info.setLastName(reg.getLastName());
        info.setUserName(reg.getUserName().getText());
        if (reg.getPassword() != null) {
            info.setPassword(Crypt.cryptPassword(reg.getPassword().getText()));
        }
        info.setEmail(reg.getEmail().getText());
        info.setOfficePhone(reg.getOfficePhone());
        info.setMobilePhone(reg.getMobilePhone());
        info.setTitle("");
        info.setUserType(reg.getUserType().getId());
        info.setCompany(reg.getCompany());
        info.setStreet(reg.getStreet());
        info.setZipCode(reg.getZipCode().getText());
        info.setCity(reg.getCity());
        final State state = reg.getState();
        if (state != null) {
            info.setState(state.getId());
        }
        info.setCountry(reg.getCountry().getId());
        info.setBuilding("");
        info.setUserDescription(reg.getUserDescription());
        info.setLastUpdated(0);

        UserInformationScrambler.scramble(info, new Scrambler());

        return info;
    }

    /**
     * Converts given {@link DataUserRegistrationInfo} instance into registration data object.
     * 
     * @param info data object for registration info
     * @param context context where the registration is from
     * @return user registration instance
     */
    UserRegistration fromRegistrationInfo(DataUserRegistrationInfo info, RegistrationContext context) {
        UserInformationScrambler.descramble(info, new Scrambler());

        final String firstName = info.getFirstName();
        final String lastName = info.getLastName();
        final UserName userName = new UserName(info.getUserName());
        Email email = null;
        final String emailText = info.getEmail();
        if (emailText != null) {
            email = new Email(emailText);
        }
        final String officePhoneNumber = info.getOfficePhone();
        final String mobilePhoneNumber = info.getMobilePhone();
        final long lastUpdated = info.getLastUpdated();
        final long userTypeId = info.getUserType();
        final String company = info.getCompany();
        final String street = info.getStreet();
        ZipCode zipCode = null;
        final String zipCodeText = info.getZipCode();
        if (zipCodeText != null) {
            zipCode = new ZipCode(zipCodeText);
        }
        final String city = info.getCity();
        final long stateId = info.getState();
        final long countryId = info.getCountry();
        final String userDescription = info.getUserDescription();
        final RegistrationContext registrationContext = context;

        UserRegistration reg = new UserRegistration(userName, registrationContext, email, company,
                findCountry(countryId), findState(stateId), street, city, zipCode, firstName, lastName,
                officePhoneNumber, mobilePhoneNumber, userDescription, findUserType(userTypeId), lastUpdated);
        return reg;
    }

    /**
     * Finds country instance by given country identifier.
     * 
     * @param countryId id of country to find
     * @return found country or {@code null} if there is no country with given identifier
     */
    Country findCountry(long countryId) {
        for (Country country : countries) {
            if (country.getId() == countryId) {
                return country;
            }
        }

        return null;
    }

    /**
     * Finds state instance by given state identifier.
     * 
     * @param stateId id of state to find
     * @return found state or {@code null} if there is no state with given identifier
     */
    State findState(long stateId) {
        for (Country countryLoop : countries) {
            for (State stateLoop : countryLoop.getStates()) {
                if (stateLoop.getId() == stateId) {
                    return stateLoop;
                }
            }
        }

        return null;
    }

    /**
     * Finds user type by given user type identifier.
     * 
     * @param userTypeId id of user type to find
     * @return found user type or {@code null} if there is no user type with given identifier
     */
    UserType findUserType(long userTypeId) {
        for (UserType userType : userTypes) {
            if (userType.getId() == userTypeId) {
                return userType;
            }
        }

        return null;
    }

    /**
     * Finds the user type whose name equals the default user type name of this catalog.
     * 
     * @param userTypeName not used in the lookup
     * @return found user type or {@code null} if there is no user type with the default name
     */
    UserType findUserTypeByName(String userTypeName) {
        for (UserType userType : userTypes) {
            if (defaultUserTypeName.equals(userType.getName())) {
                return userType;
            }
        }

        return null;
    }
}
