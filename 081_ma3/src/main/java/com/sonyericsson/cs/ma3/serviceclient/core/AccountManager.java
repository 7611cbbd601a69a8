package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.client.emma.ui.login.LoginListener;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.core.login.LoginException;
import com.sonyericsson.cs.ma3.core.login.LoginFailedException;
import com.sonyericsson.cs.ma3.serviceclient.auth.UserCredentials;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.AuthSession;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.AuthSessionProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.LoginPendingException;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.SSException;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.SyncException;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.ValidationException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.NewPasswordOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.IncorrectCredentialsException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.PasswordChangeException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.PasswordExpiredException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.UserBlacklistedException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.UserDeletedException;
import com.sonyericsson.cs.ma3.serviceclient.core.password.NewPasswordResponse;

import java.security.NoSuchAlgorithmException;

/**
 * The user's account on the server: the login, a new password for a forgotten one, and the change of an expired one.
 */
public class AccountManager {

    /** The server could not be reached. */
    private static final int REASON_NO_SERVER = 1;

    /** The server was busy: the user may try again. */
    private static final int REASON_BUSY = 0;

    private LoginListener loginListener;

    private int newPasswordRequests;

    private int maxNewPasswordRequests;

    /**
     * Logs the user in on the server: the user's challenge, then the client's authentication.
     * 
     * @param credentials the user's name and password
     * @param listener told when the start after this login fails
     * @throws LoginException why the login failed: {@link IncorrectCredentialsException}, {@link UserBlacklistedException},
     *         {@link UserDeletedException}, {@link PasswordExpiredException} (the password must be changed),
     *         {@link ConnectionException} (reason 1: the server could not be reached), or {@link LoginFailedException}
     */
    public void login(final UserCredentials credentials, final LoginListener listener) throws LoginException {
        this.loginListener = listener;
        final AuthSession session = AuthSessionProvider.getSession();
        try {
            session.login(credentials.username, new String(credentials.password));
            session.finish();
        } catch (LoginPendingException e) {
            throw new PasswordExpiredException(credentials.username);
        } catch (SSException e) {
            throw new LoginFailedException();
        } catch (ValidationException e) {
            throw new UserBlacklistedException(e.getMessage());
        } catch (com.sonyericsson.cs.ma3.serviceclient.core.auth.ConnectionException e) {
            throw new UserDeletedException(e.getMessage());
        } catch (SyncException e) {
            throw new LoginFailedException();
        } catch (ServiceClientException e) {
            throw new ConnectionException(e.getMessage(), REASON_BUSY);
        } catch (BackendException e) {
            throw new ConnectionException(e.getMessage(), REASON_NO_SERVER);
        } catch (NoSuchAlgorithmException e) {
            throw new LoginFailedException();
        } catch (LoginException e) {
            throw new IncorrectCredentialsException(e.getMessage());
        }
    }

    /**
     * @return the listener of the last login, told when the start after it fails
     */
    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * @return whether the user may ask for a new password again (the server names the most requests allowed)
     */
    public boolean hasAttemptsLeft() {
        return maxNewPasswordRequests == 0 || newPasswordRequests < maxNewPasswordRequests;
    }

    /**
     * Asks the server to send the user a new password.
     * 
     * @param userName the user's name
     * @param email the user's e-mail address
     * @return the server's answer; status 3 if the server could not be asked
     */
    public NewPasswordResponse requestNewPassword(final String userName, final String email) {
        newPasswordRequests++;
        final NewPasswordOperation operation = new NewPasswordOperation(userName, email);
        try {
            final String error = operation.handleResponse(RequestDispatcher.sendRequest(operation, null));
            maxNewPasswordRequests = operation.getMaxNumberOfAttempts();
            return new NewPasswordResponse(error == null ? operation.getUserMessage() : 2);
        } catch (BackendException e) {
            return new NewPasswordResponse(3);
        } catch (ServiceClientException e) {
            return new NewPasswordResponse(3);
        }
    }

    /**
     * Changes the logged in user's password on the server.
     * 
     * @param newPassword the new password
     * @throws PasswordChangeException if the server did not take it
     */
    public void setNewPassword(final String newPassword) throws PasswordChangeException {
        try {
            final DataUserRegistrationInfo info = fetchRegistrationInfo();
            info.setPassword(Crypt.cryptPassword(newPassword));
            storeRegistrationInfo(info);
        } catch (BackendException e) {
            throw new PasswordChangeException(e.getMessage());
        } catch (RuntimeException e) {
            throw new PasswordChangeException(e.getMessage());
        }
    }

    /**
     * @return the logged in user's registration on the server
     * @throws BackendException if the server did not answer with it
     */
    static DataUserRegistrationInfo fetchRegistrationInfo() throws BackendException {
        final ServerResponse response = RequestDispatcher.sendAuthenticated(new GetUserRegistrationInfoRequest());
        if (response instanceof GetUserRegistrationInfoResponse) {
            return ((GetUserRegistrationInfoResponse) response).getUserRegistrationInfo();
        }
        throw errorOf(response);
    }

    /**
     * Stores the user's registration on the server.
     * 
     * @param info the registration
     * @throws BackendException if the server refused it
     */
    static void storeRegistrationInfo(final DataUserRegistrationInfo info) throws BackendException {
        final ServerResponse response = RequestDispatcher.sendAuthenticated(new EditUserRegistrationInfoRequest(info));
        if (!(response instanceof EditUserRegistrationInfoResponse)) {
            throw errorOf(response);
        }
    }

    private static BackendException errorOf(final ServerResponse response) {
        if (response instanceof ErrorResponse) {
            return new BackendException(((ErrorResponse) response).getMessage(),
                    ((ErrorResponse) response).getErrorCode());
        }
        return new BackendException(String.valueOf(response));
    }
}
