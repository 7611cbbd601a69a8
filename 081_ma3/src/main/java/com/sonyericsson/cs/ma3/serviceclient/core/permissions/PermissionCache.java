/*
 * Holds two permission arrays for the session: a pending one given through updatePermissions and
 * an applied one given through applyPermissions. Whichever arrives second triggers
 * syncPermissions, which compares them and, when it finds a change, rewrites the local permission
 * table with the pending array and makes it the applied one. A PermissionSet built from the latest
 * array answers hasPermission, so checks follow the most recent call even before the database
 * write. The shared static SessionStore.toggleState changes how the comparison loop runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.permissions;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.security.SimplePermissionCheckerInterface;
import com.sonyericsson.cs.ma3.core.localdb.PermissionTable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Cache for permissions.
 * <br><br>
 * Keeps the applied and the pending permissions and writes the pending ones to the local database
 * when both are known.
 */
class PermissionCache implements SimplePermissionCheckerInterface {

    /**
     * Last array taken as written to the database, or given by setPermissions; replaced by the
     * pending array after a successful sync.
     */
    private DataPermission[] appliedPermissions;
    /**
     * Lookup used by hasPermission; null before the first apply or update and after
     * clearPermissions.
     */
    private PermissionSet permissionSet;
    private DataPermission[] pendingPermissions;

    private static LoggerInterface logger;
    /**
     * Built once in the static block with decode; index 1 and 0 are the element and action tags
     * checked by hasPermission, and index 2 is the warning text for a failed database write.
     */
    private static final String[] strings;

    static
    {
        strings = new String[]{decode(""), decode(""), decode("")};
        logger = LoggingHandler.createLogger();
    }

    /**
     * Each char is XORed with one of five fixed values chosen by its position modulo 5, so
     * applying the method twice gives back the input; the result is interned.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean hasPermission() {
        return permissionSet != null && permissionSet.containsPermission(strings[1], strings[0]);
    }

    void applyPermissions(final DataPermission[] dataPermissions) {
        permissionSet = new PermissionSet(dataPermissions);
        appliedPermissions = dataPermissions;
        // Sync needs both arrays; while pending is still null the write waits for
        // updatePermissions.
        if (pendingPermissions != null) {
            syncPermissions();
        }
    }

    void updatePermissions(final DataPermission[] dataPermissions) {
        // The value at entry is kept so that, when ScriptCommand.flipFlag is set, toggleState ends
        // as its inverse whatever the sync did.
        final boolean updateMusicSync = SessionStore.toggleState;
        permissionSet = new PermissionSet(dataPermissions);
        pendingPermissions = dataPermissions;
        if (appliedPermissions != null) {
            syncPermissions();
        }
        if (ScriptCommand.flipFlag) {
            SessionStore.toggleState = !updateMusicSync;
        }
    }

    /**
     * @return the permissions the last login gave, the newest first; null before any
     */
    DataPermission[] getPermissions() {
        return pendingPermissions != null ? pendingPermissions : appliedPermissions;
    }

    void clearPermissions() {
        appliedPermissions = null;
        permissionSet = null;
        pendingPermissions = null;
    }

    /**
     * Precondition: pendingPermissions is non-null, since its length is read without a check;
     * nothing happens while appliedPermissions is null.
     */
    void syncPermissions() {
        final boolean updateMusicSync = SessionStore.toggleState;
        final DataPermission[] dataPermissionList = appliedPermissions;
        if (dataPermissionList != null) {
            boolean changed = false;
            compare:
            {
                // A length difference already counts as a change; without the toggle the element
                // scan is skipped.
                if (dataPermissionList.length != pendingPermissions.length) {
                    changed = true;
                    if (!updateMusicSync) {
                        break compare;
                    }
                }
                // The applied array is copied into a list so contains can test each pending
                // element by DataPermission.equals.
                final ArrayList<DataPermission> list = new ArrayList<DataPermission>();
                Collections.addAll(list, dataPermissionList);
                final DataPermission[] pending = pendingPermissions;
                final int length = pending.length;
                int j = 0;
                // With the toggle flag set the first bounds check is skipped and every element is scanned.
                boolean checkBounds = !updateMusicSync;
                while (true) {
                    if (checkBounds) {
                        if (j >= length) {
                            break;
                        }
                        checkBounds = false;
                    } else {
                        if (list.contains(pending[j])) {
                            changed = true;
                            if (!updateMusicSync) {
                                break;
                            }
                        }
                        j++;
                        checkBounds = true;
                    }
                }
            }
            if (changed) {
                // Delete then insert replaces the table contents; the cached fields change only
                // after both succeed, so a failed write leaves appliedPermissions as it was and a
                // later sync tries again.
                try {
                    PermissionTable.deletePermissions();
                    PermissionTable.insertPermissions(pendingPermissions);
                    permissionSet = new PermissionSet(pendingPermissions);
                    appliedPermissions = pendingPermissions;
                } catch (final SQLException ex) {
                    logger.warn(ErrorCodes.EC_A3_06D, strings[2], ex);
                }
            }
        }
    }
}
