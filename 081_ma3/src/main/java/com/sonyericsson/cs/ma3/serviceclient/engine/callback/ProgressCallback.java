package com.sonyericsson.cs.ma3.serviceclient.engine.callback;

/**
 * Told by the service engine the lines and texts to show while a service runs.
 */
public interface ProgressCallback {

    void appendLogLine(String line);

    void appendInfoLine(String line);

    void showInfo(String api, String info);

    void setInfoText(String info);
}
