package com.sonyericsson.cs.ma3.errors;

/**
 * Exception including a message.
 */
public class MessageException extends Exception {

    private static final long serialVersionUID = 1L;
    private String detail = "";

    /**
     * Constructor
     * @param detail Explanation of reason for exception thrown
     */
    public MessageException(final String detail) {
        super(detail);
        this.detail = detail;
    }

    /**
     * Get the error details description.
     * @return the error details
     */
    public String getDetail() {
        return detail;
    }

}
