package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * Identifies a resource by its root and key. Both parts take part in equals and hashCode, and a
 * null part is allowed there.
 */
public class ResourceName {
    private final ResourceRoot aResourceRoot;
    private final ResourceKey aResourceKey;

    /**
     * @param aResourceRoot  Resource root
     * @param aResourceKey   Resource key
     */
    public ResourceName(final ResourceRoot aResourceRoot, final ResourceKey aResourceKey) {
        this.aResourceRoot = aResourceRoot;
        this.aResourceKey = aResourceKey;
    }

    /**
     * @return  the aResourceRoot
     */
    public ResourceRoot getResourceRoot() {
        return aResourceRoot;
    }

    /**
     * @return  the Resource Key, e.g. xyz/Button.png
     */
    public ResourceKey getResourceKey() {
        return aResourceKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the same two fields that equals compares, so equal names hash alike. A
        // null part counts as 0.
        result = prime * result + ((aResourceKey == null) ? 0 : aResourceKey.hashCode());
        result = prime * result + ((aResourceRoot == null) ? 0 : aResourceRoot.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ResourceName other = (ResourceName) obj;
        if (aResourceKey == null) {
            if (other.aResourceKey != null) {
                return false;
            }
        } else if (!aResourceKey.equals(other.aResourceKey)) {
            return false;
        }
        if (aResourceRoot == null) {
            if (other.aResourceRoot != null) {
                return false;
            }
        } else if (!aResourceRoot.equals(other.aResourceRoot)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the name of the resource, i.e. the root followed by "/" and the key.
     *
     * The root is only included if it is not empty.
     *
     * @return  Resource name
     */
    public String getName() {
        StringBuilder nameBuilder = new StringBuilder();
        // Unlike equals and hashCode, this needs a non-null root and key. Example: root "abc" and
        // key "xyz/Button.png" give "abc/xyz/Button.png". An empty root gives just
        // "xyz/Button.png".
        String root = aResourceRoot.getRoot();
        if (root.length() > 0) {
            nameBuilder.append(root);
            nameBuilder.append("/");
        }
        nameBuilder.append(aResourceKey.getKey());
        return nameBuilder.toString();
    }
}
