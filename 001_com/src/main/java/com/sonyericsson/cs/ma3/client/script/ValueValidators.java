package com.sonyericsson.cs.ma3.client.script;

/**
 * The value validators a script row parameter's value is checked against: a value that one of them
 * matches is refused. The code names no validator, so none matches.
 */
public final class ValueValidators {

    private static final ValueValidators instance = new ValueValidators();

    private ValueValidators() {
    }

    public static ValueValidators getInstance() {
        return instance;
    }

    /**
     * @param value a parameter value
     * @return true when one of the validators matches the value
     */
    public boolean matches(String value) {
        return false;
    }
}
