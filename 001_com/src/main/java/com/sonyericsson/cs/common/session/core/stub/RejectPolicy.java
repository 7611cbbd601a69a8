/*
 * Answers no to every session operation. Each of the eleven checks returns false: formatting,
 * erasing, reading, writing, resetting, command mode, data mode, baud rate change, and overrides
 * of buffer, timeout and retry. Only a subclass that overrides a check can permit that operation.
 */
package com.sonyericsson.cs.common.session.core.stub;

/**
 * Session policy that rejects every operation; subclasses allow what they permit.
 */
public class RejectPolicy {

    public boolean allowsFormat() {
        return false;
    }

    public boolean allowsErase() {
        return false;
    }

    public boolean allowsRead() {
        return false;
    }

    public boolean allowsBufferOverride() {
        return false;
    }

    public boolean allowsWrite() {
        return false;
    }

    public boolean allowsReset() {
        return false;
    }

    public boolean allowsBaudRateChange() {
        return false;
    }

    public boolean allowsCommandMode() {
        return false;
    }

    public boolean allowsDataMode() {
        return false;
    }

    public boolean allowsTimeoutOverride() {
        return false;
    }

    public boolean allowsRetry() {
        return false;
    }
}
