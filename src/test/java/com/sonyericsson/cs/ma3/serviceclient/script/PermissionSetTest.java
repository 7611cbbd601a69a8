package com.sonyericsson.cs.ma3.serviceclient.script;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

import org.junit.jupiter.api.Test;

/**
 * A user's permission check: granted only for a category and action that stand together in the set.
 */
class PermissionSetTest {

    @Test
    void permissionNeedsCategoryAndActionTogether() {
        PermissionSet set = new PermissionSet(new DataPermission[] {
            new DataPermission("script", "run"), new DataPermission("file", "upload") });
        assertTrue(set.hasPermission("file", "upload"));
        assertFalse(set.hasPermission("script", "upload"));
        assertFalse(new PermissionSet(null).hasPermission("script", "run"));
    }
}
