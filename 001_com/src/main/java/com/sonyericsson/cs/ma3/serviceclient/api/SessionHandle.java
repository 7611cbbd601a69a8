package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.File;

/**
 * The messages and splash screens the core shows to the user through the client's windows
 * (the dialog manager), or through a stand-in when no window is shown.
 */
public interface SessionHandle {

    void showServiceMessage(FormattedMessage msg);

    void showServiceMessageTitled(FormattedMessage title, FormattedMessage text);

    void showServiceInfoTitled(FormattedMessage title, FormattedMessage text);

    void showServiceTyped(FormattedMessage title, FormattedMessage text, int level);

    void showServiceInfo(FormattedMessage msg);

    void getInfo();

    ProgressListener getStoredValue();

    boolean showFlashSplash(File flashData);

    void showImageSplash(String fileName);

    void hideSplash();
}
