package com.sonyericsson.cs.ma3.common.security;

/**
 * This class holds the remaining count and the quota of a user.
 */
public class CSUserStatus {
    private final int aQuota;
    private final int aRemaining;

    public CSUserStatus(final int remaining, final int quota) {
        aQuota = quota;
        aRemaining = remaining;
    }

    public int getRemaining() {
        return aRemaining;
    }

    public int getQuota() {
        return aQuota;
    }
}
