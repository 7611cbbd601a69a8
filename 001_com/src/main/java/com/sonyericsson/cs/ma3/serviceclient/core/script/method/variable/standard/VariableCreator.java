/*
 * Runs one script row that assigns a script variable. It parses the row's parameters into a
 * key/value pair and resolves the value text through the inherited readStringInto. It rejects the
 * pair if IdentifierValidator already knows it, and otherwise stores the result in the
 * ScriptContext, logging start, error and end events around the work.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.KeyValueRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.common.AbstractVariableCreator;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Variable creator
 */
public class VariableCreator extends AbstractVariableCreator {
    private static Logger2 logger = Log.getLogger();

    @Override
    public boolean doExecute(ScriptContext aScriptContext, DataScriptRow aDataScriptRow,
                           DeviceConnection2 aDeviceConnection) throws ErrorCodeException {
        // Stores the parsed row in the inherited params field, which every later step here reads
        // the key and value from.
        params = new KeyValueRow(aDataScriptRow.aScriptRowParameters);

        ScriptEvents.logStart(logger, this, params, aScriptContext);

        String parameterValue = params.getValue();
        StringBuffer eventText = new StringBuffer();
        // A value that cannot be resolved ends the row with false rather than an exception, after
        // logging messages[0] followed by the raw parameter text.
        if (!readStringInto(aScriptContext, parameterValue, eventText)) {
            ScriptEvents.logError(logger, IdConstants.VARIABLE_VALUE_NOT_FOUND, this, messages[0]
                    + parameterValue, aScriptContext);
            return false;
        }

        String value = (String) eventText.toString();
        // An identifier that already exists with this key and value is a hard error: it is thrown
        // as ErrorCodeException, so the caller gets the code instead of a false result.
        if (IdentifierValidator.exists(new DataIdentifier(params.getKey(), value))) {
            logger.logVerbose(IdConstants.VARIABLE_ALREADY_EXISTS, messages[2]
                    + params.getKey(), aScriptContext);
            throw new ErrorCodeException(-10);
        }

        // Only reached when the value resolved and the key/value pair is new.
        aScriptContext.setVariable(params.getKey(), value);

        logger.logDebug(messages[1] + params.getKey() + messages[3] + value, aScriptContext);
        ScriptEvents.logEnd(logger, this, aScriptContext);
        return true;
    }

    // XOR-decodes an obfuscated message text
    private static String decode(String text) {
        int[] key = {9, 108, 17, 119, 113};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with key[i % 5], so the five key entries repeat along the
            // text; the result is interned.
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Message prefixes used by doExecute: index 0 for an unresolved value, 2 for an existing
     * identifier, and 1 and 3 around the key in the debug line.
     */
    private static final String messages[] = {decode(""), decode(""), decode(""), decode("")};
}
