/*
 * Implements SessionHandle with display callbacks that show nothing, so a session can run without
 * any user interface. getInfo only writes a verbose log entry, showFlashSplash always answers
 * false, and getStoredValue passes through the progress listener of the current connection
 * manager.
 */
package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.File;

/**
 * A stub session handle. Apart from one log call and the progress listener lookup its callbacks do nothing.
 * 
 */
public class ScriptCallbackStub implements SessionHandle {

    private static final String label = "";

    /** Class logger */
    private static Logger2 log = Log.getDefaultLogger();

    @Override
    public void getInfo() {
        // The only side effect in the stub: a verbose entry under the CALLBACK_STUB id.
        log.logVerbose(IdConstants.CALLBACK_STUB, label);

    }

    @Override
    public void showServiceTyped(final FormattedMessage message, final FormattedMessage text, final int nmax) {

    }

    @Override
    public void showServiceMessage(final FormattedMessage text) {

    }

    @Override
    public void showServiceInfo(final FormattedMessage text) {

    }

    @Override
    public void showImageSplash(String text) {

    }

    @Override
    public void showServiceMessageTitled(final FormattedMessage level, final FormattedMessage text) {

    }

    @Override
    public void showServiceInfoTitled(FormattedMessage title, FormattedMessage text) {

    }

    @Override
    public boolean showFlashSplash(final File file) {
        // Answers false for every file; no splash is shown.
        return false;
    }

    @Override
    public void hideSplash() {

    }

    @Override
    public ProgressListener getStoredValue() {
        // Looked up on each call rather than cached, so the listener comes from whichever manager
        // the provider holds at call time.
        DefaultConnectionManager manager = ConnectionManagerProvider.getInstance().getConnectionManager();
        // With no manager there is no listener, so callers get null instead of an exception.
        if (null != manager) {
            return manager.getProgressListener();
        } else {
            return null;
        }
    }

}
