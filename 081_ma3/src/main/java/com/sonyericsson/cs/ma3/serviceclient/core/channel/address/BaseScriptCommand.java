package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * Base of the script-row commands that the protocol tables register beside the channel readers. The
 * command's key is not in the code; like the other hidden strings it stays blank.
 */
public abstract class BaseScriptCommand extends ChannelResponseReader {

    /** The key of the command (hidden). */
    static final String KEY = "";

    protected BaseScriptCommand() {
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Reports the work of the row to the session's progress, as the other row commands do when they end.
     *
     * @param session the session of the running script
     * @param row the row that ends
     */
    protected void reportUnitsOfWork(final ScriptSession session, final DataScriptRow row) {
        session.setPriority(getParamCount(row.aScriptRowParameters));
    }
}
