/*
 * A ResourceRoot that is just a path string, compared and hashed by that string alone, with a
 * metadata version of 0 for every instance.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

public class SimpleResourceRoot implements ResourceRoot{
    private final String aRoot;

    /**
     * @param root  the Root
     */
    public SimpleResourceRoot(final String root) {
        // ResourceName.getName calls length() on this value, so a root used there must not be
        // null. An empty root makes the name just the key, so key a/b.png gives the name a/b.png.
        this.aRoot = root;
    }

    @Override
    public String getRoot() {
        return aRoot;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( (aRoot == null) ? 0 : aRoot.hashCode());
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
        SimpleResourceRoot other = (SimpleResourceRoot) obj;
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
        return 0;
    }
}
