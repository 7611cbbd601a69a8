package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report;

/**
 * The summary of the client's events over one session of the core, submitted as usage statistics
 * when the core shuts down.
 */
public class ClientEventSummary {

    private int errorCount;

    /**
     * @return the number of errors logged during the session
     */
    public int getErrorCount() {
        return errorCount;
    }

    /**
     * @param errorCount the number of errors logged during the session
     */
    public void setErrorCount(final int errorCount) {
        this.errorCount = errorCount;
    }
}
