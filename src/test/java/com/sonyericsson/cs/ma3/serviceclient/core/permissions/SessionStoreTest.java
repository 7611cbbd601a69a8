package com.sonyericsson.cs.ma3.serviceclient.core.permissions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

import org.junit.jupiter.api.Test;

/** The session of a logged-in user: a reset leaves nothing of the previous login's permissions. */
class SessionStoreTest {

    @Test
    void aResetSessionKeepsNoPermissionsOfThePreviousLogin() {
        SessionStore store = SessionStore.getInstance();
        store.initialize("alice", "key", new DataPermission[] { new DataPermission("script", "run") });
        assertEquals(1, store.getPermissions().length);

        store.reset();
        assertEquals(0, store.getPermissions().length);
    }
}
