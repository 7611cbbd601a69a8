package com.sonyericsson.cs.ma3.client.facade;

public class ResultException extends Exception {

    private static final long serialVersionUID = 1L;


    private int code;

    public static boolean debugMode;

    public ResultException(String message, int code) {

        super(message);
        this.code = code;
    }

    public ExpressionError toErrorResponse() {
        return new ExpressionError(2, code, getMessage());
    }
}
