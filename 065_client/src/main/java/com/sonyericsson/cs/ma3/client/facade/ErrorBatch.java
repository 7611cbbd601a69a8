package com.sonyericsson.cs.ma3.client.facade;

import com.sonyericsson.cs.ma3.client.c.result.TypedValue;

/**
 * Contains a series of ExpressionErrors and typed values
 */
public class ErrorBatch extends ResponseBatch {

    public ErrorBatch(TypedValue[] errors, ExpressionError[] errorResponses) {
        super(errorResponses);
        this.errors = errors;
    }

    /**
     * Returns a list of typed values
     */
    public TypedValue[] getErrors() {
        return errors;
    }

    /**
     * Returns an error at index
     */
    public TypedValue getError(int counti) {
        if (errors == null
                || counti < 0
                || counti >= errors.length
                ) {
            return null;
        }

        return errors[counti];
    }

    /**
     * Returns the number of errors
     */
    public int getErrorCount() {
        if (errors != null) {
            return errors.length;
        }

        return 0;
    }

    private TypedValue[] errors;
}
