package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.config.PathExpression;

/**
 * The rule a script row parameter's value is checked against before it is stored: a value that it
 * matches is refused. The engine's rule for such values is its reserved names, under which no value
 * can be declared.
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
     * @return true when the value is a reserved name
     */
    public boolean matches(final String value) {
        return PathExpression.isReserved(value);
    }
}
