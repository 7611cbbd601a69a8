package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.SessionUploadRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.UploadRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The statistics records of the finished runs, waiting for their upload: they are sent as one statistics
 * session of the client. (The local database's tables are named only in hidden strings, so the records are
 * kept in memory for the run.)
 */
public final class SessionStore {

    private static final List<DataStatisticExecution> executions = new ArrayList<DataStatisticExecution>();

    private static final long created = System.currentTimeMillis();

    private SessionStore() {
    }

    /**
     * Keeps the record of a finished run for the upload.
     */
    public static synchronized void store(UploadRequest request) {
        if (!executions.contains(request.getExecution())) {
            executions.add(request.getExecution());
        }
    }

    /**
     * Keeps the record of a run that was ended with the result it was given.
     */
    public static void storeResult(UploadRequest request) {
        store(request);
    }

    /**
     * @return the session holding the stored records, none when no record is stored
     * @throws SQLException when the records can't be read
     */
    public static synchronized DataStatisticSession[] getStatisticSessions() throws SQLException {
        if (executions.isEmpty()) {
            return new DataStatisticSession[0];
        }
        String computerName;
        try {
            computerName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            computerName = null;
        }
        DataStatisticSession session = new DataStatisticSession(0, ClientSettings.getInstance().getPrefix(), created,
            executions.toArray(new DataStatisticExecution[executions.size()]), null, computerName, 0, null, null,
            System.getProperty("os.name"), System.getProperty("java.version"), new HashMap<String, String>());
        return new DataStatisticSession[] {session};
    }

    /**
     * Drops the records the server accepted.
     *
     * @param request the upload the server accepted
     * @throws SQLException when the records can't be changed
     */
    public static synchronized void removeUploadedSessions(SessionUploadRequest request) throws SQLException {
        for (DataStatisticSession session : request.getSessions()) {
            for (DataStatisticExecution execution : session.aSessionExcecutions) {
                executions.remove(execution);
            }
        }
    }
}
