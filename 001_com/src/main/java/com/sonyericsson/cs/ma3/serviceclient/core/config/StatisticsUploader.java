/*
 * Single shared uploader that sends every statistic session SessionStore returns to the server in
 * one SessionUploadRequest and asks the store to remove them once the server accepts.
 * scheduleUpload throttles this: it counts calls and tries only on every limit-th call, or sooner
 * after markPending, resetting both only when the upload succeeds. A separate queue of
 * UploadRequest objects is filled by enqueue and emptied by dequeue or cancelAll, which stores
 * each drained request's result in SessionStore and then schedules an upload. upload,
 * scheduleUpload and setLimit lock the instance, so uploads on the shared instance never overlap.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.CommunicationManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.SessionUploadRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SessionStore;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class StatisticsUploader {

    /**
     * Created on the first getInstance call; the private constructor makes it the only instance.
     */
    private static StatisticsUploader instance;

    /**
     * Built once at class initialization; every entry is log text picked by index.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    private static final Logger2 logger = Log.getDefaultLogger();

    /**
     * Makes the next scheduleUpload try an upload whatever the counter; cleared only after a
     * successful upload.
     */
    private boolean pending;
    /**
     * Calls to scheduleUpload since the last successful upload.
     */
    private int counter;
    /**
     * With the default 1 every scheduleUpload tries an upload; zero or less turns scheduled
     * uploads off.
     */
    private int limit = 1;

    /**
     * Vector locks each add and remove on its own, apart from the locks this class takes.
     */
    private List<UploadRequest> queue = new Vector<UploadRequest>();

    private StatisticsUploader() {

        pending = false;
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five masks picked by its position modulo 5, then interns
        // the result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public void enqueue(UploadRequest request) {

        queue.add(request);
        logger.logDebug(STRINGS[0] + request);
    }

    public void dequeue(UploadRequest request) {

        // Removes the first element equal to request; nothing happens if it is not queued.
        queue.remove(request);
        logger.logDebug(STRINGS[11] + request);
    }

    public void cancelAll() {

        // An empty queue returns before any upload is scheduled.
        if (queue.isEmpty()) {

            return;
        }

        // Any Throwable ends the drain, leaving the remaining requests queued and skipping the
        // scheduled upload.
        try {
            while (!queue.isEmpty()) {

                // Taking from the head drains in enqueue order, each request stored before the
                // next is taken.
                UploadRequest pop = queue.remove(0);
                pop.setResult(4);
                SessionStore.storeResult(pop);
            }

            // Counts as one scheduled call, so it uploads only if the limit is reached or pending
            // is set.
            scheduleUpload(true);
        } catch (Throwable e) {
            // Failures while cancelling are ignored
        }
    }

    /**
     * Returns the shared instance.
     *
     * @return object instance
     */
    public static synchronized StatisticsUploader getInstance() {

        if (instance == null) {

            instance = new StatisticsUploader();
        }

        return instance;
    }

    protected boolean isNetworkAvailable(boolean playServicesReq) {
        // With playServicesReq either the primary or the secondary connection is enough; otherwise
        // only the preferred one counts.
        if (playServicesReq) {
            return ConnectionManager.getInstance().isPrimaryConnectionAvailable()
                    || ConnectionManager.getInstance().isSecondaryConnectionAvailable();
        }
        return ConnectionManager.getInstance().isPreferredConnectionAvailable();
    }

    public boolean tryUpload() {

        // Checks only the preferred connection; scheduleUpload uploads through this path.
        return upload(false);
    }

    /**
     * Returns true when nothing needed sending or the server accepted; false on no network,
     * rejection, or a communication, database or client error, and removeUploadedSessions runs
     * only on acceptance. scheduleUpload calls it while holding the same lock, which Java
     * reenters.
     */
    public synchronized boolean upload(boolean playServicesReq) {

        if (isNetworkAvailable(playServicesReq)) {
            logger.logDebug(STRINGS[9]
                    + System.currentTimeMillis());
            try {
                // Attempt to fetch the stored statistic sessions
                DataStatisticSession[] sessions = SessionStore.getStatisticSessions();

                // No session array counts as success, so scheduleUpload resets its counter.
                if (sessions == null) {

                    return true;
                }

                // An empty array also falls through to true without contacting the server.
                if (sessions.length > 0) {

                    logger.logDebug(STRINGS[6]
                            + sessions.length
                            + STRINGS[2]);

                    // Compile the actual request to be sent
                    SessionUploadRequest sessionUploadRequest = new SessionUploadRequest(
                            sessions);

                    try {

                        String response = CommunicationManager.sendRequest(
                                sessionUploadRequest, null);

                        // A null result counts as acceptance; any other result is logged as the
                        // rejection.
                        response = sessionUploadRequest.checkResponse(response);

                        if (response == null) {

                            logger.logDebug(STRINGS[1]);
                            // Server accepted the request
                            SessionStore.removeUploadedSessions(sessionUploadRequest);
                            logger.logError(STRINGS[7]);
                        } else {
                            logger.logVerbose(
                                    IdConstants.UPLOAD_REJECTED,
                                    STRINGS[5]
                                    + response);

                            return false;
                        }
                    } catch (CommunicationException e) {

                        logger.logVerbose(IdConstants.UPLOAD_COMMUNICATION_FAILED,
                                STRINGS[8], e);

                        return false;
                    }

                }
            } catch (SQLException e) {

                logger.logDebug(IdConstants.UPLOAD_DATABASE_FAILED, STRINGS[4], e);

                return false;
            } catch (ClientException e) {

                logger.logDebug(IdConstants.UPLOAD_CLIENT_FAILED, STRINGS[3], e);

                return false;
            }

        } else {

            // With no usable connection nothing is read from SessionStore.
            logger.logError(STRINGS[10]);

            return false;
        }

        return true;
    }

    /**
     * @param limit the limit to set
     */
    public synchronized void setLimit(int limit) {
        // Counter is not reset, so lowering limit to or below it makes the next scheduleUpload try
        // at once.
        this.limit = limit;
    }

    public void markPending() {

        // Not synchronized; it takes effect on the next scheduleUpload.
        pending = true;
    }

    /**
     * With limit 3 and pending false, calls one and two only count; call three runs tryUpload and
     * on success resets counter to 0, while on failure counter stays 3 so call four tries again.
     */
    public synchronized void scheduleUpload(boolean playServicesReq) {

        logger.logDebug(STRINGS[12] + limit);

        if (limit > 0) {

            counter++;

            // Upload once the limit is reached, or earlier when marked pending
            if (counter < limit && !pending) {

                return;
            }

            if (tryUpload()) {

                counter = 0;
                pending = false;
            }

            return;
        }

        // Reached only when limit is zero or negative; counter is left unchanged.
        logger.logError(STRINGS[13]);
    }

}
