package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

/**
 * A structure to handle updates to the global state of the files being synced.
 *
 */
class SyncState {

    public boolean onlineOnly = false;

}
