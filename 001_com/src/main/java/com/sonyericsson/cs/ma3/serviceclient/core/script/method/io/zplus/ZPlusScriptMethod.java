/*
 * Runs a ZPlus script row. It looks for the file named by the row, first in the current scope and
 * then in the parent scope. If the file's title equals the expected name in strings[4], the file
 * is streamed to the device through ZPlusStreamHandler. Outcomes are logged through ScriptEvents
 * with the ZPLUS_FILE_MISSING, ZPLUS_WRONG_FILE or ZPLUS_FAILED ids, and the boolean result is the
 * row's outcome.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;

import java.io.InputStream;

public class ZPlusScriptMethod extends ScriptMethodBase {
    /**
     * Message pieces for the failure logs, filled once by the static initializer.
     */
    private static final String[] strings;
    private static Logger2 log;

    @Override
    public boolean doExecute(ScriptContext scriptContext, DataScriptRow scriptRow, DeviceConnection2 deviceConnection2) {
        boolean DBG = MessageParser.enabled;
        boolean result;
        // Stored in the inherited rowEntry, which the start log and both file lookups below use.
        rowEntry = new ScriptRowEntry(scriptRow.aScriptRowParameters);
        ScriptEvents.logStarted(log, this, rowEntry, scriptContext);
        FileSource fileSource = ScriptFileFactory.getInstance().findFile(scriptRow, scriptContext, rowEntry, false);
        if (!DBG && fileSource == null) {
            // The parent scope is searched only when the current one yields nothing, and this
            // lookup passes true as its last argument where the first passed false.
            fileSource = ScriptFileFactory.getInstance().findFile(scriptContext.getParentScope(), scriptRow, scriptContext, rowEntry, true);
        }
        if (!DBG && fileSource == null) {
            ScriptEvents.logFailure(log, IdConstants.ZPLUS_FILE_MISSING, this, strings[1], scriptContext);
            return false;
        }
        InputStream fileInputStream = fileSource.getInputStream();
        String fileName = fileSource.getTitle();
        try {
            // An exact, case-sensitive String.equals on the file title.
            boolean matches = fileName.equals(strings[4]);
            if (!DBG) {
                if (matches) {
                    // The script context serves both as the handler's log owner and as the source
                    // of the progress listener.
                    boolean importScript = new ZPlusStreamHandler(scriptContext, deviceConnection2).processStream(fileInputStream, scriptContext);
                    if (importScript) {
                        ScriptEvents.logSuccess(log, this, scriptContext);
                    }
                    return importScript;
                }
                ScriptEvents.logFailure(log, IdConstants.ZPLUS_WRONG_FILE, this, strings[0] + fileName, scriptContext);
                matches = false;
            }
            // Reached only with enabled set; returns whether the title matched, without sending
            // anything.
            return matches;
        } catch (Exception e) {
            ScriptEvents.logException(log, IdConstants.ZPLUS_FAILED, this, strings[2] + e.getMessage() + strings[3], e, scriptContext);
            result = false;
        } finally {
            ByteUtils.closeQuietly(fileSource.getInputStream());
        }
        // Only the catch path gets here, since every branch of the try returns. In debug mode it
        // sets MessageParser.enabled to the opposite of the value read at entry.
        if (Log.debugMode) {
            MessageParser.enabled = !DBG;
        }
        return result;
    }

    // XORs every character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        // log is assigned after strings, so both are set before doExecute can run.
        log = Log.getDefaultLogger();
    }
}
