/*
 * Tracks the current and the pending permission arrays and keeps the client settings'
 * PermissionSet and the PermissionCache in line with them. setPermissions and
 * setPendingPermissions each store their array and publish it as a PermissionSet. Once both arrays
 * are present, updatePermissions compares them and, if they differ, rewrites the cache and adopts
 * the pending array. Listeners are notified on a separate ListenerNotifier thread, which reads the
 * shared list through getListeners. No notifier thread starts until scheduleSave has set the dirty
 * flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.PermissionCache;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager
{
    /**
     * Gate for startSaveThread; it is set only in scheduleSave.
     */
    private boolean dirty = false;

    private DataPermission[] permissions;

    private DataPermission[] pendingPermissions;

    /**
     * Holds PermissionChangeListener objects with no duplicates; the notifier thread reads this
     * same list.
     */
    private ArrayList listeners = new ArrayList();

    private static PermissionManager instance = null;

    private static final String updateErrorMessage = decode("");

    private static Logger2 logger = Log.getDefaultLogger();

    private PermissionManager()
    {
    }

    /**
     * Reverses the character masking of the stored text.
     */
    private static String decode(String encoded)
    {
        // XORs each character with one of five keys picked by its position modulo 5, so applying
        // the same loop again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public synchronized static PermissionManager getInstance()
    {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void setPermissions(DataPermission[] permissions)
    {
        this.permissions = permissions;
        PermissionSet permissionSet = new PermissionSet(this.permissions);
        ClientSettings.getInstance().setPermissionSet(permissionSet);
        // A pending array that arrived earlier is compared against the new current array instead
        // of being saved unchanged.
        if (pendingPermissions != null) {
            updatePermissions();
            return;
        }
        startSaveThread();
    }

    public void setPendingPermissions(DataPermission[] permissions)
    {
        pendingPermissions = permissions;
        PermissionSet permissionSet = new PermissionSet(pendingPermissions);
        ClientSettings.getInstance().setPermissionSet(permissionSet);
        // The same comparison runs whichever of the two setters is called second.
        if (this.permissions != null) {
            updatePermissions();
            return;
        }
        startSaveThread();
    }

    private void updatePermissions()
    {
        // Compares the arrays as sets using DataPermission.equals, so [A,B] and [B,A] count as
        // equal and nothing is rewritten, while [A,B] against [A,C] fails on C.
        boolean isEqual = permissions.length == pendingPermissions.length;
        if (isEqual) {
            List cachedPermissions = new ArrayList();
            for (int i = 0; i < permissions.length; i++) {
                cachedPermissions.add(permissions[i]);
            }
            for (int i = 0; i < pendingPermissions.length; i++) {
                if (!cachedPermissions.contains(pendingPermissions[i])) {
                    isEqual = false;
                    break;
                }
            }
        }
        if (!isEqual) {
            try {
                // The cache is cleared before the pending array is stored, so it ends up holding
                // only the new permissions.
                PermissionCache.clear();
                PermissionCache.store(pendingPermissions);
                permissions = pendingPermissions;
                PermissionSet permissionSet = new PermissionSet(permissions);
                ClientSettings.getInstance().setPermissionSet(permissionSet);
                startSaveThread();
            } catch (SQLException ex) {
                logger.logVerbose(IdConstants.PERMISSION_UPDATE_FAILED, updateErrorMessage, ex);
            }
        }
    }

    /**
     * Enables notification and starts a thread that notifies the listeners.
     */
    public void scheduleSave()
    {
        dirty = true;
        startSaveThread();
    }

    public void addListener(PermissionChangeListener listener)
    {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PermissionChangeListener listener)
    {
        listeners.remove(listener);
    }

    private void startSaveThread()
    {
        if (dirty) {
            Thread permissionNotifyThread = new ListenerNotifier(this);
            permissionNotifyThread.start();
        }
    }

    /**
     * Package-level static accessor that lets the notifier thread reach the private list.
     */
    static ArrayList getListeners(PermissionManager manager)
    {
        return manager.listeners;
    }
}
