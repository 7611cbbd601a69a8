package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.ma3.common.runtime.EmmaException;
import com.sonyericsson.cs.ma3.serviceclient.core.error.user.UserOperationException;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;

/**
 * What the login window's worker runs once the user has logged in: the rest of the client's start (the service
 * initializer), reporting its progress to the window.
 */
public interface StartupContext {

    /**
     * Completes the start after the login.
     * 
     * @param progress the progress shown in the login window
     * @throws UserOperationException when the user's account doesn't allow the start
     * @throws EmmaException when the client fails to start
     */
    void login(ProgressHandler progress) throws UserOperationException, EmmaException;
}
