/*
 * Client request uploading an array of DataStatisticSession records, stored as given and returned
 * by getStatistics; the procedure name is fixed once for the class.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

public class SendStatisticsRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataStatisticSession[] aStatisticSessions;

    private final static String procedureName;

    static {
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            // The five keys 25, 121, 41, 55, 105 rotate by index modulo 5, so index 7 uses 41; the
            // string is interned after the loop.
            procedureNameCharArray[i] ^= i % 5 == 0 ? 25 : i % 5 == 1 ? 121 : i % 5 == 2 ? 41 : i % 5 == 3 ? 55
                    : 105;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    public SendStatisticsRequest(DataStatisticSession[] statistics) {
        aStatisticSessions = statistics;
    }

    public DataStatisticSession[] getStatistics() {
        return aStatisticSessions;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
