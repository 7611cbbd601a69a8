package com.sonyericsson.cs.ma3.client.exception;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gathers the errors of the parameters of a script row, one message per parameter name, so that all of them
 * can be reported at once.
 */
public class ClientException2 extends ClientException {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> errors = new LinkedHashMap<String, String>();

    public ClientException2() {
        super();
    }

    public ClientException2(String message) {
        super(message);
    }

    /**
     * Records the error of a parameter.
     *
     * @param name the parameter name
     * @param message the error
     */
    public void addError(String name, String message) {
        errors.put(name, message);
    }

    /**
     * @param name the parameter name
     * @return the error of that parameter, or null
     */
    public String getError(String name) {
        return errors.get(name);
    }

    /**
     * @return the number of parameters with an error
     */
    public int getErrorCount() {
        return errors.size();
    }
}
