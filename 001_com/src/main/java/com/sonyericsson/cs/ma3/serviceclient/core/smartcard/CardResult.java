/*
 * Holds the outcome of a card operation: a result code, an error type, a message and an extra
 * integer, all set once by the constructor and only read afterwards through getters.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

public class CardResult {
    /**
     * Named values for resultCode; the constructor stores any int without checking it against
     * them.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_RETRY = -2;

    private int resultCode;
    private int errorType;

    private String message;
    private int extra;



    public CardResult(int resultCode, int errorType, String msg, int extra)
    {
        this.resultCode = resultCode;
        this.errorType=errorType;
        this.message = msg;
        this.extra = extra;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getMessage()
    {
        return message;
    }

    public int getExtra()
    {
        return extra;
    }

	public int getErrorType() {
		return errorType;
	}


}
