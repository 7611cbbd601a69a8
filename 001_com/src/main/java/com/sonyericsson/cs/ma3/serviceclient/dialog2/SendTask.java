package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.SessionClient;

import java.util.Hashtable;

/**
 * Sends the card's pages, as the sync window's send command asks, given the SCMC's status table and the card's
 * page ids.
 * <p>
 * Named gap: which pages are marked and which are uploaded, and how the status table decides it, is named in no
 * file of this repository; {@link #send()} refuses with an exception, which the sync window reports as a failure.
 * So core.smartcard.BatchSyncThread, which would send the marked pages, is started by nothing.
 */
public class SendTask {

    private final Integer[] pageIds;

    public SendTask(SessionClient session, Hashtable statusTable, Integer[] pageIds) {
        this.pageIds = pageIds;
    }

    /**
     * @throws UnsupportedOperationException always: the work is named nowhere
     */
    public void send() {
        throw new UnsupportedOperationException("sending " + pageIds.length + " pages is not in this repository");
    }
}
