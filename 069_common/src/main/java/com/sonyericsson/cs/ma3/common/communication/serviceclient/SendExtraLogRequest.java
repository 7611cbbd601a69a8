/*
 * Client request carrying an extra log: free text, device IMEI, script and user identifiers,
 * client details, a timestamp and the raw log file bytes. All of these are set in one constructor
 * and read back through plain getters. The constructor also reads the static toggleFlag of
 * ServerResponse_ServiceClient and, when it is nonzero, inverts the static
 * DataScriptRow.toggleState. Each construction while the flag is set therefore changes state
 * shared by all code using DataScriptRow, and two such constructions restore it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

public class SendExtraLogRequest extends ClientRequest {

    private String aText;
    private String aImei;
    /**
     * Script and user identifiers are plain longs with no validation, so zero or negative values
     * pass through unchanged.
     */
    private long aExecutingScriptID;
    private long aExecutingScriptVersion;
    private long aMainScriptID;
    private long aUserID;
    private String aClientTypeTag;
    private String aClientApplicationID;
    private String aClientVersion;
    private String aClientOs;
    private long aTimeStamp;
    private byte[] aExtraLogFileBytes;

    private static final long serialVersionUID = 1L;

    private final static String procedureName;

    static {
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            // Keys cycle 117, 45, 124, 17, 84 by index modulo 5, so index 5 reuses 117.
            procedureNameCharArray[i] ^= i % 5 == 0 ? 117 : i % 5 == 1 ? 45 : i % 5 == 2 ? 124 : i % 5 == 3 ? 17
                    : 84;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    public SendExtraLogRequest(String text, String imei, long executingScriptID, long executingScriptVersion,
            long mainScriptID, long userID, String clientTypeTag, String clientApplicationID, String clientVersion,
            String clientOs, long timeStamp, byte[] extraLogFileBytes) {
        // The flag is read once, before any field is set, so a change to toggleFlag during
        // construction does not affect whether the toggle happens.
        int flag = ServerResponse_ServiceClient.toggleFlag;
        aText = text;
        aImei = imei;
        aExecutingScriptID = executingScriptID;
        aExecutingScriptVersion = executingScriptVersion;
        aMainScriptID = mainScriptID;
        aUserID = userID;
        aClientTypeTag = clientTypeTag;
        aClientApplicationID = clientApplicationID;
        aClientVersion = clientVersion;
        aClientOs = clientOs;
        aTimeStamp = timeStamp;
        aExtraLogFileBytes = extraLogFileBytes;
        // Flip the shared state when the toggle flag is set
        if (flag != 0) {
            DataScriptRow.toggleState = !DataScriptRow.toggleState;
        }
    }

    public byte[] getExtraLogFileBytes() {
        return aExtraLogFileBytes;
    }

    public String getText() {
        return aText;
    }

    public String getImei() {
        return aImei;
    }

    public long getExecutingScriptID() {
        return aExecutingScriptID;
    }

    public long getExecutingScriptVersion() {
        return aExecutingScriptVersion;
    }

    public long getMainScriptID() {
        return aMainScriptID;
    }

    public long getUserID() {
        return aUserID;
    }

    public String getClientTypeTag() {
        return aClientTypeTag;
    }

    public String getClientApplicationID() {
        return aClientApplicationID;
    }

    public String getClientVersion() {
        return aClientVersion;
    }

    public String getClientOs() {
        return aClientOs;
    }

    public long getTimeStamp() {
        return aTimeStamp;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
