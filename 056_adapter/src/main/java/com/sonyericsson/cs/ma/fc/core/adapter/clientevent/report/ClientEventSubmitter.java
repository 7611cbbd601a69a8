package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report;

/**
 * Submits the summary of a core session's client events to the server. The server's client-event
 * request (SendClientEventsRequest) carries ClientEvent values, a type that no part holds, so the
 * summary can't be sent: nothing is submitted.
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
     * Submits the summary; nothing is sent while no part holds the client-event type the request carries.
     */
    public void submit() {
        // SendClientEventsRequest needs ClientEvent, held by no part
    }
}
