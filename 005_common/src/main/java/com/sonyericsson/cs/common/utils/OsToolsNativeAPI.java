package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.common.annotations.ApiMarker;

/**
 * OS Tools API.
 *
 * Currently includes
 * - fine grained permissions management for NTFS directories and files
 * - admin privilege check
 * - detection of WoW64
 *
 */
@ApiMarker
public class OsToolsNativeAPI {

    /** permission - all users. */
    public static final int PERMISSION_TYPE_ALL_USERS = 1;
    /** permission - current user. */
    public static final int PERMISSION_TYPE_CURRENT_USER = 2;
    /** permission - admins. */
    public static final int PERMISSION_TYPE_ADMINS = 3;

    /** architecture - 32 bit. */
    public static final int OS_BITS_32 = 32;
    /** architecture - 64 bit. */
    public static final int OS_BITS_64 = 64;

    public static final String OS_TOOLS;

    static {
        // Decodes the string constant
        final char[] chars = "".toCharArray();
        int n = 0;
        while (n < chars.length) {
            final int key;
            switch (n % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
            n++;
        }
        OS_TOOLS = new String(chars).intern();
    }

    /**
     * Sets permissions on the file system object at the specified path.
     *
     * @param path
     *            path of the file system object.
     * @param takeOwnership
     *            take ownership of the object.
     * @param permissionType
     *            the permission type.
     * @param inherit
     *            inherit permissions from parent folder.
     * @param grantFullControl
     *            grant ALL permissions.
     * @param addOnly
     *            add instead of replacing permission list.
     *
     * @return true upon successful completion, false otherwise
     */
    public static native boolean setPermissions(String path, boolean takeOwnership,
            int permissionType, boolean inherit, boolean grantFullControl, boolean addOnly);

    /**
     * Tries to open a privileged object to determine if the user has admin privileges.
     *
     * @return true if privileges are present, false otherwise
     */
    public static native boolean userHasAdminPrivileges();

    /**
     * Checks architecture.
     *
     * @return true if the OS runs in WoW64, false otherwise.
     */
    public static native boolean isWoW64();
}
