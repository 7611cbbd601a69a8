/*
 * Sets permissions through PermissionManager and reads them back through
 * AuthSettings.hasPermission, so the two singletons must share the held permission set. A
 * permission matches on both parts of the key, so the same first part with another second part is
 * not granted.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.net.AuthSettings;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;

import org.junit.jupiter.api.Test;

/** Log in to the server: the permissions the login grants are what the user may do; new ones replace the held ones. */
class PermissionManagerTest {

    @Test
    void theGrantedPermissionsDecideWhatTheUserMayDo() {
        PermissionManager.getInstance().setPermissions(new DataPermission[] { new DataPermission("script", "run") });
        assertTrue(AuthSettings.getInstance().hasPermission(new KeyValue("script", "run")));
        assertFalse(AuthSettings.getInstance().hasPermission(new KeyValue("script", "delete")));

        // setPendingPermissions replaces the held set at once: afterwards the new permission is
        // granted and the one set before is not.
        PermissionManager.getInstance().setPendingPermissions(new DataPermission[] { new DataPermission("script", "delete") });
        assertTrue(AuthSettings.getInstance().hasPermission(new KeyValue("script", "delete")));
        assertFalse(AuthSettings.getInstance().hasPermission(new KeyValue("script", "run")));
    }
}
