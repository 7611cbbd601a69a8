package com.sonyericsson.cs.ma3.core.login;

import java.util.HashMap;

/**
 * Used to pass parameters used for the login.
 */
public class RequestParameters {

    private static final String nullKeyMessage = "";
    private final HashMap<String, String> values;

    /**
     * Constructor.
     *
     */
    public RequestParameters() {
	this.values = new HashMap<String, String>();
    }

    /**
     * Adds a parameter.
     *
     * @param key
     *            the parameter identifier. Must not be <code>null</code>.
     * @param value
     *            the parameter value. May be <code>null</code>.
     */
    public void putParameter(final String key, final String value) {
	if (key == null) {
	    throw new IllegalArgumentException(nullKeyMessage);
	}
	this.values.put(key, value);
    }

    /**
     * Returns the parameters.
     *
     * @return the parameters.
     */
    public HashMap<String, String> getValues() {
	return this.values;
    }

}
