/*
 * Holds a service response made of an error code, an error message and a server packet byte array;
 * only the message can change after construction, through setErrorMsg.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class CSCAMethodOdm1Response extends ServerResponse_ServiceClient {
    private int aErrorCode;
    private String aErrorMsg;
    private byte[] aServerPacket;

    private static final long serialVersionUID = 1L;

    /**
     * Error code values defined here; the constructor does not check that a passed code is one of
     * them.
     */
    public static final int RESPONSE_ERROR = -1;
    public static final int RESPONSE_OK = 0;

    /**
     * Constructor
     * 
     * @param errorCode
     *            errorCode
     * @param serverPacket
     *            serverPacket
     * @param errorMsg
     *            errorMsg
     */
    public CSCAMethodOdm1Response(final int errorCode, final byte[] serverPacket, final String errorMsg) {
        aErrorCode = errorCode;
        aServerPacket = serverPacket;
        aErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    public byte[] getServerPacket() {
        return aServerPacket;
    }

    public String getErrorMsg() {
        return aErrorMsg;
    }

    public void setErrorMsg(final String errorMsg) {
        aErrorMsg = errorMsg;
    }

}
