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
    public void onNotify() {
        log.logVerbose(IdConstants.CALLBACK_STUB, label);

    }

    @Override
    public void showProgress(final FormattedMessage message, final FormattedMessage text, final int nmax) {

    }

    @Override
    public void showText(final FormattedMessage text) {

    }

    @Override
    public void showStatus(final FormattedMessage text) {

    }

    @Override
    public void setStatusText(String text) {

    }

    @Override
    public void showLeveledText(final FormattedMessage level, final FormattedMessage text) {

    }

    @Override
    public void showTitledText(FormattedMessage title, FormattedMessage text) {

    }

    @Override
    public boolean acceptFile(final File file) {
        return false;
    }

    @Override
    public void finish() {

    }

    @Override
    public ProgressListener getProgressListener() {
        DefaultConnectionManager manager = ConnectionManagerProvider.getInstance().getConnectionManager();
        if (null != manager) {
            return manager.currentProgressListener();
        } else {
            return null;
        }
    }

}
