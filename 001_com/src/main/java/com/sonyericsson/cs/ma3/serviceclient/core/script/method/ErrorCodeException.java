/*
 * Checked exception that carries an integer error code, with one message string shared by every
 * instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

/**
 * <p>Exception that usually indicates errors in a ScriptMethod.</p>
 */
public class ErrorCodeException extends Exception {

    private static final long serialVersionUID = 1L;
    private int errorCode;

    private static String message;

    // decodes the default exception message
    static {
        // The message is computed once at class load, before either constructor can run, so both
        // constructors pass the same interned string to Exception.
        char[] cArray = "".toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 72;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 35;
                break;
            default:
                key = 102;
                break;
            }
            cArray[i] = (char) (cArray[i] ^ key);
        }
        message = new String(cArray).intern();
    }

    public ErrorCodeException() {
        super(message);
        // Without an argument the code is set to -5; callers needing another value use the int
        // constructor.
        this.errorCode = -5;
    }

    public ErrorCodeException(int code) {
        super(message);
        this.errorCode = code;
    }

    /**
     *
     * @return error/response code
     */
    public int getErrorCode() {
        return errorCode;
    }

}
