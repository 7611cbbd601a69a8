package com.sonyericsson.cs.ma3.serviceclient.core.autologin;

import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;

/**
 * Finds the login of a user without asking: the user and, when one was stored for auto-login, the password.
 * {@link AutoLoginManager} implements it; the core holds it as its delegate.
 */
public interface ServiceLocator {

    /**
     * @param playerId the user asked for
     * @return the user and the password (null when none is stored)
     */
    PasswordParams locate(String playerId);
}
