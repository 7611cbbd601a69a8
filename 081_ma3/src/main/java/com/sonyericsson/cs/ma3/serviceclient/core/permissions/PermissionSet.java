/*
 * Wraps a permission array and answers whether any entry has both the given element tag and action
 * tag, which is how PermissionCache.hasPermission checks a permission.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.permissions;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

public class PermissionSet
{

    /**
     * Held as passed, not copied; getPermissions returns this same array.
     */
    private final DataPermission[] permissions;

    PermissionSet(final DataPermission[] permissions)
    {

        this.permissions = permissions;
    }

    public DataPermission[] getPermissions()
    {

        return this.permissions;
    }

    public boolean containsPermission(final String elementTag, final String actionTag)
    {

        // Scans from index 0 and returns true at the first entry whose two tags both match by
        // case-sensitive String.equals; with two entries and no match it returns false once index
        // reaches 2.
        final boolean updateMusicSync = SessionStore.toggleState;
        final DataPermission[] permissions = this.permissions;
        final int length = permissions.length;
        int index = 0;
        // With the toggle flag set the first bounds check is skipped.
        boolean checkBounds = !updateMusicSync;
        while (true) {
            if (checkBounds) {
                if (index >= length) {
                    return false;
                }
                checkBounds = false;
                continue;
            }
            final DataPermission permission = permissions[index];
            final String element = permission.getElementTag();
            final String action = permission.getActionTag();
            if (element.equals(elementTag) && action.equals(actionTag)) {
                return true;
            }
            index++;
            checkBounds = true;
        }
    }
}
