package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

import java.sql.SQLException;

/**
 * The permissions of the logged-in user as the client last stored them.
 * (The local database's permission table is named only in hidden strings, so they are kept for the run.)
 */
public final class PermissionCache
{
    private static DataPermission[] stored = new DataPermission[0];

    private PermissionCache()
    {
    }

    /**
     * Forgets the stored permissions.
     */
    public static synchronized void clear() throws SQLException
    {
        stored = new DataPermission[0];
    }

    /**
     * Stores the given permissions.
     */
    public static synchronized void store(DataPermission[] permissions) throws SQLException
    {
        stored = permissions.clone();
    }
}
