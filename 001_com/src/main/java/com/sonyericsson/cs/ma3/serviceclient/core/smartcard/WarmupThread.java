/*
 * A thread that, when run, creates and shows a new ServiceDialog; its constructor only stores the
 * given session client.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.ma3.serviceclient.sync.ui.ServiceDialog;

final class WarmupThread extends Thread {

    final SessionClient callback;

    WarmupThread(SessionClient callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        (new ServiceDialog()).show();
    }
}
