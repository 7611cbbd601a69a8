/*
 * Implements RegistrationService for one user ID by calling the service client. Countries, user
 * types and user-type lookups come from a RegistrationCatalog that getSession opens lazily, with a
 * handshake followed by a fetch of access information, and then caches. registerUser scrambles the
 * form fields into a RegisterUserRequest, dispatches it and hands the returned error text to
 * RegistrationResultParser, while toRegistrationResult maps a UserRegistrar status code instead.
 * Both registration paths first check isRegistrationAllowed and return DENIED when client settings
 * lock registration. Log and exception texts are taken from MESSAGES by index.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.ServiceException;
import com.sonyericsson.cs.ma.fc.core.registration.Country;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma.fc.core.registration.State;
import com.sonyericsson.cs.ma.fc.core.registration.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.registration.UserType;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationException;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationResult;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationService;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.common.security.Scrambler;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.UserRegistrar;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.UserRegistrationOptions;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.Handshake;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.errors.AccessorException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.requests.RegisterUserRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.requests.ServiceAccessor;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.user.DefaultUserSession;
import com.sonyericsson.cs.ma3.serviceclient.core.user.UserSession;
import com.sonyericsson.cs.ma3.serviceclient.core.user.UserSessionException;
import com.sonyericsson.cs.ma3.serviceclient.core.user.UserStore;
import com.sonyericsson.cs.ma3.serviceclient.core.user.UserStoreProvider;

import java.util.List;

/**
 * This adapter provides the implementation of the {@link RegistrationService} interface. It queries the
 * MA3 service client for the registration data.
 */
public class UserRegistrationAdapter implements RegistrationService {

    /**
     * Log and exception texts are looked up by position, with indices 0 to 9 in use, so reordering
     * the entries changes which text appears at each call site.
     */
    private static final String[] MESSAGES = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    /**
     * Passed to every ServiceAccessor that getSession creates.
     */
    private final int m_UserId;
    /**
     * Cached catalog that stays null until getSession succeeds; it is read and written only inside
     * the synchronized getSession.
     */
    private RegistrationCatalog m_Session;

    /**
     * @param userId
     *            the user ID
     */
    public UserRegistrationAdapter(final int userId) {
        m_UserId = userId;
        m_Session = null;
    }

    /* XOR-decodes a stored string constant */
    private static String decode(final String encoded) {
        // Uses the same position-based scheme as RegistrationResultParser.decode but with its own
        // five keys, chosen by index % 5.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 72;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 26;
                break;
            default:
                key = 42;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Synchronized so concurrent first callers cannot both perform a handshake and overwrite each
     * other's catalog. If any step fails, m_Session stays null and the next call starts again from
     * the handshake.
     */
    private synchronized RegistrationCatalog getSession() throws ServiceException {
        if (m_Session != null) {
            /* already opened previously */
            return m_Session;
        }

        final ServiceAccessor accessor = new ServiceAccessor(m_UserId);
        try {

            /* first execute the handshake with the server */
            LOGGER.debug(MESSAGES[6]);
            // A non-null return from performHandshake is treated as an error text. It is logged
            // and wrapped in a ServiceException, and no catalog is cached.
            String localString = accessor.performHandshake(Handshake.create(accessor));
            if (localString != null) {
                LOGGER.warn(AdapterConstants.EC_B5_016, MESSAGES[7] + localString);
                throw new ServiceException(MESSAGES[1], localString);
            }

            /* get the access information */
            LOGGER.debug(MESSAGES[9]);
            final UserRegistrationOptions accessInformation = accessor.getAccessInformation();
            // Countries and user types are captured once here. Later calls see this snapshot for
            // the lifetime of the adapter.
            this.m_Session = new RegistrationCatalog(m_UserId, accessInformation.countries,
                    accessInformation.userTypes);
            return this.m_Session;

        } catch (AccessorException e) {
            // Accessor failures are rethrown as ServiceException carrying the original message and
            // cause, so callers see a single exception type.
            LOGGER.warn(AdapterConstants.EC_B5_017, MESSAGES[8] + e.getMessage(), e);
            throw new ServiceException(MESSAGES[1], e.getMessage(), e);
        }

    }

    @Override
    public List<Country> getAccounts() throws ServiceException {
        return getSession().getCountries();
    }

    @Override
    public List<UserType> getRegistrationOptions() throws ServiceException {
        return getSession().getUserTypes();
    }

    @Override
    public RegistrationResult toRegistrationResult(final UserRegistration ur) {
        // The lock is checked first, so a locked client never reaches UserRegistrar.
        if (!this.isRegistrationAllowed()) {
            return RegistrationResult.DENIED;
        }
        // The mode is read once, before the registrar call, so every case below sees the same
        // value.
        final int mode = RegistrationFlags.mode;
        final DataUserRegistrationInfo dri = RegistrationCatalog.toRegistrationInfo(ur);

            com.sonyericsson.cs.ma3.serviceclient.core.auth.RegistrationResult errorType = UserRegistrar.register(dri);
            RegistrationResult result = RegistrationResult.OK;
            // Status 1 maps to NOT_UNIQUE, 5 to COMMUNICATION_ERROR, 2 to PWD_ALREADY_USED, 4 to
            // RETRY and 3 to UNRECOGNIZED_ERROR. Any other status leaves OK. When mode is 0, each
            // of the first four cases returns its own result immediately.
            switch(errorType.getStatus()) {
            case 1:
                result = RegistrationResult.NOT_UNIQUE;
                if (mode == 0) {
                    return result;
                }
            case 5:
                result = RegistrationResult.COMMUNICATION_ERROR;
                if (mode == 0) {
                    return result;
                }
            case 2:
                result = RegistrationResult.PWD_ALREADY_USED;
                if (mode == 0) {
                    return result;
                }
            case 4:
                result = RegistrationResult.RETRY;
                if (mode == 0) {
                    return result;
                }
            case 3:
                result = RegistrationResult.UNRECOGNIZED_ERROR;
                break;
            default:
                break;
            }

        return result;
    }

    @Override
    public UserRegistration fetchUserRegistrationInfo() throws ServiceException {

        final GetUserRegistrationInfoRequest r = new GetUserRegistrationInfoRequest();
        DataUserRegistrationInfo registrationInfo;
        try {
            // Any response other than GetUserRegistrationInfoResponse is turned into an exception
            // carrying its text. That exception is caught below together with failures from
            // getSession and the conversion.
            final ServerResponse response = RequestDispatcher.sendAuthenticated(r);
            if (response instanceof GetUserRegistrationInfoResponse) {
                final GetUserRegistrationInfoResponse regInfoResponse = (GetUserRegistrationInfoResponse) response;
                registrationInfo = regInfoResponse.getUserRegistrationInfo();
                // The user name currently held in client settings becomes the context used to
                // convert the server's registration info.
                final String username = ClientSettings.getInstance().getUserName();
                final RegistrationContext context = new RegistrationContext(username);
                return getSession().fromRegistrationInfo(registrationInfo, context);
            } else {
                throw new Exception(response.toString());
            }
        } catch (Exception e) {
            // Catching Exception also wraps runtime failures, so every failure in this method
            // reaches the caller as a ServiceException whose message is prefixed with MESSAGES[0].
            LOGGER.warn(AdapterConstants.EC_B5_047, MESSAGES[2] + e.getMessage(), e);
            throw new ServiceException(MESSAGES[1], MESSAGES[0] + e.getMessage(), e);

        }
    }

    @Override
    public RegistrationResult registerUser(UserRegistration registration) {

        if (!this.isRegistrationAllowed()) {
            return RegistrationResult.DENIED;
        }

        // User name, email, region, password, locale, user type and country are dereferenced
        // without checks, so a null one throws before the try block and is not mapped to a
        // RegistrationResult.
        final String name = registration.getUserName().getText();
        final String email = registration.getEmail().getText();
        final String region = registration.getRegion().getValue();
        final String password = registration.getPassword().getText();
        final String lang = registration.getLocale().getValue();
        final String hint = registration.getHint();
        final String answer = registration.getAnswer();
        final String secData = "";
        final long userType = registration.getUserType().getId();
        final String firstName = registration.getFirstName();
        final String lastName = registration.getLastName();
        // The middle initial is optional; when it is absent, an empty string is scrambled in its
        // place.
        String mi = "";
        if (registration.getMiddleInitial() != null) {
            mi = registration.getMiddleInitial().getText();
        }

        final String city = registration.getCity();
        final State state = registration.getState();

        ClientSettings dc = ClientSettings.getInstance();
        String currentName = dc.getUserName();

        // Stays null when the comparison below holds, and the request then carries no password
        // bytes.
        byte[] encryptedPassword = null;

        /* the password is only encrypted and sent when it differs from the stored value */
        if (!password.equals(currentName)) {
            encryptedPassword = Crypt.cryptPassword(password);
        }

        // A missing state is sent as ID 0.
        long stateId = 0;
        if (state != null) {
            stateId = state.getId();
        }
        final long countryId = registration.getCountry().getId();
        final String language = registration.getLanguage();

        // One Scrambler instance scrambles every text and numeric field. The password is sent as
        // Crypt output, and the additional data is passed as it is.
        final Scrambler encr = new Scrambler();

        final RegisterUserRequest req =
                new RegisterUserRequest(encr.scramble(name), encr.scramble(email), encr.scramble(region),
                        encryptedPassword, encr.scramble(lang),
                        encr.scramble(hint), encr.scramble(answer), encr.scramble(secData),
                        encr.scramble(userType), encr.scramble(firstName),
                        encr.scramble(lastName), encr.scramble(mi), encr.scramble(city),
                        encr.scramble(stateId), encr.scramble(countryId), encr.scramble(""),
                        encr.scramble(language), registration.getAdditionalData());

        try {
            LOGGER.debug(MESSAGES[5]);
            // getError extracts the error text from the response, and null means no error, which
            // the parser maps to OK.
            String r = req.getError(RequestDispatcher.sendRequestNoMonitor(req));
            if (r == null) {
                /* Only cache credentials if the registration was successful */
                if (encryptedPassword == null) {
                    // On success with no password bytes, the method returns without touching
                    // client settings.
                    return RegistrationResultParser.parseResultCode(r);
                }
                // Client settings are updated only on this success path, so a failed registration
                // leaves them unchanged.
                dc.setUserName(password);
                if (RegistrationFlags.mode == 0) {
                    return RegistrationResultParser.parseResultCode(r);
                }
            }
            // Reached for every error code, and also on success with password bytes when mode is
            // not 0. The code is logged before it is parsed.
            LOGGER.info(MESSAGES[4] + r);
            return RegistrationResultParser.parseResultCode(r);
        } catch (Exception e1) {
            LOGGER.warn(AdapterConstants.EC_B5_048, MESSAGES[3] + e1.getMessage(), e1);
            // Any failure while sending or reading the request is logged and reported as
            // UNRECOGNIZED_ERROR rather than thrown.
            return RegistrationResult.UNRECOGNIZED_ERROR;
        }

    }

    @Override
    public void setUserCredentials(final RegistrationContext context) throws RegistrationException {

        // Stores the context's user name through a DefaultUserSession over the provider's store.
        // This path uses neither getSession nor the user ID.
        UserStore da =
                UserStoreProvider.getStore();
                
        final UserSession syncSession = new DefaultUserSession(da);
        
        final String name = context.getUserName();
        
        try {
            syncSession.storeUser(name);
        } catch (UserSessionException e) {
            // Session failures are rethrown as RegistrationException with the same message and
            // cause.
            throw new RegistrationException(e.getMessage(), e);
        }
    }

    @Override
    public UserType getAccountByName(final String name) throws ServiceException {

        // Opens the catalog on first use, so a failed handshake surfaces here as a
        // ServiceException before any lookup.
        return getSession().findUserTypeByName(name);
    }

    @Override
    public boolean isRegistrationAllowed() {
        // The lock flag is read from client settings on every call, with nothing cached, so a
        // change takes effect at the next registration attempt.
        return !ClientSettings.getInstance().isRegistrationLocked();
    }

}
