package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.error.InternalErrorException;
import com.sonyericsson.cs.ma.fc.core.account.AccountIdentity;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.api.LoginException;
import com.sonyericsson.cs.ma.fc.core.api.LoginPreconditionException;
import com.sonyericsson.cs.ma.fc.core.api.LoginRejectedException;
import com.sonyericsson.cs.ma.fc.core.api.OfflineLoginException;
import com.sonyericsson.cs.ma.fc.core.api.SettingsData;
import com.sonyericsson.cs.ma.fc.core.api.TooManyAttemptsException;
import com.sonyericsson.cs.ma3.crypto.keys.KeyInitializationException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountRequestException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountStateException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AuthenticationFailedException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.CredentialStorageException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.CryptoException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.SessionException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.account.StoredCredentials;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.StorageException;
import com.sonyericsson.cs.ma3.common.validation.EmailValidator;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.eclipse.core.runtime.Status;

/**
 * Handles account login, offline validation of credentials and client side caching of the hashed password.
 */
class AuthAdapter {

    /** Encoded string table, decoded once when the class is loaded. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static final LoggerInterface mLog = LoggingHandler.createLogger();

    private static final int MAX_RETRY = 5;
    private static int sFailedLoginAttempt;

    /** Rounds of the salted hash that the cached password digest is stored under. */
    private static final int HASH_ITERATIONS = 100000;

    private final AccountServiceClient mServiceClient;
    private final SessionManager mSession;

    /**
     * Creates an authentication adapter for the given service client.
     */
    AuthAdapter(AccountServiceClient serviceClient) {
        mServiceClient = serviceClient;
        mSession = new SessionManager(mServiceClient);
    }

    /*
     * XOR decoding of the string table entries with a repeating five value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Executes authentication with the stored credentials of the given account.
     *
     * @param mailAddressAdr (String) Email Address of the user.
     * @throws LoginException if the stored credentials cannot be read or the login fails
     */
    void login(final String mailAddressAdr) throws LoginException {
        mLog.debug(STRINGS[0] + mailAddressAdr);

        try {
            StoredCredentials data = mServiceClient.getStoredCredentials(mailAddressAdr);
            loginAndSync(data.getEmail(), data.getPassword(), false);
        } catch (StorageException e) {
            mLog.info(e.getMessage());
            throw new LoginException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Executes authentication with the given credentials.
     *
     * @param mailAddressAdr  Email Address of the user.
     * @param password        Password for the given account
     * @param savePasswordParam true to save the password.
     * @throws LoginException
     */
    void loginAndSync(final String mailAddressAdr, final String password, final boolean savePasswordParam)
            throws LoginException {

        mLog.debug(STRINGS[14] + mailAddressAdr);

        ClientSettings client = ClientSettings.getInstance();
        client
            .setEmail(mailAddressAdr);
        client
            .setPassword(password);

        try {
            mServiceClient.authenticate(mailAddressAdr, password);
            storeHashedPassword(mailAddressAdr, true, password, mServiceClient);
            mSession.open(mailAddressAdr, savePasswordParam);
        } catch (CryptoException e) {
            mLog.info(e.getMessage());
            throw new LoginException(e.getMessage(), e.getCause());
        } catch (AccountRequestException e) {
            mSession.clear();
            final String errorMsg = STRINGS[9];
            mLog.warn(AdapterConstants.EC_B5_011, errorMsg, e);
            throw new LoginRejectedException(e.getMessage(), e.getCause());
        } catch (AccountStateException e) {
            mSession.clear();
            final String errorMsg = STRINGS[12] + e;
            mLog.warn(AdapterConstants.EC_B5_012, errorMsg);
            throw new LoginRejectedException(e.getMessage(), e.getCause());
        } catch (AuthenticationFailedException e) {
            mSession.clear();
            final String errorMsg = STRINGS[11] + e;
            mLog.warn(AdapterConstants.EC_B5_013, errorMsg);
            throw new LoginRejectedException(e.getMessage(), e.getCause());
        } catch (ConnectionException e) {
            mLog.warn(AdapterConstants.EC_B5_010, STRINGS[10], e);

            if (!matchesStoredHash(mailAddressAdr, password)) {
                mLog.warn(AdapterConstants.EC_B5_03B, STRINGS[6]);
                throw new LoginRejectedException(e.getMessage(), e.getCause());
            }

            boolean inited;
            try {
                inited = resumeSession();
            } catch (Exception e1) {
                final String errorMsg = STRINGS[13];
                mLog.warn(AdapterConstants.EC_B5_01E, errorMsg, e1);
                throw new InternalErrorException(e1.getMessage(), e1);
            }

            if (inited) {
                throw new OfflineLoginException(e.getMessage(), new AccountIdentity(mailAddressAdr), e.getCause());
            }
        } catch (Exception e) {
            mLog.warn(AdapterConstants.EC_B5_012, STRINGS[13], e);
            throw new InternalErrorException(e.getMessage(), e);
        }
    }

    /**
     * Validates the given credentials against the cached password hash.
     *
     * @param mailAddressAdr Email address
     * @param password       The password to validate.
     * @throws LoginPreconditionException if the email address is malformed or the client has no active session
     * @throws TooManyAttemptsException if the maximum number of attempts is reached
     * @throws LoginException if the password does not match
     */
    void validateAccount(final String mailAddressAdr, final String password)
            throws LoginPreconditionException, TooManyAttemptsException, LoginException {
        ClientSettings.getInstance().setEmail(mailAddressAdr);
        ClientSettings.getInstance().setPassword(password);

        if (EmailValidator.isValidAddress(mailAddressAdr)) {
            if (++sFailedLoginAttempt < MAX_RETRY) {
                if (matchesStoredHash(mailAddressAdr, password)) {
                    if (!mServiceClient.isSessionActive()) {
                        mLog.error(AdapterConstants.EC_B5_03A, STRINGS[8]);
                        throw new LoginPreconditionException(STRINGS[7]);
                    }
                } else {
                    mLog.warn(AdapterConstants.EC_B5_03B, STRINGS[6]);
                    throw new LoginException(STRINGS[6]);
                }
            } else {
                mLog.warn(AdapterConstants.EC_B5_03C, STRINGS[5]);
                mSession.clear();
                throw new TooManyAttemptsException();
            }
        } else {
            throw new LoginPreconditionException(STRINGS[4]);
        }
    }

    /*
     * Stores the valid credentials in the internal cache, as a salted hash bound to the account.
     *
     * @param mailAddressAdr    the account the credentials belong to
     * @param savePasswordParam true to save the password.
     * @param password          the login credential
     * @param serviceClient     The service client.
     * @throws CredentialStorageException if the credentials cannot be stored.
     */
    private void storeHashedPassword(final String mailAddressAdr, final boolean savePasswordParam,
            final String password, final AccountServiceClient serviceClient) throws CredentialStorageException {
        try {
            /*
             * If the password matches the cached salted hash only the save flag is passed on,
             * otherwise (also for a hash cached unsalted) a session is activated and the new hash is cached.
             */
            if (matchesStoredHash(mailAddressAdr, password)
                    && ClientSettings.getInstance().get(STRINGS[3]).indexOf(':') > 0) {
                serviceClient.setSavePassword(savePasswordParam);
            } else {
                serviceClient.activateSession();
                final String storePassword = saltedHash(mailAddressAdr, ByteUtils.encodeHex(com.sonyericsson.cs.ma3.common.security.Crypt.getMessageDigest(
                        ByteUtils.stringToBytes(password, -1, StandardCharset
                                .ISO_8859_1_CHARSET, false))), com.sonyericsson.cs.ma3.common.security.Crypt.getRandom(16));
                ClientSettings.getInstance().put(STRINGS[3], storePassword);
            }
        } catch (CredentialStorageException pwdEx) {
            mLog.warn(AdapterConstants.EC_B5_00C, pwdEx.getMessage(), pwdEx);
            throw pwdEx;
        } catch (Exception e) {
            mLog.warn(AdapterConstants.EC_B5_00D, e.getMessage(), e);
            throw new CredentialStorageException(new Status(Status.ERROR, STRINGS[1], STRINGS[2], e),
                    AdapterConstants.EC_B5_00E);
        }
    }

    /*
     * @param mailAddressAdr the account to check against
     * @param oldCredentials the old credentials to check against
     * @return boolean return true if the password is matching the previously stored one, of this account when the
     *         stored hash is salted; a hash cached unsalted (before the salt) holds no account.
     */
    private static boolean matchesStoredHash(final String mailAddressAdr, final String oldCredentials) {
        try {
            final String currentPaWotd = ClientSettings.getInstance().get(STRINGS[3]);
            final String oldPassword =
                    ByteUtils.encodeHex(com.sonyericsson.cs.ma3.common.security.Crypt.getMessageDigest
                            (ByteUtils.stringToBytes(oldCredentials, -1,
                                    StandardCharset.ISO_8859_1_CHARSET, false)));

            if (currentPaWotd == null || currentPaWotd.indexOf(':') < 0) {
                return oldPassword.equals(currentPaWotd);
            }
            final byte[] salt = ByteUtils.decodeHex(currentPaWotd.substring(0, currentPaWotd.indexOf(':')));
            return currentPaWotd.equals(saltedHash(mailAddressAdr, oldPassword, salt));

        } catch (Exception e) {
            mLog.warn(AdapterConstants.EC_B5_00A, e.getMessage(), e);

            // Any hashing or lookup failure counts as a mismatch.
            return false;
        }
    }

    /*
     * @return the salt and the salted hash of the account and its password digest, in hex, separated by a colon
     */
    private static String saltedHash(final String mailAddressAdr, final String digest, final byte[] salt)
            throws GeneralSecurityException {
        final PBEKeySpec spec = new PBEKeySpec((mailAddressAdr.toLowerCase(Locale.ENGLISH) + ':' + digest).toCharArray(),
                salt, HASH_ITERATIONS, 256);
        return ByteUtils.encodeHex(salt) + ':'
                + ByteUtils.encodeHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
    }

    private boolean resumeSession() throws SessionException, CryptoException, OfflineLoginException {
        ensureActivated();
        initKeys();
        return true;
    }

    private void ensureActivated() throws SessionException {
        if (!mServiceClient.isSessionActive()) {
            try {
                mServiceClient.activateSession();
                // Session is now activated.
            } catch (CredentialStorageException e) {
                mLog.warn(AdapterConstants.EC_B5_025, e.getMessage(), e);
                throw new SessionException(STRINGS[15]);
            }
        }
    }

    private void initKeys() throws CryptoException, SessionException {
        try {
            mServiceClient.initKeys();
        } catch (NoSuchAlgorithmException nsae) {
            mLog.warn(AdapterConstants.EC_B5_026, nsae.getMessage(), nsae);
            throw new CryptoException(STRINGS[15]);
        } catch (KeyInitializationException ige) {
            mLog.warn(AdapterConstants.EC_B5_027, ige.getMessage(), ige);
            throw new SessionException(ige.getMessage());
        }
    }

    /**
     * Store the settings.
     */
    void storeSettings(final SettingsData settings) {
        if (null != settings) {
            final HashMap settingsMap = settings.getValues();
            ClientSettings.getInstance().putAll(settingsMap);
        }
    }

}
