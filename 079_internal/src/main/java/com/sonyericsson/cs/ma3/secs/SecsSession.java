package com.sonyericsson.cs.ma3.secs;

/**
 * A session of the two-step security exchange: step one builds the request for a unit, step three reads the other
 * side's answer (step two).
 */
public interface SecsSession {

    byte[] stepOne(String unitIdentifier) throws SecsOperationException;

    byte[] stepOneWithKey(String unitIdentifier, String staticRefId) throws SecsOperationException;

    byte[] executeStepThree(byte[] stepTwoBytes) throws SecsOperationException;

    /**
     * Ends the session and frees what it holds.
     */
    void release();
}
