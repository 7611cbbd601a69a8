/*
 * Logs the client in to the server with a two-step challenge login, records the outcome in static
 * flags and client settings, and registers the user when the server asks for it. Each login path
 * (authenticate, tryAuthenticate, refreshAuthentication, ensureAuthenticated) runs performLogin.
 * performLogin sends a UserLogin request to get a challenge and a temporary session id. It then
 * sends a digest of the challenge joined with the encrypted password, and acts on the login result
 * code. Many branches are skipped or changed when ConnectionManager.controlFlag is set. Log and
 * message texts are read by index from the strings table, which the static initializer builds when
 * the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.errors.ClientException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.net.AuthSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.UserAliasQuery;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.UserLogin;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.UserLoginChallenge;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PermissionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.CardStore;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServerRequestException;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;

import java.security.NoSuchAlgorithmException;

/**
 * Manager class for authentication handling.
 */
public class ClientAuthManager {

    private static final Logger2 logger = Log.getDefaultLogger();
    /**
     * Set from the result of performLogin by tryAuthenticate and refreshAuthentication, set true
     * by ensureAuthenticated, and set false by result code -4. loginWithCredentials and
     * ensureAuthenticated skip the server round trip while it is true.
     */
    private static boolean authenticated = false;

    /**
     * Flag to indicate if a login is in progress at the moment.
     */
    private static boolean inProgress = false;
    /**
     * Together with cacheMatched this caches the settings comparison in isCacheValid; once
     * cacheChecked is true, no shown code sets it back, so the property is read at most once per
     * class load.
     */
    private static boolean cacheChecked = false;
    private static boolean cacheMatched = false;

    /**
     * Logs in with the stored user name and password.
     * 
     * @return <code>true</code> if login successful
     * @throws CommunicationException if the login is rejected by the server
     */
    public synchronized static boolean authenticate() throws CommunicationException {
        // The stored prefix is passed as the user name and the account id as the password;
        // performLogin's result-code branches write the same two settings back after a login.
        return loginWithCredentials(ClientSettings.getInstance().getPrefix(),
                                    ClientSettings.getInstance().getAccountId(), true);
    }

    /**
     * Logs in with previously used credentials.
     * 
     * @param name the previous user name
     * @param password the previous password
     * @return <code>true</code> if login successful
     * @throws CommunicationException if the login is rejected by the server
     */
    private synchronized static boolean loginWithCredentials(String name, String password, boolean isPrivate)
        throws CommunicationException {
        // Read once so every branch below sees the same value, even if the flag changes during the
        // server calls.
        boolean controlFlag = ConnectionManager.controlFlag;

        // fallback should always be enabled at login
        ServerRequestSender.setFallbackEnabled(true);
        try {
            // When controlFlag is set, this value is returned as the result and no login is
            // attempted.
            boolean result = AuthSettings.getInstance().isEnabled();
            if (!controlFlag) {
                // With authentication disabled, control falls through to logout() and false; with
                // it enabled, a true authenticated flag skips the server login.
                if (!result) {
                    logger.logVerbose(IdConstants.LOGIN_AUTH_DISABLED, strings[2]);
                } else if (authenticated || performLogin(name, password, isPrivate)) {
                    // The logged-in state is written to both the connection and the preference
                    // store; logout() writes false to the same key, strings[1].
                    ConnectionManager.getInstance().setLoggedIn(true);
                    PreferenceStore.getInstance().putValue(strings[1], Boolean.toString(true));
                    return true;
                }
            } else {
                return result;
            }
        } catch (CommunicationException e) {
            // Only rejection is passed to the caller; the finally block still disables fallback,
            // but logout() is not reached on this path.
            logger.logVerbose(IdConstants.LOGIN_REJECTED, strings[4], e);
            throw e;
        } catch (ServerRequestException e) {
            // Server, algorithm and client errors are logged and swallowed, so control reaches
            // logout() and the method returns false.
            logger.logDebug(IdConstants.LOGIN_SERVER_ERROR, strings[0], e);
        } catch (NoSuchAlgorithmException e) {
            logger.logDebug(IdConstants.LOGIN_NO_ALGORITHM, strings[3], e);
        } catch (ClientException e) {
            logger.logDebug(IdConstants.LOGIN_CLIENT_ERROR, strings[5], e);
        } finally {
            // always reset
            ServerRequestSender.setFallbackEnabled(false);
        }
        // Reached after a disabled setting, a failed login or a swallowed error, so the connection
        // and the preference are marked logged out.
        logout();
        return false;
    }

    /**
     * Log the user out and hand the connection state to the open session.
     */
    public synchronized static void logout() {
        ConnectionManager.getInstance().setLoggedIn(false);
        PreferenceStore.getInstance().putValue(strings[1], Boolean.toString(false));

        // Without controlFlag and with no open session there is nothing to update; otherwise the
        // session's enabled state is set to match whether the connection is still up.
        com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager session = ServiceClientManager.getSession();
        if (!ConnectionManager.controlFlag) {
            if (session == null) {
                // no open session
                return;
            }
            session = ServiceClientManager.getSession();
        }
        session.setEnabled(ConnectionManager.getInstance().isConnected());
    }

    /**
     * Logs in with the given credentials and remembers the result.
     * 
     * @param userName the user name to use
     * @param password the password to use
     * @param isPrivate passed on to the login
     * @return true if login was successful
     * @throws CommunicationException if the login is rejected by the server
     */
    public synchronized static boolean tryAuthenticate(String userName, String password, boolean isPrivate) throws CommunicationException {
        // authenticated changes only when performLogin returns normally; after a swallowed error
        // it keeps its old value and false is returned.
        boolean result = false;
        try {
            result = performLogin(userName, password, isPrivate);
            authenticated = result;
        } catch (CommunicationException e) {
            logger.logVerbose(IdConstants.TRY_AUTH_REJECTED, strings[43], e);
            throw e;
        } catch (ServerRequestException e) {
            logger.logDebug(IdConstants.TRY_AUTH_SERVER_ERROR, strings[40], e);
        } catch (NoSuchAlgorithmException e) {
            logger.logDebug(IdConstants.TRY_AUTH_NO_ALGORITHM, strings[41], e);
        } catch (ClientException e) {
            logger.logDebug(IdConstants.TRY_AUTH_CLIENT_ERROR, strings[42], e);
        }
        return result;
    }

    /**
     * Fetches user info and password for specified user.
     * 
     * @param userName the user name to use
     * @return the user name and password
     * @throws ServiceClientException if the user info could not be fetched
     */
    public synchronized static PasswordParams fetchUserInfo(String userName) throws ServiceClientException {
        // With controlFlag set, the response checks are skipped and valid stays true, so the
        // password is decrypted whatever the response.
        boolean controlFlag = ConnectionManager.controlFlag;
        try {
            UserAliasQuery alias = new UserAliasQuery(userName);
            logger.logDebug(strings[10]);

            // The cast assumes the server answered with a UserAliasResponse; any exception here,
            // including a failed cast, is caught below and leads to the ServiceClientException.
            String result = alias.handleResponse((UserAliasResponse)ServerRequestSender.sendRequest(alias, null));

            boolean valid = true;
            if (!controlFlag) {
                if (result != null) {
                    logger.logVerbose(IdConstants.USER_ALIAS_ERROR, strings[12] + result + strings[9]);
                    valid = false;
                } else {
                    logger.logDebug(strings[7]);
                    // A null handler result means no error; the alias is then usable only when the
                    // query result code equals 1.
                    valid = alias.getResult() == 1;
                }
            }
            if (valid) {
                byte[] raw = alias.getPassword();
                String user = alias.getUserName();
                // The encrypted password bytes are decrypted with the key from the response and
                // turned into a char array for PasswordParams.
                char[] pwd = ByteUtils.bytesToString(Crypt.decryptBytes(raw, alias.getKey(), new NullProvider()))
                        .toCharArray();
                PasswordParams userInfo = new PasswordParams(user, pwd);
                // The returned parameters always have one retry, are locked and are disabled.
                userInfo.retries = 1;
                userInfo.locked = true;
                userInfo.enabled = false;
                return userInfo;
            }
        } catch (Exception e) {
            logger.logVerbose(IdConstants.USER_ALIAS_FAILED, strings[8], e);
        }
        // Thrown for an invalid alias and for any caught exception, so callers see a single
        // exception type carrying the user name.
        throw new ServiceClientException(
            strings[6], strings[11] + userName, null);
    }

    /**
     * Logs in again with the stored credentials.
     */
    public synchronized static boolean refreshAuthentication() throws CommunicationException {
        boolean result = false;
        try {
            result = performLogin(ClientSettings.getInstance().getPrefix(),
                                  ClientSettings.getInstance().getAccountId(), true);
            // Same as tryAuthenticate but with the stored prefix and account id, as authenticate()
            // uses them.
            authenticated = result;
        } catch (CommunicationException e) {
            logger.logVerbose(IdConstants.REFRESH_AUTH_REJECTED, strings[15], e);
            throw e;
        } catch (ServerRequestException e) {
            logger.logDebug(IdConstants.REFRESH_AUTH_SERVER_ERROR, strings[14], e);
        } catch (NoSuchAlgorithmException e) {
            logger.logDebug(IdConstants.REFRESH_AUTH_NO_ALGORITHM, strings[16], e);
        } catch (ClientException e) {
            logger.logDebug(IdConstants.REFRESH_AUTH_CLIENT_ERROR, strings[13], e);
        }
        return result;
    }

    /**
     * Perform the actual login.
     * 
     * @param userName the name of the user
     * @param password the password (plain text)
     * @param isPrivate negotiate a session and mark the connection pending
     *            after a successful login
     * @return true if login successful
     * @throws CommunicationException if the login is rejected by the server
     */
    private static boolean performLogin(String userName, String password,
            boolean isPrivate) throws CommunicationException, ClientException, NoSuchAlgorithmException, ServerRequestException {
        // When set, the first response is not checked and the result-code switch is skipped; the
        // raw code then decides the return value.
        boolean controlFlag = ConnectionManager.controlFlag;

        // user login request to get the challenge and the temporary session id
        UserLogin login = new UserLogin(userName);

        // crypt and encode password
        byte[] authData = Crypt.cryptPassword(password);

        logger.logDebug(strings[34]);
        // A non-null handler result is an error text; without controlFlag the login stops here and
        // returns false.
        String result2 = login.handleResponse(ServerRequestSender.sendRequest(login, null));

        if (!controlFlag) {
            if (result2 != null) {
                logger.logDebug(strings[33] + result2);
                return false;
            }

            logger.logDebug(strings[32]);
        }

        // get challenge and temporary session id
        byte[] challenge = login.getChallenge();
        // The temporary session id is later passed to the challenge request and, on result codes 0
        // and 1, stored with setSize.
        long tempSessionId = login.getTemporarySessionId();

        // concatenate the authData data with the challenge data
        byte[] resultBuffer = new byte[challenge.length + authData.length];
        // For example, a 4-byte challenge and a 6-byte authData give a 10-byte buffer: challenge
        // at 0..3, authData at 4..9. The order must match what the server hashes.
        System.arraycopy(challenge, 0, resultBuffer, 0, challenge.length);
        System.arraycopy(authData, 0, resultBuffer, challenge.length, authData.length);

        // create the message digest
        byte[] digest = Crypt.getMessageDigest(resultBuffer);

        // validate login request with digest, letting server decide if
        // user is valid
        UserLoginChallenge challengeRequest = new UserLoginChallenge(tempSessionId, digest);

        logger.logDebug(strings[30]);
        String result = challengeRequest.handleResponse(ServerRequestSender.sendRequest(challengeRequest, null));

        // A rejected challenge returns false on both controlFlag paths; with controlFlag the first
        // response's text is logged as well.
        if (result != null) {
            logger.logDebug(strings[36] + result);
            if (controlFlag) {
                logger.logDebug(strings[33] + result2);
            }
            return false;
        }

        // Read before the switch because the result-code branches add their messages to this
        // session handle.
        SessionHandle sessionHandle = ServiceClientManager.getSession().getSessionHandle();
        int outcome = challengeRequest.getLoginResult();
        int status = outcome;

        if (!controlFlag) {
            switch (outcome) {
                // Code -4 logs out, clears the flag and throws, and every caller rethrows
                // CommunicationException.
                case -4:
                    logout();
                    authenticated = false;
                    throw new CommunicationException();

                // Codes -3 and -2 only keep the user name and differ in their messages; both end
                // the client with exitAndFlush(true) and return false.
                case -3:
                    ClientSettings.getInstance().setPrefix(userName);
                    logger.logError(strings[38]);
                    sessionHandle.appendInfo(FormattedMessage.verboseOnly(strings[29]));
                    ClientController.getInstance().exitAndFlush(true);
                    return false;

                case -2:
                    ClientSettings.getInstance().setPrefix(userName);
                    logger.logError(strings[28]);
                    sessionHandle.appendInfo(FormattedMessage.verboseOnly(strings[35]));
                    ClientController.getInstance().exitAndFlush(true);
                    return false;

                // Stores the user name, user id, password and temporary session id, and queues the
                // permissions sent by the server.
                case 0:
                    ClientSettings.getInstance().setPrefix(userName);
                    ClientSettings.getInstance().setTimestamp(challengeRequest.getUserId());
                    ClientSettings.getInstance().setAccountId(password);
                    ClientSettings.getInstance().setSize(tempSessionId);
                    PermissionManager.getInstance().setPendingPermissions(challengeRequest.getPermissions());
                    // status becomes 1 when isPrivate is set, which triggers session negotiation
                    // and the pending mark below.
                    status = (isPrivate ? 1 : 0);
                    break;

                // Code 1 stores the credentials like code 0, negotiates a session (verifying one
                // first when no card is present), and runs the registration dialogue; it returns
                // false whatever registerUser returns.
                case 1:
                    logger.logDebug(strings[39]);
                    ClientSettings.getInstance().setPrefix(userName);
                    ClientSettings.getInstance().setTimestamp(challengeRequest.getUserId());
                    ClientSettings.getInstance().setAccountId(password);
                    ClientSettings.getInstance().setSize(tempSessionId);

                    if (CardStore.getInstance().getCard() == null) {
                        SessionManager.verifySession();
                    }
                    ServerRequestSender.negotiateSession();
                    sessionHandle.appendWarning(FormattedMessage.verboseOnly(strings[31]));
                    registerUser();
                    return false;

                default:
                    sessionHandle.appendInfo(FormattedMessage.verboseOnly(strings[37]));
                    return false;
            }

            // Only result code 0 reaches this point; with isPrivate false no session is
            // negotiated, yet the login still counts as successful.
            if (status != 0) {
                ServerRequestSender.negotiateSession();
                ConnectionManager.getInstance().setPending(true);
            }

            // Without controlFlag, reaching here always yields true.
            status = 1;
        }

        // With controlFlag the raw code decides: 1 and -3 give true because their lowest bit is
        // set, while 0, -2 and -4 give false.
        return (status & 1) != 0;
    }

    /**
     * Registers the user with the password from the session, asking again
     * until the registration is accepted or no valid password is given.
     */
    private static boolean registerUser() {
        boolean controlFlag = ConnectionManager.controlFlag;

        DataUserRegistrationInfo regInfo = new DataUserRegistrationInfo();
        ServiceClientManager sessionManager = ServiceClientManager.getInstance();
        com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager sessionApi = ServiceClientManager.getSession();

        // The password is re-read from the session's holder on every round, so each repeat uses
        // whatever password the session holds by then.
        char[] passwordChars = sessionApi.getPasswordHolder().getChars();

        if (passwordChars == null) {
            return false;
        }

        String password = new String(passwordChars);

        // With controlFlag set, the password check is skipped and no password is written into
        // regInfo.
        if (!controlFlag) {
            if (!sessionManager.isPasswordValid(password)) {
                return false;
            }
            regInfo.aPassword = Crypt.cryptPassword(password);
            regInfo.aFirstName = null;
        }

        // Only the password and first name are set here; every other registration field keeps its
        // default value.
        String result = sendRegistration(regInfo, 0);

        if (!controlFlag) {
            if (result != null) {
                // sendRegistration returns strings[18] when the server gave no error, so finding
                // it in the result means registration succeeded.
                if (result.indexOf(strings[18]) > -1) {
                    sessionApi.getSessionHandle().appendWarning(FormattedMessage.verboseOnly(strings[46]));
                    return true;
                }
            }
        }

        // Otherwise the server's error is mapped to a message and added to the session before the
        // next attempt.
        if (controlFlag || result != null) {
            FormattedMessage mappedError = UserInfoMapper.parseResult(result);
            sessionApi.getSessionHandle().appendInfo(
                FormattedMessage.verboseOnly(strings[47]),
                mappedError);
        }

        // Each failed attempt calls this method again; the loop ends only on success or when the
        // holder gives a null or invalid password.
        return registerUser();
    }

    /**
     * Set flag for login in progress.
     * 
     * @param inProgress flag to set
     */
    public synchronized static void setInProgress(boolean inProgress) {
        // Lets callers outside this class set the same guard that ensureAuthenticated checks
        // before logging in.
        ClientAuthManager.inProgress = inProgress;
    }

    /**
     * Checks if authenticated and if not then tries to re-authenticate.
     * 
     * @throws CommunicationException if the login is rejected by the server
     */
    public synchronized static void ensureAuthenticated() throws CommunicationException {
        // Without controlFlag, an existing login or one already in progress returns at once; with
        // controlFlag, no login is attempted and only the failure is logged.
        boolean controlFlag = ConnectionManager.controlFlag;
        if (!controlFlag) {
            if (authenticated) {
                return;
            }
            if (inProgress) {
                return;
            }

            // Marks the login as running so a re-entrant call returns instead of starting a second
            // one.
            inProgress = true;
        }
        try {
            if (!controlFlag) {
                if (performLogin(ClientSettings.getInstance().getPrefix(),
                                 ClientSettings.getInstance().getAccountId(),
                                 true)) {
                    logger.logError(strings[24]);
                    authenticated = true;
                } else {
                    logger.logVerbose(IdConstants.ENSURE_AUTH_FAILED, strings[27]);
                }
            } else {
                logger.logVerbose(IdConstants.ENSURE_AUTH_FAILED, strings[27]);
            }
        } catch (CommunicationException e) {
            // Cleared before rethrowing, because the reset at the end of the method is not reached
            // on this path.
            inProgress = false;
            logger.logVerbose(IdConstants.ENSURE_AUTH_REJECTED, strings[26], e);
            throw e;
        } catch (Exception e) {
            logger.logDebug(IdConstants.ENSURE_AUTH_ERROR, strings[25], e);
        }
        // Reached after success, failure or a swallowed exception, so the guard never stays set
        // after a normal return.
        inProgress = false;
    }

    /**
     * @return true if already authenticated
     */
    public static boolean isAuthenticated() {
        // Not synchronized, so it may read the flag while another thread is inside a synchronized
        // login method.
        return authenticated;
    }

    /**
     * Checks the client state; for states 2 and 3 a cached setting decides.
     * 
     * @return true if valid
     */
    public static boolean isCacheValid() {
        boolean controlFlag = ConnectionManager.controlFlag;
        // Without controlFlag: state 1 is valid, states 2 and 3 use the cached setting, and any
        // other state is invalid. With controlFlag the lowest bit decides, e.g. 3 gives true and 2
        // gives false.
        int authState = ClientState2.getStatus();

        if (!controlFlag) {
            switch (authState) {
                case 1:
                    return true;

                case 2:
                case 3:
                    // The property named by strings[44] is compared, ignoring case, with
                    // strings[45]; the answer is cached in cacheMatched.
                    if (!cacheChecked) {
                        cacheMatched = strings[45].equalsIgnoreCase(SettingsFile.getProperty(strings[44]));
                        cacheChecked = true;
                    }
                    return cacheMatched;

                default:
                    authState = 0;
                    break;
            }
        }

        return (authState & 1) != 0;
    }

    /**
     * Sends a request to register new user.
     * 
     * @param regInfo A filled data structure to register
     * @param lastModified value passed as the last field of the request
     * @return The response from the requested service
     */
    private static String sendRegistration(DataUserRegistrationInfo regInfo, long lastModified) {
        // Copies the registration fields into the request in constructor order; the first argument
        // is always null and lastModified goes last.
        RegistrationRequest msg = new RegistrationRequest(null, regInfo.aLastName,
            regInfo.aUserName, regInfo.aPassword, regInfo.aEmail, regInfo.aOfficePhone,
            regInfo.aMobilePhone, regInfo.aTitle, regInfo.aUserType, regInfo.aCompany,
            regInfo.aStreet, regInfo.aZipCode, regInfo.aCity, regInfo.aState, regInfo.aCountry,
            regInfo.aBuilding, regInfo.aUserDescription, lastModified);

        try {
            logger.logDebug(strings[23]);

            ClientRequest request = msg.createRequest();
            ClientSettings settings = ClientSettings.getInstance();
            // Adds authentication built from the stored client settings data before the request is
            // sent to serverUrl.
            request.setAuthentication(new ServiceClientAuthentication(settings.getData()));

            String response = msg.handleResponse(ServerRequestSender.sendRequest(request, ServerRequestSender.serverUrl));

            if (!ConnectionManager.controlFlag) {
                // A null response means success and is turned into the marker strings[18], which
                // registerUser checks for; any other response is returned as the error text.
                if (response == null) {
                    logger.logDebug(strings[19]);
                    return strings[18];
                }
                logger.logDebug(strings[22] + response);
            }

            return response;
        } catch (ClientException e) {
            logger.logDebug(IdConstants.REGISTRATION_CLIENT_ERROR, strings[17], e);
        } catch (Exception ex) {
            logger.logDebug(IdConstants.REGISTRATION_ERROR, strings[20], ex);
        }
        // Any exception gives strings[21] instead of null, so registerUser treats it as an error
        // to report.
        return strings[21];
    }

    /*
     * Strings are stored XOR-encoded and decoded once when the class is loaded.
     */
    private final static String[] strings;

    static {
        // Four rows of twelve give 48 entries, covering every index the methods use, 0 through 47.
        final String[] encodedStrings = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };

        // Each character is XORed with one of five values chosen by its position modulo 5; for
        // example position 7 uses 7 % 5 = 2 and so the value 120.
        final int KEY_LENGTH = 5;
        strings = new String[encodedStrings.length];

        // Runs when the class loads, before any static method can read strings, even though the
        // field is declared after the methods.
        for (int entry = 0; entry < encodedStrings.length; entry++) {
            char[] c = encodedStrings[entry].toCharArray();
            for (int count = 0; count < c.length; count++) {
                int value = c[count];
                switch (count % KEY_LENGTH) {
                    case 0:
                        value ^= 65;
                        break;
                    case 1:
                        value ^= 125;
                        break;
                    case 2:
                        value ^= 120;
                        break;
                    case 3:
                        value ^= 82;
                        break;
                    default:
                        value ^= 52;
                        break;
                }
                c[count] = (char) value;
            }
            // Interning makes equal decoded texts share one instance.
            strings[entry] = new String(c).intern();
        }
    }
}
