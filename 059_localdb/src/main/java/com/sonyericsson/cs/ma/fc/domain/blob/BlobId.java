package com.sonyericsson.cs.ma.fc.domain.blob;

/**
 * Identifies the content of a file in the local blob repository by its content id.
 */
public class BlobId {

    private final long aId;

    public BlobId(final long id) {
        aId = id;
    }

    public long getId() {
        return aId;
    }

    /**
     * @param name the name of a blob file, as the repository names it after the blob id
     * @return the id of that blob, or null when the name is no blob's
     */
    public static BlobId fromName(final String name) {
        try {
            return new BlobId(Long.parseLong(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof BlobId && aId == ((BlobId) obj).aId;
    }

    @Override
    public int hashCode() {
        return (int) (aId ^ (aId >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(aId);
    }
}
