package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

/**
 * Uploads the stored statistic sessions to the server, which answers with its ids of the sessions.
 */
public class SessionUploadRequest extends PendingRequest {

    private final DataStatisticSession[] sessions;
    private long[] serverSessionIds;
    private boolean rejected;

    public SessionUploadRequest(DataStatisticSession[] sessions) {
        this.sessions = sessions;
    }

    @Override
    public ClientRequest createRequest() {
        return new SendStatisticsRequest(sessions);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (!(response instanceof SendStatisticsResponse)) {
            return unexpectedResponse(response);
        }
        serverSessionIds = ((SendStatisticsResponse) response).getServiceSessionIds();
        rejected = ((SendStatisticsResponse) response).hasError();
        return null;
    }

    /**
     * @param error the error text of the exchange, null when the response was read
     * @return null when the server accepted the sessions, else the error text
     */
    public String checkResponse(String error) {
        if (error == null && rejected) {
            return getDescription() + ": " + serverSessionIds[0];
        }
        return error;
    }

    public DataStatisticSession[] getSessions() {
        return sessions;
    }

    /**
     * @return the server's ids of the uploaded sessions, in the order of {@link #getSessions()}
     */
    public long[] getServerSessionIds() {
        return serverSessionIds;
    }
}
