/*
 * Supplies the authentication components of a session: each create method wraps the given
 * SettingsHolder in a new AuthTask, RegistrationFlags, AuthProcess or AuthSubscription. It also
 * reads a service key from the settings file and performs auto login with it, sending a request
 * for the key and, when the result is 1, decrypting the returned password with the returned key
 * and wrapping it in a RegistrationContext. Every failure is logged and ends in null, so callers
 * must treat null as no automatic login.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.auth.AuthProcess;
import com.sonyericsson.cs.ma.fc.core.adapter.auth.AuthSubscription;
import com.sonyericsson.cs.ma.fc.core.adapter.auth.AuthTask;
import com.sonyericsson.cs.ma.fc.core.adapter.auth.RegistrationFlags;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.components.ComponentFactory;
import com.sonyericsson.cs.ma.fc.core.components.Query;
import com.sonyericsson.cs.ma.fc.core.components.SessionProcess;
import com.sonyericsson.cs.ma.fc.core.components.SettingsHolder;
import com.sonyericsson.cs.ma.fc.core.components.Subscription;
import com.sonyericsson.cs.ma.fc.core.components.Task;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AutoLoginOperation;

/**
 * Creates the internal components of a session and performs the auto login.
 */
class SessionComponentFactory implements ComponentFactory {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Decoded once when the class loads; index 2 names the settings property read by
     * getServiceKey, and indexes 0 and 1 are the log messages for the two failure paths of
     * autoLogin.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Reverses the XOR scrambling of the string constants.
     */
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key depends on the position modulo 5, so each of the five keys recurs every five
            // characters.
            switch (n % 5) {
            case 0:
                key = 54;
                break;
            case 1:
                key = 104;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 33;
                break;
            default:
                key = 85;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Task createTask(SettingsHolder settings) {
        return new AuthTask(settings);
    }

    @Override
    public Query createQuery(SettingsHolder settings) {
        return new RegistrationFlags(settings);
    }

    @Override
    public SessionProcess createProcess(SettingsHolder settings) {
        return new AuthProcess(settings);
    }

    @Override
    public String getServiceKey() {
        // The property is read on every call and not cached.
        return SettingsFile.getProperty(strings[2]);
    }

    @Override
    public RegistrationContext autoLogin(String serviceKey) {
        // Stays null unless every step below succeeds, and that alone decides whether a context is
        // returned.
        String userPassword = null;
        AutoLoginOperation autoLoginQuery = new AutoLoginOperation(serviceKey);
        try {
            // The response is cast to AutoLoginResponse; any other type would throw
            // ClassCastException, which the general handler below catches.
            AutoLoginResponse autoLoginResponse = (AutoLoginResponse) RequestDispatcher.sendRequest(autoLoginQuery, null);
            // A null from handleResponse is taken as a response without errors; only then is the
            // result code checked, and only 1 leads to decryption.
            if (autoLoginQuery.handleResponse(autoLoginResponse) == null) {
                if (autoLoginResponse.getResult() == 1) {
                    byte[] key = autoLoginResponse.getKey().getEncoded();
                    // The password is decrypted with the encoded bytes of the key sent in the same
                    // response.
                    byte[] cipherPassword = Crypt.decryptBytes(autoLoginResponse.getPassword(), key, null);
                    // ISO-8859-1 maps each decrypted byte to one character.
                    userPassword = ByteUtils.bytesToString(cipherPassword, StandardCharset.ISO_8859_1_CHARSET, false);
                }
            }
        } catch (BackendException errorException) {
            // BackendException is caught before the general Exception because it is more specific;
            // both handlers only log, leaving userPassword null.
            logger.error(AdapterConstants.EC_B5_01C, strings[0]);
        } catch (Exception e) {
            logger.error(AdapterConstants.EC_B5_01D, strings[1]);
        }
        RegistrationContext autoLoginData = null;
        // Without a password, null is returned rather than a context holding an empty password.
        if (userPassword != null) {
            autoLoginData = new RegistrationContext(userPassword);
        }
        return autoLoginData;
    }

    @Override
    public Subscription createSubscription(SettingsHolder settings) {
        return new AuthSubscription(settings);
    }
}
