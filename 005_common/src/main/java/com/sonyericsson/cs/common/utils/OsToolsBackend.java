package com.sonyericsson.cs.common.utils;

    /**
     * Interface to be implemented by different classes supporting OS platform dependent
     * tools.
     *
     */
    public interface OsToolsBackend {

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
        boolean setPermissions(final String path, final boolean takeOwnership,
                final int permissionType, final boolean inherit, final boolean grantFullControl, final boolean addOnly);

        /**
         * Tries to open a privileged object to determine if the user has admin
         * privileges.
         *
         * @return true if privileges are present, false otherwise
         */
        boolean hasAdminPrivileges();

        /**
         * Checks architecture.
         *
         * @return true if the OS runs in WoW64, false otherwise.
         */
        boolean isWoW64();
    }
