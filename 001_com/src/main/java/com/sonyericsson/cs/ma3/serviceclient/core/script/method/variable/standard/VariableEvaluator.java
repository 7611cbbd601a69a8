/*
 * Evaluates one comparison row of a script and returns true only when it holds. doExecute parses
 * the row into the shared params field and takes one of three paths: comparing against an id,
 * comparing against a saved result, or reading two string lists and comparing them item by item.
 * The first two paths are allowed only inside a ConditionContext. In the list path, isWildcard
 * decides whether an item is first matched against a script file's properties, which processItem
 * loads through ScriptFileFactory. isWildcard and processItem read params, so they rely on
 * doExecute having set it first.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.client.script.VariableParams;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.common.AbstractVariableEvaluator;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ConditionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.util.Vector;

/**
 * Variable evaluator
 */
public class VariableEvaluator extends AbstractVariableEvaluator {
    private static Logger2 logger = Log.getLogger();

    @Override
    public boolean doExecute(ScriptContext aScriptContext, DataScriptRow aDataScriptRow,
                           DeviceConnection2 aDeviceConnection) {
        params = new VariableParams(aDataScriptRow.aScriptRowParameters);

        ScriptEvents.logStart(logger, this, params, aScriptContext);

        int id = params.getValueId();
        int successResult = params.getSuccessResultId();

        // A valueId of -1 means no id was given; any other value selects the id comparison, which
        // returns before the other paths are considered.
        if (id != -1) {
            // This only works in conditions.
            if (!(aScriptContext instanceof ConditionContext)) {
                ScriptEvents.logError(logger, IdConstants.EVALUATE_ID_NOT_IN_CONDITION, this, eventText[4],
                        aScriptContext);
                return false;
            }
            ConditionContext conditionContext = (ConditionContext) aScriptContext;
            if (!conditionContext.compareWithId(params.getVariableName(), params.getRightSide(), params.getOperator(),
                    params.getValueType(), id, params.getFlags())) {
                ScriptEvents.logError(logger, IdConstants.ID_COMPARE_FAILED, this, eventText[0], aScriptContext);
                return false;
            }
            // Saving is optional: with no success result id, the comparison alone decides the
            // outcome.
            if (successResult != -1) {
                // Give directive to save value with succeedResultId
                conditionContext.saveResult(params.getVariableName(), successResult);
            }
            ScriptEvents.logEnd(logger, this, aScriptContext);
            return true;
        }
        // Reached only without an id; a success result id here means the variable is compared
        // against a saved result named by compareName.
        if (successResult != -1) {
            // This only works in conditions.
            if (!(aScriptContext instanceof ConditionContext)) {
                ScriptEvents.logError(logger, IdConstants.EVALUATE_RESULT_NOT_IN_CONDITION, this, eventText[3],
                        aScriptContext);
                return false;
            }
            ConditionContext conditionContext = (ConditionContext) aScriptContext;
            if (!conditionContext.compareWithResult(params.getVariableName(), params.getRightSide(),
                    params.getOperator(), params.getValueType(),
                    params.getCompareName(), successResult, params.getFlags())) {
                ScriptEvents.logError(logger, IdConstants.RESULT_COMPARE_FAILED, this, eventText[0], aScriptContext);
                return false;
            }
            ScriptEvents.logEnd(logger, this, aScriptContext);
            return true;
        }
        // Both lists are filled by readStringsInto from the names in params; failing to read
        // either one ends the row with false before any comparison is made.
        Vector ids = new Vector<>();

        // check if we can get the list
        if (!readStringsInto(aScriptContext, params.getVariableName(), ids)) {
            ScriptEvents.logError(logger, IdConstants.VALUES_NOT_FOUND, this,
                    eventText[2]
                            + params.getVariableName(), aScriptContext
            );
            return false;
        }
        // check if we can get the compare list

        Vector compareIds = new Vector<>();
        if (!readStringsInto(aScriptContext, params.getCompareName(), compareIds)) {
            ScriptEvents.logError(logger, IdConstants.COMPARE_VALUES_NOT_FOUND, this,
                    eventText[1]
                            + params.getCompareName(), aScriptContext
            );
            return false;
        }

        for (int index = 0; index < ids.size(); index++) {
            String currentCompareValue = null;
            // The compare list may be shorter than the value list, and missing entries stay null.
            // For example, with three values and one compare value, indexes 1 and 2 compare
            // against null, which isWildcard counts as a wildcard value.
            if (compareIds.size() > index) {
                currentCompareValue = (String) compareIds.get(index);
            }
            boolean result = false;
            // A wildcard item is first tried against the file's properties. A false from
            // processItem, including when no file is found, falls through to the ordinary compare
            // below.
            if (isWildcard(currentCompareValue)) {
                // This is a file property. Meaning the filename should be
                // evaluated
                // against the property.
                result = processItem(aScriptContext, aDataScriptRow, ids, index);
            }
            if (!result) {
                result = aScriptContext.compare((String) ids.get(index), params.getRightSide(), params
                        .getOperator(), params.getValueType(), currentCompareValue, params
                        .getFlags());
            }
            // Every item must pass: the first failing index stops the loop and fails the row, so
            // an empty value list succeeds.
            if (!result) {
                ScriptEvents.logError(logger, IdConstants.VALUE_COMPARE_FAILED, this, eventText[0], aScriptContext);
                return false;
            }
        }
        ScriptEvents.logEnd(logger, this, aScriptContext);
        return true;
    }

    private boolean isWildcard(String currentValue) {
        String rightSide = params.getRightSide();
        // When the right side contains PROPERTY_SEPARATOR and also ends with it, everything from
        // the separator's first occurrence onward is cut off, leaving only the leading name for
        // the check below.
        int indexOfEnd = rightSide.indexOf(PROPERTY_SEPARATOR);
        if (indexOfEnd > -1 && rightSide.endsWith(String.valueOf(PROPERTY_SEPARATOR))) {
            rightSide = rightSide.substring(0, rightSide
                    .indexOf(PROPERTY_SEPARATOR));
        }
        // Only a right side equal to eventText[6] can be a wildcard; any other text returns false
        // whatever the current value is.
        if (!rightSide.equals(eventText[6])) {
            return false;
        }
        if (null == currentValue) {
            return true;
        }
        // Besides null, an empty string or one equal to eventText[5] also counts as a wildcard
        // value.
        if ("".equals(currentValue) || eventText[5].equals(currentValue)) {
            return true;
        }
        return false;
    }

    /**
     * Loads the file the script row refers to and compares the value at aIndex against that file's
     * title, path, length and properties, bundled into a FilePropertySource. Returns false when no
     * file is found.
     */
    private boolean processItem(ScriptContext aScriptContext,
                                DataScriptRow aDataScriptRow, Vector oIds, int aIndex) {
        ScriptFileFactory scriptFileFactory = ScriptFileFactory.getInstance();
        FileSource scriptFile = scriptFileFactory.findFile(aDataScriptRow,
                aScriptContext,
                new ScriptRowEntry(),
                true
        );
        if (null == scriptFile) {
            return false;
        }
        String checksum = scriptFile.getTitle();
        String version = scriptFile.getPath();
        int filesize = (int) scriptFile.getLength();

        DataFileProperty[] properties = scriptFile.getProperties();
        FilePropertySource fileProperties = new FilePropertySource(this, checksum,
                properties, filesize, version, scriptFile);
        // The operator, value type and flags are the same ones the plain compare uses; only the
        // comparison source changes to the file's properties.
        return aScriptContext.compareFile((String) oIds
                .get(aIndex), params.getRightSide(), params.getOperator(), params
                .getValueType(), fileProperties, params.getFlags());
    }

    // XOR-decodes an obfuscated message text
    private static String decode(String text) {
        int[] key = {36, 73, 46, 103, 57};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with key[i % 5], cycling the five key entries, and the
            // result is interned so equal texts share one instance.
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    private static final String PROPERTY_SEPARATOR = "";
    /**
     * Indexes 0 to 4 prefix the error events, while 5 and 6 are the texts isWildcard compares the
     * current value and the right side against.
     */
    private static final String[] eventText = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
}
