package com.sonyericsson.cs.ma3.serviceclient.core.script;

public class CodedException extends Exception {

    private static String defaultMessage =
        ("") //$NON-NLS-1$
        .intern();

    private int errorCode;

    /**
     * Long class ID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an instance.
     */
    public CodedException() {
        super(defaultMessage);
        this.errorCode = -5;
    }

    /**
     * Creates an instance.
     *
     * @param errorCode
     *            error code of this exception
     */
    public CodedException(int errorCode) {
        super(defaultMessage);
        this.errorCode = errorCode;
    }

    /**
     * Gets the error code.
     *
     * @return error code
     */
    public int getErrorCode() {
        return this.errorCode;
    }
}
