/*
 * Tests AuthAdapter against an account service that never reaches its server: the nested stub
 * throws ConnectionException from authenticate and keeps the last value passed to setSavePassword.
 * Each test wraps a fresh stub in a new adapter, so refusal counts never carry over between tests.
 * One test expects loginAndSync to reject a wrong password. The other expects validateAccount to
 * refuse a malformed address, refuse four wrong passwords with a plain LoginException, and then
 * switch to TooManyAttemptsException.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.fc.core.api.LoginException;
import com.sonyericsson.cs.ma.fc.core.api.LoginPreconditionException;
import com.sonyericsson.cs.ma.fc.core.api.LoginRejectedException;
import com.sonyericsson.cs.ma.fc.core.api.TooManyAttemptsException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.account.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.StoredCredentials;

import org.junit.jupiter.api.Test;

/**
 * Log in: with the server out of reach, a password that does not match the stored hash is refused, and the
 * offline check stops after its retry limit.
 */
class AuthAdapterTest {

    /** An account service whose server can't be reached. */
    private static final class UnreachableServer implements AccountServiceClient {

        /**
         * Boxed so it stays null until the adapter calls setSavePassword; if the adapter never
         * calls it, the unboxing in assertFalse throws NullPointerException instead of passing.
         */
        Boolean savePassword;

        @Override
        public StoredCredentials getStoredCredentials(String email) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void authenticate(String email, String password) throws ConnectionException {
            // Every authentication attempt fails as if the server were down, whatever the email
            // and password.
            throw new ConnectionException("server not reached");
        }

        @Override
        public void setSavePassword(boolean save) {
            savePassword = save;
        }

        @Override
        public void activateSession() {
        }

        @Override
        public boolean isSessionActive() {
            // Always reports an active session, so session state never stands in the way of the
            // paths tested here.
            return true;
        }

        @Override
        public void initKeys() {
        }
    }

    @Test
    void offlineLoginRefusesAPasswordThatDoesNotMatchTheStoredHash() {
        AuthAdapter adapter = new AuthAdapter(new UnreachableServer());

        assertThrows(LoginRejectedException.class,
                () -> adapter.loginAndSync("user@example.com", "wrong password", true));
    }

    @Test
    void offlineValidationRefusesWrongPasswordsAndStopsAfterTheRetryLimit() throws Exception {
        UnreachableServer server = new UnreachableServer();
        AuthAdapter adapter = new AuthAdapter(server);

        assertThrows(LoginPreconditionException.class, () -> adapter.validateAccount("not an address", "x"));
        // Runs four times, attempts 1 to 4; the exact-class comparison rules out any subclass of
        // LoginException, so none of these early refusals may already be the retry-limit
        // exception.
        for (int attempt = 1; attempt < 5; attempt++) {
            LoginException refused =
                    assertThrows(LoginException.class, () -> adapter.validateAccount("user@example.com", "wrong"));
            assertEquals(LoginException.class, refused.getClass());
        }
        // The fifth wrong password must hit the limit, and by then the adapter must have turned
        // password saving off.
        assertThrows(TooManyAttemptsException.class, () -> adapter.validateAccount("user@example.com", "wrong"));
        assertFalse(server.savePassword);
        // A further attempt stays blocked, so the limit does not reset once it has been reached.
        assertThrows(TooManyAttemptsException.class, () -> adapter.validateAccount("user@example.com", "wrong"));
    }
}
