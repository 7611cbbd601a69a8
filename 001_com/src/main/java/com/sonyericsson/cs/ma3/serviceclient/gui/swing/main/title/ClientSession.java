package com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title;

import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.api.FileOperations;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The view of one device request in the windows (a panel): the core reports the request's state, progress and
 * questions to it and the user's answers come back from it.
 */
public interface ClientSession extends EventSource, QueueHandler, FileOperations, ProgressListener {

    CoreRequest getInfo();

    String getName();

    ProgressListener asPanel();

    void clear();

    void reset();

    String request(String queryId, String defaultValue, Vector values, String varName);

    String requestAlt(String queryId, String defaultValue, Vector values, String varName);

    void cacheItem(String idA, String idB, String idIn);

    void disposeItem(String id);

    @Override
    void finish();

    void setColors(Color foreground, Color background);

    @Override
    void setProgress(int percent);

    @Override
    void setTitle(FormattedMessage title);

    Point getLocation();

    Rectangle getBounds();

    boolean isVisible();
}
