/*
 * Supplies the authentication payload for backend calls from a SessionStore and, when the store is
 * empty, asks a registered AuthListener to authenticate. getAuthToken returns a stored payload
 * directly and calls the listener only when it is allowed to. handleError clears the stored
 * payload on error code -106 so that the next token request goes through the listener.
 * createAuthentication wraps whichever payload it obtains.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;

/**
 * Provides the authentication payload for backend calls and asks the listener
 * to authenticate again when no payload is available.
 */
class AuthenticationHolder {

    /**
     * Messages for the failures in getAuthToken: index 1 when no listener is set, 0 on re-entry or
     * after an earlier failure, 2 when the listener reports failure.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode("")
    };

    private final SessionStore source;
    /**
     * Set once the listener reports failure and never cleared in this class, so every later call
     * without a stored payload throws.
     */
    private boolean authFailed;
    /**
     * True only while listener.authenticate runs.
     */
    private boolean retrying;
    private AuthListener listener;

    AuthenticationHolder(final SessionStore source) {
        this.source = source;
        retrying = false;
    }

    /**
     * Decodes a string literal that is stored in encoded form.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its position mod 5; position 7 gives 7 % 5 = 2
        // and so key 28.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    synchronized byte[] getAuthToken() throws BackendException {
        byte[] payload = source.getPayload();
        if (payload != null) {
            return payload;
        }
        if (listener == null) {
            throw new BackendException(STRINGS[1],
                -104);
        }
        // The method is synchronized and Java locks are reentrant, so retrying can only be seen
        // here when the listener calls back on the same thread.
        if (authFailed || retrying) {
            throw new BackendException(
                STRINGS[0], -104);
        }
        retrying = true;
        boolean hasPayload = listener.authenticate();
        retrying = false;
        if (hasPayload) {
            return source.getPayload();
        }
        authFailed = true;
        throw new BackendException(STRINGS[2], -104);
    }

    /**
     * Returns true for -106 after clearing the payload; for any other code, returns true only when
     * no payload is stored.
     */
    boolean handleError(ErrorResponse error) {
        if (error.getErrorCode() == -106) {
            source.clearPayload();
            return true;
        }
        return !source.hasPayload();
    }

    /**
     * Not synchronized; getAuthToken reads the store again under the lock before it falls back to
     * the listener.
     */
    ServiceClientAuthentication createAuthentication()
        throws BackendException {
        byte[] payload = source.getPayload();
        if (payload == null) {
            payload = getAuthToken();
        }
        return new ServiceClientAuthentication(payload);
    }

    synchronized void setListener(AuthListener listener) {
        this.listener = listener;
    }
}
