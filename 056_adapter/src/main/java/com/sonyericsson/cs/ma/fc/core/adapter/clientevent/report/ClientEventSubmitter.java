package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report;

import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;

/**
 * Submits the summary of a core session's client events as usage statistics: they go to the usage
 * log (the server's client-event request needs an event type that no part holds).
 */
public final class ClientEventSubmitter {

    private final ClientEventSummary summary;

    private ClientEventSubmitter(final ClientEventSummary summary) {
        this.summary = summary;
    }

    /**
     * @param summary the summary of the session's client events
     * @return the submitter of that summary
     */
    public static ClientEventSubmitter create(final ClientEventSummary summary) {
        return new ClientEventSubmitter(summary);
    }

    /**
     * Submits the summary.
     */
    public void submit() {
        new UsageEventLoggerUtil(ClientEventSubmitter.class.getSimpleName()).logUsage("errors",
                Integer.valueOf(summary.getErrorCount()));
    }
}
