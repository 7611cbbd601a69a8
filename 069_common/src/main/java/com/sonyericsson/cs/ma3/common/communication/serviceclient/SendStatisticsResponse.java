/*
 * Server answer holding an array of server session ids, stored as given.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SendStatisticsResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private long[] aServerSessionIds;

    public SendStatisticsResponse(long[] serviceSessionIds) {
        aServerSessionIds = serviceSessionIds;
    }

    public long[] getServiceSessionIds() {
        return aServerSessionIds;
    }

    /**
     * Only the first id decides: {-1, 5} gives true, {5, -1} gives false, and an empty array gives
     * false.
     */
    public boolean hasError() {
        if (aServerSessionIds.length > 0) {
            return aServerSessionIds[0] < 0;
        }
        return false;
    }

}
