package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The registration of a user: the values of the server's user registration information, with the
 * country, state and user type they name.
 */
public class UserRegistration {

    private final UserName userName;
    private final RegistrationContext context;
    private final Email email;
    private final String company;
    private final Country country;
    private final State state;
    private final String street;
    private final String city;
    private final ZipCode zipCode;
    private final String firstName;
    private final String lastName;
    private final String officePhone;
    private final String mobilePhone;
    private final String userDescription;
    private final UserType userType;
    private final long lastUpdated;
    private Password password;

    public UserRegistration(UserName userName, RegistrationContext context, Email email, String company,
            Country country, State state, String street, String city, ZipCode zipCode, String firstName,
            String lastName, String officePhone, String mobilePhone, String userDescription, UserType userType,
            long lastUpdated) {
        this.userName = userName;
        this.context = context;
        this.email = email;
        this.company = company;
        this.country = country;
        this.state = state;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.officePhone = officePhone;
        this.mobilePhone = mobilePhone;
        this.userDescription = userDescription;
        this.userType = userType;
        this.lastUpdated = lastUpdated;
    }

    public UserName getUserName() {
        return userName;
    }

    public RegistrationContext getContext() {
        return context;
    }

    public Email getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public Country getCountry() {
        return country;
    }

    public State getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public ZipCode getZipCode() {
        return zipCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public UserType getUserType() {
        return userType;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * @return the password the user chose, null if the registration was read from the server
     */
    public Password getPassword() {
        return password;
    }

    /*
     * The values below belong to a registration form that no part holds, and the server's registration info
     * has no field for them: nothing gives them, so the region and locale are blank and the rest absent.
     */

    public Region getRegion() {
        return new Region("");
    }

    public Locale getLocale() {
        return new Locale("");
    }

    public String getHint() {
        return null;
    }

    public String getAnswer() {
        return null;
    }

    public MiddleInitial getMiddleInitial() {
        return null;
    }

    public String getLanguage() {
        return null;
    }

    public String getAdditionalData() {
        return null;
    }
}
