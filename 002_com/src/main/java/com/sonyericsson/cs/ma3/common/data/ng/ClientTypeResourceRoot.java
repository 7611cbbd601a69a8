/*
 * Builds a slash-separated resource root path of the form family/version/subFolder and checks it
 * once in the constructor. Roots compare and hash only by that assembled string.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

public class ClientTypeResourceRoot implements ResourceRoot {

    private final String aRoot;
    private final int aMetaDataVersion;

    public ClientTypeResourceRoot(String deviceFamily, int aMetaDataVersion, String subFolder) {
        this.aMetaDataVersion = aMetaDataVersion;
        StringBuilder b = new StringBuilder();

        // A null or empty family or subFolder is skipped along with its slash. The family is
        // lowercased with the default locale, but subFolder keeps its case. For Phone, 5, icons
        // the root is phone/5/icons; for null, 5, null it is just 5.
        if (deviceFamily != null && deviceFamily.length() > 0) {
            b.append(deviceFamily.toLowerCase());
            b.append("/");
        }

        b.append(aMetaDataVersion);

        if (subFolder != null && subFolder.length() > 0) {
            b.append("/");
            b.append(subFolder);
        }
        // The path is checked before aRoot is assigned. validate is public and static, so it can
        // be called without an instance.
        validate(b.toString());
        aRoot = b.toString();
    }

    public static void validate(String prefix) {
        Validators.notNull(prefix, ClientTypeResourceRoot.class);
        Validators.notStartingWithSlash(prefix);
        Validators.notEndingWithSlash(prefix);
    }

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
        ClientTypeResourceRoot other = (ClientTypeResourceRoot)obj;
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
