package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

/**
 * This class represents the result of script synchronization.
 *
 */
public class ScriptSyncResult {

    /** The manager that created this result. */
    final ScriptSyncManager owner;

    /** A result code. */
    public int resultCode;

    /** The script that was loaded after the synchronization. */
    public ScriptDescriptor script;

    /**
     * Constructor.
     *
     * @param fSyncManager Parent of the construct.
     * @param fResultCode Result code for the construct.
     */
    public ScriptSyncResult(ScriptSyncManager fSyncManager, int fResultCode) {
        owner = fSyncManager;
        resultCode = fResultCode;
    }

}
