/*
 * Actions the login page's listeners forward: server, settings, cancel, retry, exit.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

public interface StartupCallback {

    void onOpenServer();

    void onOpenSettings();

    void onCancelLogin();

    void onRetry();

    void onExit();

}
