/*
 * Builds a root path from an optional prefix and a metadata version, checks it, and keeps it as
 * one string. The constructor lowercases the prefix, adds "/" and then the version, and passes the
 * result to the static validate, which applies the Validators checks. getRoot, toString, equals
 * and hashCode all use that one string, which already ends with the version; getMetaDataVersion
 * returns the version stored beside it.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * Representation of the {@link #aRoot} for storing user names.
 */
public class UserNameResourceRoot implements ResourceRoot {

    private final String aRoot;
    private final int aMetaDataVersion;

    /**
     * Example: prefix "Users" with version 3 gives "users/3"; a null or empty prefix gives just
     * "3". Validation runs before aRoot is assigned, so a prefix starting with "/" throws
     * RuntimeException and no object is built.
     */
    public UserNameResourceRoot(String rootPrefix, int metaDataVersion) {
        aMetaDataVersion = metaDataVersion;
        StringBuilder sb = new StringBuilder();
        if (rootPrefix != null && rootPrefix.length() > 0) {
            // Lowercasing means prefixes that differ only in case produce equal roots.
            sb.append(rootPrefix.toLowerCase()).append("/");
        }
        sb.append(aMetaDataVersion);
        validate(sb.toString());
        aRoot = sb.toString();
    }

    /**
     * @param localRoot
     *            the root to validate.
     */
    public static void validate(String localRoot) {
        // An empty string passes all three checks; only null or a leading or trailing "/" is
        // rejected.
        Validators.notNull(localRoot, UserNameResourceRoot.class);
        Validators.notStartingWithSlash(localRoot);
        Validators.notEndingWithSlash(localRoot);
    }

    /**
     * @return the root where resources are laid.
     */
    @Override
    public String getRoot() {

        return aRoot;
    }

    @Override
    public String toString() {
        return aRoot;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only aRoot, the same field equals compares, so equal roots always hash alike.
        result = prime * result + ((aRoot == null) ? 0 : aRoot.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        UserNameResourceRoot other = (UserNameResourceRoot) obj;
        if (aRoot == null) {
            if (other.aRoot != null) {
                return false;
            }
        } else if (!aRoot.equals(other.aRoot)) {
            return false;
        }
        return true;
    }

    @Override
    public int getMetaDataVersion() {

        return aMetaDataVersion;
    }

}
