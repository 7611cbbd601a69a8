/*
 * Provides the OS tools through native calls. The constructor loads the OS tools library from the
 * folder registered as GENERAL_DLL, or from the library path when none is registered, and each
 * method passes straight to the matching static native method.
 */
package com.sonyericsson.cs.common.utils;

import java.io.File;

/**
 * OS tools of the native library {@link OsToolsNativeAPI}.
 */
class NativeOsTools implements OsToolsBackend {

    NativeOsTools() {
        // With no registered file the folder stays null, so the load goes straight to the library
        // path.
        final File dllFile = FileRegistry.getFile(CacheKey.GENERAL_DLL);
        new LibraryLoader(this).load(dllFile == null ? null : LibraryLoader.resolvePath(dllFile.getPath()),
                OsToolsNativeAPI.OS_TOOLS, null);
    }

    @Override
    public boolean setPermissions(final String path, final boolean takeOwnership, final int permissionType,
            final boolean inherit, final boolean grantFullControl, final boolean addOnly) {
        return OsToolsNativeAPI.setPermissions(path, takeOwnership, permissionType, inherit, grantFullControl, addOnly);
    }

    @Override
    public boolean hasAdminPrivileges() {
        return OsToolsNativeAPI.userHasAdminPrivileges();
    }

    @Override
    public boolean isWoW64() {
        return OsToolsNativeAPI.isWoW64();
    }
}
