package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * Thrown when a service of the server (registration, account information) can't be used.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String title;

    /**
     * @param title the title of the failure, as shown to the user
     * @param message what failed
     */
    public ServiceException(final String title, final String message) {
        super(message);
        this.title = title;
    }

    /**
     * @param title the title of the failure, as shown to the user
     * @param message what failed
     * @param cause the cause of the failure
     */
    public ServiceException(final String title, final String message, final Throwable cause) {
        super(message, cause);
        this.title = title;
    }

    /**
     * @return the title of the failure
     */
    public String getTitle() {
        return title;
    }
}
