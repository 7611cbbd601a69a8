package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

/**
 * Thrown when the input a script method is given (e.g. the unit list of the simlock signing) is not valid.
 */
public class InvalidInputException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what is not valid
     */
    public InvalidInputException(String message) {
        super(message);
    }
}
