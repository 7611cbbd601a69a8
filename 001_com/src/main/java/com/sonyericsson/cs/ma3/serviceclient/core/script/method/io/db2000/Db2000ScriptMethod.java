/*
 * Runs the io verification step for one script row and reports the outcome through ScriptEvents.
 * doExecute logs the start, hands the row parameters, the context and a new VerificationSession
 * over the device connection to IoScriptMethod.verify, and turns the boolean result into a success
 * or failure event. A nonzero Db2000State.flag selects a second path that skips those events and
 * flips the global Log.debugMode instead. The failure text and the logger are set once in the
 * static initializer, before any call can reach doExecute.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.NameValueRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.VerificationSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.IoScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

public class Db2000ScriptMethod extends IoScriptMethod {
    /**
     * Assigned only at the end of the static initializer, after failureText is built.
     */
    private static Logger2 log;
    private static final String failureText;

    static {
        // Builds failureText by XOR-ing each char of the source array with one of five key chars
        // chosen by index mod 5, then interns the result and fetches the default logger before
        // leaving the loop.
        char[] key = "".toCharArray();
        int keyLength = key.length;
        int i = 0;
        int iCopy = keyLength;
        char[] keyCopy = key;
        boolean loopEntry = false;
        while (true) {
            char c;
            if (loopEntry) {
                int indexCopy = i;
                boolean ifCompare;
                do {
                    c = keyCopy[indexCopy];
                    char keyChar;
                    switch (i % 5) {
                    case 0:
                        keyChar = 33;
                        break;
                    case 1:
                        keyChar = 101;
                        break;
                    case 2:
                        keyChar = 62;
                        break;
                    case 3:
                        keyChar = 22;
                        break;
                    default:
                        keyChar = 80;
                        break;
                    }
                    keyCopy[indexCopy] = (char) (c ^ keyChar);
                    ++i;
                    ifCompare = (iCopy == 0);
                    indexCopy = iCopy;
                } while (ifCompare);

                loopEntry = false;
                continue;
            }

            if (iCopy > i) {
                loopEntry = true;
            } else {
                failureText = new String(keyCopy).intern();
                log = Log.getDefaultLogger();
                break;
            }
        }
    }

    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) throws IdentifierRequest {
        // Read once per call, so a change to the flag during verify does not switch paths halfway
        // through.
        boolean isDebug = Db2000State.flag != 0;
        // Kept on the instance for logStart; verify receives its own NameValueRow built from the
        // same row parameters.
        this.parameters = new NameValueRow(row.aScriptRowParameters);
        ScriptEvents.logStart(log, this, this.parameters, context);
        boolean statement = IoScriptMethod.verify(new NameValueRow(row.aScriptRowParameters), context, new VerificationSession(connection, context));
        // With the flag clear, a true result logs success and returns at once, and a false result
        // logs SCRIPT_METHOD_FAILED with failureText.
        if (!isDebug) {
            if (statement) {
                ScriptEvents.logSuccess(log, this, context);
                return true;
            }
            statement = false;
            ScriptEvents.logFailure(log, IdConstants.SCRIPT_METHOD_FAILED, this, Db2000ScriptMethod.failureText, context);
        }
        if (isDebug) {
            // Each call made while the flag is set toggles the shared debug setting, so two such
            // calls leave it where it started.
            Log.debugMode = !Log.debugMode;
        }
        // With the flag set, the raw verify result comes back with no success or failure event
        // logged.
        return statement;
    }
}
