/*
 * Request carrying an array of statistic sessions, which the constructor stores and getStatistics
 * returns.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

/**
 * Sends statistic sessions to the server
 */
public class SendStatisticsRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    private DataStatisticSession[] aStatisticSessions;
    
    public SendStatisticsRequest(final DataStatisticSession[] pStatisticSessions) {
        
        // The array is stored by reference, so changes the caller makes to it later are seen
        // through getStatistics, and a null array is accepted without a check.
        this.aStatisticSessions = pStatisticSessions;
    }
    
    public DataStatisticSession[] getStatistics() {
        
        return this.aStatisticSessions;
    }
    
    @Override
    public String getProcedureName() {
        
        return "SERVICE_SEND_STATISTICS";
    }
    
}
