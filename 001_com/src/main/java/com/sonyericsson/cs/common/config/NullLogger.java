/*
 * Implements every Logger2 method as a no-op, so any output sent through it is discarded; Log
 * returns it while no factory is set. Logger2's default methods such as error, warn, info and
 * debug forward to these overloads, so they discard their output too.
 */
package com.sonyericsson.cs.common.config;

public class NullLogger implements Logger2 {

    /**
     * Each empty body ignores its arguments, so null tags, codes, tag sets or throwables are
     * accepted without error.
     */
    @Override
    public void logDebug(String tag) {

    }

    @Override
    public void logDebug(String tag, TagSet tagData) {

    }

    @Override
    public void logDebug(String tag, TagProvider tagDataProvider) {

    }

    @Override
    public void logDebug(EventCode code, String tag) {

    }

    @Override
    public void logDebug(EventCode code, String tag, TagSet tagData) {

    }

    @Override
    public void logDebug(EventCode code, String tag, TagProvider tagDataProvider) {

    }

    @Override
    public void logDebug(EventCode code, String tag, Throwable e) {

    }

    @Override
    public void logDebug(EventCode code, String tag, Throwable e, TagSet tagData) {

    }

    @Override
    public void logDebug(EventCode code, String tag, Throwable e, TagProvider tagDataProvider) {

    }

    @Override
    public void logError(EventCode code, String tag) {

    }

    @Override
    public void logError(EventCode code, String tag, TagSet tagData) {

    }

    @Override
    public void logError(EventCode code, String tag, TagProvider tagDataProvider) {

    }

    @Override
    public void logError(EventCode code, String tag, Throwable e) {

    }

    @Override
    public void logError(EventCode code, String tag, Throwable e, TagSet tagData) {

    }

    @Override
    public void logError(EventCode code, String tag, Throwable e, TagProvider tagDataProvider) {

    }

    /**
     * The logError overloads without a code are what Logger2.info calls, so info through a
     * NullLogger prints nothing.
     */
    @Override
    public void logError(String tag) {

    }

    @Override
    public void logError(String tag, TagSet tagData) {

    }

    @Override
    public void logError(String tag, TagProvider tagDataProvider) {

    }

    @Override
    public void logVerbose(String tag) {

    }

    @Override
    public void logVerbose(String tag, TagSet tagData) {

    }

    @Override
    public void logVerbose(String tag, TagProvider tagDataProvider) {

    }

    @Override
    public void logVerbose(EventCode code, String tag) {

    }

    @Override
    public void logVerbose(EventCode code, String tag, TagSet tagData) {
        // Forwards to the two-argument form and drops the tag data. That form is empty too, so
        // nothing is written, but a subclass overriding logVerbose(code, tag) would also receive
        // these calls.
        logVerbose(code, tag);
    }

    @Override
    public void logVerbose(EventCode code, String tag, TagProvider tagDataProvider) {

    }

    /**
     * The throwable is neither printed nor kept.
     */
    @Override
    public void logVerbose(EventCode code, String tag, Throwable e) {

    }

    @Override
    public void logVerbose(EventCode code, String tag, Throwable e, TagSet tagData) {

    }

    @Override
    public void logVerbose(EventCode code, String tag, Throwable e, TagProvider tagDataProvider) {

    }

}
