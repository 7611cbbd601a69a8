package com.sonyericsson.cs.ma3.serviceclient.core.usage;

/**
 * Configures the {@link UsageManager} for a core session.
 */
public class UsageConfigurator {

    /**
     * @param submissionAllowed whether the usage statistics may be submitted (the client's configuration)
     */
    public void configure(final boolean submissionAllowed) {
        UsageManager.getInstance().configure(submissionAllowed);
    }
}
