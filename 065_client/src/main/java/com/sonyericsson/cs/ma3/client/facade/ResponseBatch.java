package com.sonyericsson.cs.ma3.client.facade;

/** Contains a series of ExpressionErrors */
public class ResponseBatch {

    private ExpressionError[] responses;

    /**
     * @param responses
     *            expression errors
     */
    public ResponseBatch(ExpressionError[] responses) {
        this.responses = responses;
    }

    /**
     * @param e
     *            a single expression error
     */
    public ResponseBatch(ExpressionError e) {
        this(new ExpressionError[]{e});
    }

    /** Returns a list of expression errors */
    public ExpressionError[] getResponses() {
        return responses;
    }

    /** Returns true if one of the expression errors is a failure (level 2) */
    public boolean hasFailure() {
        for (int counti = 0; counti < responses.length; counti++) {
            if (responses[counti].getLevel() == 2) {
                return true;
            }
        }

        return false;
    }
}
