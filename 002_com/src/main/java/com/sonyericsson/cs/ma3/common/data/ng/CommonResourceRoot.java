/*
 * Resource root whose path is common/ followed by the metadata version. The path is rebuilt on
 * every getRoot call, and equality and hashing depend only on the version.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

public class CommonResourceRoot implements ResourceRoot {
    public static final String COMMON = "common";

    private final int aMetaDataVersion;

    public CommonResourceRoot(int metaDataVersion) {
        this.aMetaDataVersion = metaDataVersion;
    }

    @Override
    public String getRoot() {
        // For version 7 this returns common/7.
        return COMMON + "/" + aMetaDataVersion;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For version 7 the hash is 31 * 1 + 7 = 38.
        result = prime * result + aMetaDataVersion;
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
        CommonResourceRoot other = (CommonResourceRoot)obj;
        if (aMetaDataVersion != other.aMetaDataVersion) {
            return false;
        }
        return true;
    }

    @Override
    public int getMetaDataVersion() {
        return aMetaDataVersion;
    }
}
