/*
 * Uploads an array of statistic sessions and keeps the session ids the service returns for them.
 * parseResponse must have run on a reply without error before getServiceSessionIds returns
 * anything but null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

public class SendStatisticsHandler extends AbstractServiceHandler {

    private final DataStatisticSession[] sessions;
    /**
     * Stays null until a SendStatisticsResponse without error is parsed. An error response or
     * another response type leaves it unchanged.
     */
    private long[] serviceSessionIds = null;
    private static final String ERROR_RESULT = "".intern();

    public SendStatisticsHandler(final DataStatisticSession[] sessions) {
        this.sessions = sessions;
    }

    @Override
    public ClientRequest createRequest() {
        return new SendStatisticsRequest(this.sessions);
    }

    @Override
    public String parseResponse(final ServerResponse res) {
        if (res instanceof SendStatisticsResponse) {
            // The error flag is checked before any ids are read, so an error reply never
            // overwrites the ids held here.
            if (((SendStatisticsResponse) res).hasError()) {
                return ERROR_RESULT;
            }
            this.serviceSessionIds = ((SendStatisticsResponse) res).getServiceSessionIds();
            return null;
        }
        // Any other response type goes to the inherited handler, whose string is returned as it
        // is.
        return handleErrorResponse(res);
    }

    public long[] getServiceSessionIds() {
        return this.serviceSessionIds;
    }

}
