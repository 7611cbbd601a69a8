package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * Builds the keys under which the local store keeps downloaded icons and file versions: the
 * values that tell one version from another, joined by a separator, so that two versions never
 * share a key.
 */
public final class ServiceKeyBuilder {

    private static final String SEPARATOR = "_";

    private ServiceKeyBuilder() {
    }

    /**
     * @return the key of an icon version
     */
    public static String buildKey(long id, long lastUpdated) {
        return id + SEPARATOR + lastUpdated;
    }

    /**
     * @return the key of a file version
     */
    public static String buildKey(long id, long lastVersion, long lastUpdate, long publicBit, long contentLength,
            String securityTag) {
        return id + SEPARATOR + lastVersion + SEPARATOR + lastUpdate + SEPARATOR + publicBit + SEPARATOR
                + contentLength + SEPARATOR + securityTag;
    }
}
