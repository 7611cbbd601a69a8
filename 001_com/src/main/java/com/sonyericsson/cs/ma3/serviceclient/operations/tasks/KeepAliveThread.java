/*
 * Runs beside a login task and, while ProxyState reports not ready, sends that task a localized
 * waiting text about once a second, with a percent of -1. It stops once the proxy is ready or the
 * login task's isAlive returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import com.sonyericsson.cs.ma3.serviceclient.connection.LanguageResolver;
import com.sonyericsson.cs.ma3.serviceclient.connection.ProxyState;

/**
 * Reports a waiting status to the login task once a second until the proxy is ready
 * or the login task has ended.
 */
final class KeepAliveThread extends Thread {
    final LoginTask task;

    private static final String statusString;

    static {
        // The status key is built once at class load by XORing each char with a key that cycles
        // every five positions.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        statusString = new String(chars).intern();
    }

    KeepAliveThread(LoginTask homePageOperation) {
        task = homePageOperation;
    }

    @Override
    public void run() {
        while (!ProxyState.isReady()) {
            // This is checked before each report, so no status is sent to a login task that is no
            // longer alive.
            if (!task.isAlive()) {
                return;
            }
            // The text is looked up again on each pass, in the language resolved for the login
            // task's session.
            task.reportStatus(LanguageResolver.resolveLanguage(task.session.getSessionID()).getText(statusString), -1);
            try {
                // An interrupt is swallowed; only proxy readiness or the end of the login task
                // stops this loop.
                sleep(1000);
            } catch (InterruptedException e) {
                // keep waiting for the proxy
            }
        }
    }
}
