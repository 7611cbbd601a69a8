/*
 * TrafficStateTracker starts disabled and, once enabled, reports a state to its listeners as
 * downloads and uploads begin and end. The queue collects the states in order, and each poll waits
 * up to 5 seconds in case delivery happens later. Uploads are counted, so the state leaves
 * uploading only when the count drops to zero.
 */
package com.sonyericsson.cs.ma3.core.p2p;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Traffic state of the P2P sharing: listeners hear each change as uploads and downloads start and finish.
 */
class TrafficStateTrackerTest {

    @Test
    void listenersHearTheStateAsTransfersComeAndGo() throws Exception {
        TrafficStateTracker tracker = new TrafficStateTracker(false);
        BlockingQueue<TrafficState> heard = new LinkedBlockingQueue<>();
        tracker.addListener(heard::add);

        tracker.setEnabled(true);
        assertEquals(TrafficState.ON_NO_TRAFFIC, heard.poll(5, TimeUnit.SECONDS));
        tracker.onStart();
        assertEquals(TrafficState.ON_DOWNLOADING, heard.poll(5, TimeUnit.SECONDS));
        tracker.onUploadStarted();
        // The second upload start brings no new state; otherwise the poll after onFinish would not
        // see ON_UPLOADING next.
        tracker.onUploadStarted();
        assertEquals(TrafficState.ON_BOTH_UP_AND_DOWNLOADING, heard.poll(5, TimeUnit.SECONDS));
        tracker.onFinish();
        assertEquals(TrafficState.ON_UPLOADING, heard.poll(5, TimeUnit.SECONDS));
        // The two starts leave a count of 2 after the download has finished.
        assertEquals(2, tracker.getUploadCount());
        tracker.onUploadFinished();
        // Only the second finish brings the count to 0 and gives ON_NO_TRAFFIC; the first one
        // reports nothing.
        tracker.onUploadFinished();
        assertEquals(TrafficState.ON_NO_TRAFFIC, heard.poll(5, TimeUnit.SECONDS));
        tracker.setEnabled(false);
        // Disabling reports OFF, even though the tracker was already idle.
        assertEquals(TrafficState.OFF, heard.poll(5, TimeUnit.SECONDS));
    }
}
