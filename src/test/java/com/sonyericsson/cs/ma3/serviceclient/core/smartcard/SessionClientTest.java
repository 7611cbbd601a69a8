package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;

import org.junit.jupiter.api.Test;

/**
 * Job "log in at the card centre" (the sync window's LoginDialog hands the user's name and password to
 * SessionClient.openSession): the login carries the card's serial number, so while the card can't be read it is
 * refused on this side before anything is sent, no session opens, and the registration form stays closed.
 */
class SessionClientTest {

    @Test
    void theCardLoginIsRefusedWhileNoCardCanBeRead() {
        SessionClient client = SessionClient.getInstance();

        ClientException3 refusal = assertThrows(ClientException3.class, () -> client.openSession("alice", "secret"));

        assertEquals("no service card", refusal.getMessage());
    }
}
