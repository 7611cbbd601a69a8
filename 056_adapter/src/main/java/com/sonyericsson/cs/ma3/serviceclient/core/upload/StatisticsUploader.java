package com.sonyericsson.cs.ma3.serviceclient.core.upload;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceInfoRecorder;

/**
 * Uploads the statistics of the device sessions to the server when a session ends.
 * <p>
 * The store a session's statistics would be kept in until they are sent (059's LocalStatisticsStore) is another
 * version's and out of the build, and the session record the server takes (DataStatisticSession: the user, the
 * client, the computer, its location) is filled from nothing a device session has: nothing is kept or sent —
 * a named gap.
 * </p>
 */
public final class StatisticsUploader {

    private static final StatisticsUploader INSTANCE = new StatisticsUploader();

    private StatisticsUploader() {
    }

    /**
     * @return the uploader of the client
     */
    public static StatisticsUploader getInstance() {
        return INSTANCE;
    }

    /**
     * @param session the statistics of a session that ended (see the class comment)
     */
    public void add(final DeviceInfoRecorder session) {
    }

    /**
     * Sends the statistics kept (see the class comment).
     */
    public void send() {
    }
}
