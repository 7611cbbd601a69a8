/*
 * Passes response objects straight to the login and key-exchange request classes and checks what
 * each reads or reports, with no network. Each class has a method that takes the server's answer
 * and getters that are read afterwards: handleResponse for UserLogin, UserLoginChallenge,
 * FileContentCommand and ScmcLogin, and getError for HelloAction and KeyExchangeAction. A null
 * return means the answer was accepted; for an ErrorResponse, the message is returned as the
 * error.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoginResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.error.ScmcException;

import org.junit.jupiter.api.Test;

/** Log in to the server: the challenge/response requests read the server's answers, and refuse other answers. */
class LoginRequestsTest {

    @Test
    void loginReadsTheChallengeAndTheChallengeReadsTheResult() {
        UserLogin login = new UserLogin("user");
        assertEquals(UserLoginRequest.class, login.createRequest().getClass());
        byte[] challenge = { 1, 2, 3 };
        // The temporary session id and challenge from this first step feed the second step;
        // UserLoginChallenge below is built with the same 77 and a one-byte array.
        assertNull(login.handleResponse(new UserLoginResponse(77L, challenge)));
        assertEquals(77L, login.getTemporarySessionId());
        assertArrayEquals(challenge, login.getChallenge());

        UserLoginChallenge answer = new UserLoginChallenge(77L, new byte[] { 9 });
        // The response values become the login result, 1, and the user id, 42; the empty
        // permission array is not checked.
        assertNull(answer.handleResponse(new UserLoginChallengeResponse(1, 42L, new DataPermission[0])));
        assertEquals(1, answer.getLoginResult());
        assertEquals(42L, answer.getUserId());
    }

    @Test
    void anErrorResponseIsTheRequestsError() {
        UserLogin login = new UserLogin("user");
        // For an ErrorResponse, handleResponse returns the response's message, not its code.
        assertEquals("refused", login.handleResponse(new ErrorResponse(-106, "refused")));

        FileContentCommand command = new FileContentCommand(1, 2, 3, 0, 10, 0);
        // A UserLoginResponse is the wrong answer for a file content command: handleResponse
        // returns a non-null error, and getFileContent then throws ClientException3 with code
        // -102.
        assertNotNull(command.handleResponse(new UserLoginResponse(1L, new byte[0])));
        ClientException3 e = assertThrows(ClientException3.class, command::getFileContent);
        assertEquals(-102, e.getErrorCode());
    }

    @Test
    void scmcLoginNeedsTheOkReturnCode() throws Exception {
        ScmcLogin ok = new ScmcLogin("user", "secret", "key");
        // With RC_OK, the login result getter returns the third response value, 3; the 5L is not
        // checked.
        assertNull(ok.handleResponse(new SCMCLoginResponse(SCMCResponse.RC_OK, 5L, 3)));
        assertEquals(3, ok.getLoginResult());

        ScmcLogin denied = new ScmcLogin("user", "secret", "key");
        denied.handleResponse(new SCMCLoginResponse(SCMCResponse.RC_DENIED, 5L, 3));
        // With RC_DENIED, handleResponse still returns normally; the getter throws a ScmcException
        // carrying that return code.
        assertEquals(SCMCResponse.RC_DENIED, assertThrows(ScmcException.class, denied::getLoginResult).getReturnCode());
    }

    @Test
    void sessionKeyNegotiationReadsTheChallengeThenTheKey() {
        HelloAction hello = new HelloAction(new byte[] { 1 }, 77L);
        byte[] random = { 4, 5 };
        // HelloAction returns null for an AuthenticationResponse and keeps its bytes as the server
        // random.
        assertNull(hello.getError(new AuthenticationResponse(random)));
        assertArrayEquals(random, hello.getServerRandom());

        KeyExchangeAction exchange = new KeyExchangeAction(new byte[] { 1 }, new byte[] { 6 });
        byte[] key = { 9, 9 };
        assertNull(exchange.getError(new AuthenticationChallengeResponse(0, key)));
        // The first AuthenticationChallengeResponse value, 0, is read as the status, and the
        // second as the session key.
        assertEquals(0, exchange.getStatus());
        assertArrayEquals(key, exchange.getSessionKey());

        KeyExchangeAction refused = new KeyExchangeAction(new byte[] { 1 }, new byte[] { 6 });
        // On an ErrorResponse, getError returns the message and no session key is kept, so
        // getSessionKey stays null.
        assertEquals("no card", refused.getError(new ErrorResponse(-104, "no card")));
        assertNull(refused.getSessionKey());
    }
}
