package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

import com.sonyericsson.cs.ma3.serviceclient.session.Credentials;
import com.sonyericsson.cs.ma3.serviceclient.session.Response;
import com.sonyericsson.cs.ma3.serviceclient.session.SessionInfo;

/**
 * The user side of a session with the server: what the service client asks the user for.
 */
public interface ServiceSession extends DialogSink {

    /**
     * @return the secret the user gave for the session, or null
     */
    char[] getSecret();

    /**
     * @return what the user side knows of the session, or null
     */
    SessionInfo getSessionInfo();

    /**
     * @return the user name and password the user entered, or null if the user cancelled
     */
    Credentials requestCredentials();

    /**
     * @param userName the user name to log in with
     * @param password the password to log in with
     * @return the credentials to log in with
     */
    Credentials requestLogin(String userName, String password);

    /**
     * @param response the server's answer to the session
     * @return the answer to send back, or null
     */
    Response processResponse(Response response);
}
