package com.sonyericsson.cs.common.config;

public interface Logger2 {

    public void logVerbose(String tag);
    public void logVerbose(String tag, TagSet tagData);
    public void logVerbose(String tag, TagProvider tagDataProvider);

    public void logDebug(String tag);
    public void logDebug(String tag, TagSet tagData);
    public void logDebug(String tag, TagProvider tagDataProvider);

    public void logError(String tag);
    public void logError(String tag, TagSet tagData);
    public void logError(String tag, TagProvider tagDataProvider);

    public void logVerbose(EventCode code, String tag);
    public void logVerbose(EventCode code, String tag, TagSet tagData);
    public void logVerbose(EventCode code, String tag, TagProvider tagDataProvider);
    public void logVerbose(EventCode code, String tag, Throwable e);
    public void logVerbose(EventCode code, String tag, Throwable e, TagSet tagData);
    public void logVerbose(EventCode code, String tag, Throwable e, TagProvider tagDataProvider);

    public void logDebug(EventCode code, String tag);
    public void logDebug(EventCode code, String tag, TagSet tagData);
    public void logDebug(EventCode code, String tag, TagProvider tagDataProvider);
    public void logDebug(EventCode code, String tag, Throwable e);
    public void logDebug(EventCode code, String tag, Throwable e, TagSet tagData);
    public void logDebug(EventCode code, String tag, Throwable e, TagProvider tagDataProvider);

    public void logError(EventCode code, String tag);
    public void logError(EventCode code, String tag, TagSet tagData);
    public void logError(EventCode code, String tag, TagProvider tagDataProvider);
    public void logError(EventCode code, String tag, Throwable e);
    public void logError(EventCode code, String tag, Throwable e,TagSet tagData);
    public void logError(EventCode code, String tag, Throwable e,TagProvider tagDataProvider);

}
