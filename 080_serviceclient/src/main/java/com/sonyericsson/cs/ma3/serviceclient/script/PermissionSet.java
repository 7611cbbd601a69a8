/*
 * Holds the data permissions granted to a script and answers whether one category and action pair
 * is among them.
 */
package com.sonyericsson.cs.ma3.serviceclient.script;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

public class PermissionSet {

    private DataPermission[] permissions;

    public PermissionSet(DataPermission[] permissions) {
        this.permissions = permissions;
    }

    public DataPermission[] getPermissions() {
        return permissions;
    }

    /**
     * Scans the array in order and returns true only when a single entry matches both: its element
     * tag equals the category and its action tag equals the action. A null array yields false, and
     * a null entry throws NullPointerException.
     */
    public boolean hasPermission(String category, String action) {
        if (permissions != null) {
            for (int i=0;i<permissions.length;i++) {
                DataPermission permission = permissions[i];
                if (permission.getElementTag().equals(category) &&
                        permission.getActionTag().equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }

}
