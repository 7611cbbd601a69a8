package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;

import org.junit.jupiter.api.Test;

/**
 * Logging out of the stand-alone client.
 */
class SessionManagerTest {

    /** The session's hidden strings are blank: decoding them at class load must not fail. */
    @Test
    void logoutForgetsTheUser() {
        ClientSettings.getInstance().setPrefix("alice");

        SessionManager.logout();

        assertEquals("", ClientSettings.getInstance().getPrefix());
    }
}
