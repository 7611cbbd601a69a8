/*
 * Server answer with a result code. The constants start at 1, so a result of 0 matches none of
 * them; 1, 2 and 3 stand for ok, not found and system fault.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class StoreAutoLoginResponse extends ServerResponse_ServiceClient {

    public static final int STORE_AUTOLOGIN_OK = 1;
    public static final int STORE_AUTOLOGIN_NOT_FOUND = 2;
    public static final int STORE_AUTOLOGIN_SYSTEM_FAULT = 3;

    private static final long serialVersionUID = 1L;
    private int aResult;

    public StoreAutoLoginResponse(int result) {
        aResult = result;
    }

    public int getResult() {
        return aResult;
    }
}
