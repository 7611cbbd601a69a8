package com.sonyericsson.cs.ma3.serviceclient.core.upload;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.SendStatisticsHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceInfoRecorder;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads the statistics of the device sessions to the server when a session ends: the execution record of each
 * session is kept, and all kept records are sent in one statistics session of the client. Records that the server
 * did not take stay kept for the next send; a failed send is logged.
 * <p>
 * The statistics session holds the user of the client's settings, this computer's name, its operating system and
 * Java version. Its client version, client type, location, country and properties are filled by no file of the
 * client and stay defaults (null, 0, an empty map); the server gives the session its id.
 * </p>
 */
public final class StatisticsUploader {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private static final StatisticsUploader INSTANCE = new StatisticsUploader();

    private final List<DataStatisticExecution> executions = new ArrayList<DataStatisticExecution>();

    private final long created = System.currentTimeMillis();

    private StatisticsUploader() {
    }

    /**
     * @return the uploader of the client
     */
    public static StatisticsUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the execution record of a session that ended.
     *
     * @param session the statistics of a session that ended
     */
    public synchronized void add(final DeviceInfoRecorder session) {
        executions.add(session.getStatistics());
    }

    /**
     * Sends the kept records to the server in one statistics session.
     */
    public synchronized void send() {
        if (executions.isEmpty()) {
            return;
        }
        final SendStatisticsHandler handler = new SendStatisticsHandler(new DataStatisticSession[] {createSession()});
        try {
            final String error = handler.handleResponse(RequestDispatcher.sendRequest(handler, null));
            if (error == null) {
                executions.clear();
            } else {
                logger.warn("The server did not take the statistics, they are kept: " + error);
            }
        } catch (final BackendException | ServiceClientException e) {
            logger.warn("The statistics could not be sent, they are kept", e);
        }
    }

    private DataStatisticSession createSession() {
        String computerName;
        try {
            computerName = InetAddress.getLocalHost().getHostName();
        } catch (final UnknownHostException e) {
            computerName = null;
        }
        return new DataStatisticSession(0, ClientSettings.getInstance().getUserName(), created,
            executions.toArray(new DataStatisticExecution[executions.size()]), null, computerName, 0, null, null,
            System.getProperty("os.name"), System.getProperty("java.version"), new HashMap<String, String>());
    }
}
