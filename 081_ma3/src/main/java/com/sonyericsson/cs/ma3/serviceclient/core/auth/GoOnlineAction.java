/*
 * Brings the client online with the store id and key id held by a SessionStore: goOnline logs in
 * through the session from AuthSessionProvider, then finishes it, and returns true only if both
 * calls succeed. Failures are either reported to the StatusListener as a flag and message
 * constant, or only logged, and every failure returns false. Log and argument messages are taken
 * from a string table built when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.login.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.Action;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.StatusListener;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;

/**
 * Takes the client online by logging in with the stored credentials.
 *
 */
public final class GoOnlineAction implements Action {

    /**
     * Messages are picked by index below, so the order of these entries matters.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface log = LoggingHandler.createLogger();

    private final SessionStore store;

    private final StatusListener listener;

    public GoOnlineAction(final SessionStore credentials,
            final StatusListener statusListener) {
        // A null for either collaborator fails construction, not a later goOnline call.
        if (credentials == null || statusListener == null) {
            throw new IllegalArgumentException(strings[1]
                    + SessionStore.class.getSimpleName()
                    + strings[2]
                    + StatusListener.class.getSimpleName() + strings[0]);
        }
        this.store = credentials;
        this.listener = statusListener;
    }

    @Override
    public synchronized boolean goOnline() {
        final String storeId = this.store.getStoreId();
        final String keyId = this.store.getKeyId();
        // Without both ids no session is requested and the listener is not called.
        if (storeId != null && keyId != null) {
            AuthSession session = AuthSessionProvider.getSession();
            try {
                session.login(storeId, keyId);
                session.finish();
                return true;
            } catch (ValidationException e) {
                log.info(strings[4]);
                this.listener.onResult(true,
                        CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
            } catch (ConnectionException e) {
                log.info(strings[7]);
                this.listener.onResult(true,
                        CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
            } catch (SyncException e) {
                log.info(strings[3]);
                this.listener.onResult(true,
                        CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
            } catch (ServiceClientException e) {
                this.listener.onResult(false,
                        CoreMessages.INFO_GO_ONLINE_USER_FORCE_CHANGEPASSWORD);
            } catch (LoginException e) {
                this.listener.onResult(false,
                        CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
            } catch (Exception e) {
                log.error(ErrorCodes.EC_A3_0F1,
                        strings[5]
                                + e.getMessage(), e);
            }
            return false;
        }

        log.info(strings[6]);
        return false;
    }

    // Strings are stored XOR-scrambled and restored when the class loads.
    private static String decode(final String text) {
        // Each character is XORed with the key entry at its index modulo 5, so index 7 uses 42;
        // interning makes equal results share one instance.
        final int[] key = {33, 71, 42, 88, 94};
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }
}
