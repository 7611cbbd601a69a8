package com.sonyericsson.cs.ma3.serviceclient.core.usage;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;

/**
 * Decides whether the client's usage statistics may be submitted: as the client's configuration
 * says, and never after the core was stopped by force.
 */
public final class UsageManager {

    private static final UsageManager INSTANCE = new UsageManager();

    private boolean allowed;
    private boolean forced;

    private UsageManager() {
    }

    /**
     * @return the usage manager of the client
     */
    public static UsageManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param submissionAllowed whether the usage statistics may be submitted
     */
    synchronized void configure(final boolean submissionAllowed) {
        allowed = submissionAllowed;
        forced = false;
    }

    /**
     * Reads again from the client's configuration whether the statistics may be submitted.
     */
    public synchronized void load() {
        allowed = ClientConfiguration.getInstance().getUsageConfiguration();
    }

    /**
     * @param force true if the core is stopped by force: nothing is submitted then
     */
    public synchronized void stop(final boolean force) {
        forced = force;
    }

    /**
     * @return true if the usage statistics may be submitted
     */
    public synchronized boolean isSubmissionAllowed() {
        return allowed && !forced;
    }
}
