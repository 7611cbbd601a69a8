/*
 * Runs one script row: it parses the row's parameters, logs the event, and reads the variable
 * named by the path parameter from the context into a string. If the overwrite flag is set, it
 * asks the context to open a file named by that string; otherwise it asks the context to close its
 * file. The returned boolean is the step's outcome, and each failure branch is logged through
 * ScriptEvents with its own id before false is returned.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.ma3.client.script.ScriptParams;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.IoMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.constants.IdConstants;

public class StoreDataMethod extends IoMethodBase {

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Built once at class load: index 4 prefixes the collect failure, 0 and 1 wrap the debug line,
     * and 2 and 3 are the open and close failure texts.
     */
    private static final String[] messages = new String[] {
            decode("") //0
            , decode("") //1
            , decode("") //2
            , decode("") //3
            , decode("") //4
    };

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the five-key
        // cycle restarts every five characters; interning makes equal decoded texts share one
        // instance.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public boolean doExecute(ScriptContext context
            , DataScriptRow row
            , DeviceConnection2 connection) {

        // Any nonzero control flag ends the method right after the lookup and returns whether it
        // succeeded, with no file step and no failure logging.
        int flowFlag = MethodFlags.controlFlag;

        //Read script params
        params = new ScriptParams(row.aScriptRowParameters);

        ScriptEvents.logEvent(logger, this, params, context);

        // get needed params
        String pageVar = params.getPath();

        // prepare to get the directly referenced variable from the context
        StringBuffer directVar = new StringBuffer();
        // collect the current values for the specified variable on to directVar
        boolean collected = readStringInto(context, pageVar, directVar);

        if (flowFlag != 0) {
            return collected;
        }

        // The path is appended to the message so the log shows which variable could not be read.
        if (!collected) { // could not find
            ScriptEvents.logFailure(logger
                    , IdConstants.COLLECT_FAILED
                    , this
                    , messages[4] + pageVar
                    , context);
            return false;
        }

        String var = new String(directVar);

        // check if we can overwrite existing data
        logger.logDebug(messages[0] + var + messages[1] + params.isOverwrite(), context);

        boolean status = false;

        // A true flag opens the file named by the collected value and a false flag closes through
        // the context; each outcome is logged as a success or as a rejection with its own id.
        if (params.isOverwrite()) {
            status = context.openFile(var);
            if (status) {
                ScriptEvents.logSuccess(logger, this, context);
            } else {
                ScriptEvents.logFailure(
                        logger
                        , IdConstants.OVERWRITE_REJECTED
                        , this
                        , messages[2]
                        , context);
            }
        } else {
            status = context.closeFile();
            if (status) {
                ScriptEvents.logSuccess(logger, this, context);
            } else {
                ScriptEvents.logFailure(
                        logger
                        , IdConstants.ACCESS_REJECTED
                        , this
                        , messages[3]
                        , context);
            }
        }

        return status;
    }

}
