/*
 * Runs a script row that assigns values to one or more script variables. doExecute splits the
 * row's variable list and value list into tokens and pairs them by position. For each name it
 * either stores a file resource found for the row, when isValueMatch accepts the value, or stores
 * the raw value string. storeValue then rereads selected variables. resolveKind looks up the
 * variable list in the client configuration to decide whether the file path applies, and every
 * method reads the static debugToggle, which changes several branches.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.script.ScriptParameters;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.common.AbstractVariableMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.util.Vector;

/**
 * Script method that assigns source values, or file resources, to script variables.
 */
public class FileVariableMethod extends AbstractVariableMethod {

    /**
     * Message texts and fixed values are unmasked once when the class loads. Indexes 0 to 2 prefix
     * error messages, 3 and 4 are compared in isValueMatch and resolveKind, 5 prefixes a debug
     * line, and 6 is the prefix that storeValue checks.
     */
    private static final String[] STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };
    /**
     * This flag is shared by every instance and by both Resource classes in this package; within
     * this class only doExecute changes it.
     */
    public static boolean debugToggle;
    private static Logger2 logger;

    static {
        logger = Log.getDefaultLogger();
    }

    // Strings are stored XOR-masked with a repeating five value key.
    private static String decode(final String encoded) {
        // XOR is its own inverse, so the same routine masks and unmasks, and intern returns the
        // pooled copy of the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean doExecute(final ScriptContext ScriptContext, final DataScriptRow DataScriptRow,
            final DeviceConnection2 DeviceConnection2) {
        boolean toggle = FileVariableMethod.debugToggle;
        // parameters is an inherited field, so it is replaced on every run and the later steps of
        // this run read the same row.
        parameters = new ScriptParameters(DataScriptRow.aScriptRowParameters);
        ScriptEvents.logStart(FileVariableMethod.logger, this, parameters, ScriptContext);
        Vector names = new Vector();
        // addTokensInto fills names from the variable list and reports whether parsing worked;
        // that flag is also the return value whenever assignment is skipped.
        boolean namesParsed = addTokensInto(parameters.getVariables(), names);
        // When the toggle is set, no variable is assigned and the method only returns whether the
        // names parsed.
        if (!toggle) {
            if (namesParsed) {
                Vector dataResultContacts = new Vector();
                boolean parseSource = addTokensInto(parameters.getValues(), dataResultContacts);
                if (!parseSource) {
                    ScriptEvents.logError(
                            FileVariableMethod.logger,
                            IdConstants.SOURCE_PARSE_ERROR,
                            this,
                            FileVariableMethod.STRINGS[0]
                                    + parameters.getValues(),
                            ScriptContext);
                    return false;
                }
                // Names and values are paired by position; with three names and two values, the
                // third name is given a null value.
                for (int i = 0; i < names.size(); i++) {
                    String sourceValue = null;
                    if (dataResultContacts.size() > i) {
                        sourceValue = (String) dataResultContacts.get(i);
                    }
                    boolean verified = false;
                    // The check uses the whole variable list from the row, not the single current
                    // name, against the client configuration.
                    if (this.isValueMatch(sourceValue,
                            ScriptContext.getClient(), parameters.getVariables())) {
                        verified = this.processFile(ScriptContext, DataScriptRow, names, i);
                    }
                    // When the file path is skipped or fails, the plain value string is stored
                    // instead.
                    if (!verified) {
                        verified = ScriptContext.setVariable(
                                (String) names.get(i), (Object) sourceValue);
                    }
                    // The loop stops at the first name that cannot be set, and the names before it
                    // keep the values they were just given.
                    if (!verified) {
                        ScriptEvents.logError(FileVariableMethod.logger,
                                IdConstants.SET_VARIABLE_ERROR,
                                this,
                                FileVariableMethod.STRINGS[2], ScriptContext);
                        return false;
                    }
                    // storeValue runs after every successful assignment and may overwrite the
                    // value just stored.
                    this.storeValue(ScriptContext, (String) names.get(i));
                }
                ScriptEvents.logEnd(FileVariableMethod.logger, this, ScriptContext);
                // The flag is flipped only after a full successful run and only when Log.debugMode
                // is on.
                if (Log.debugMode) {
                    FileVariableMethod.debugToggle = !toggle;
                }
                return true;
            }
            ScriptEvents.logError(
                    FileVariableMethod.logger,
                    IdConstants.VARIABLE_PARSE_ERROR,
                    this,
                    FileVariableMethod.STRINGS[1]
                            + parameters.getVariables(), ScriptContext);
            namesParsed = false;
        }
        return namesParsed;
    }

    private boolean processFile(final ScriptContext ScriptContext, final DataScriptRow DataScriptRow,
            final Vector dataResultScripts, final int index) {
        boolean toggle = FileVariableMethod.debugToggle;
        // The lookup uses only the row and the context, never the current name or value.
        FileSource file = ScriptFileFactory.getInstance().findFile(DataScriptRow,
                ScriptContext, new ScriptRowEntry(), true);
        if (!toggle && file == null) {
            return false;
        }
        final String checksum = file.getTitle();
        final String version = file.getPath();
        // The cast truncates any length beyond the int range.
        final int length = (int) file.getLength();
        final DataFileProperty[] fileProperties = file.getProperties();
        // The wrapper is stored under the name at the given index, replacing whatever value that
        // variable held.
        final boolean setVariable = ScriptContext.setVariable((String) dataResultScripts.get(index),
                new FilePropertySourceWrapper(this, checksum, fileProperties, length, version, file));
        if (!toggle) {
            return setVariable;
        }
        return false;
    }

    private boolean isValueMatch(final String valueToVerify, final ConfigNode variableType,
            final String variableValue) {
        boolean toggle = FileVariableMethod.debugToggle;
        // resolveKind gives STRINGS[3] only for an argument node, and any other result rejects the
        // value at once.
        String knownVariable = resolveKind(variableValue, variableType);
        if (!toggle) {
            if (!knownVariable.equals(FileVariableMethod.STRINGS[3])) {
                return false;
            }
            knownVariable = valueToVerify;
        }
        if (!toggle) {
            // A missing source value counts as a match, so a name with no paired value still tries
            // the file lookup.
            if (knownVariable == null) {
                return true;
            }
            knownVariable = valueToVerify;
        }
        String expected = "";
        // A present value must equal the local literal or else STRINGS[4] to count as a match.
        if (!toggle) {
            if (knownVariable.equals(expected)) {
                return true;
            }
            knownVariable = valueToVerify;
            expected = FileVariableMethod.STRINGS[4];
        }
        return knownVariable.equals(expected);
    }

    /**
     * Returns STRINGS[3] when the configuration item for the name is an ArgNode, or is an array
     * whose element class instantiates to one. Otherwise it returns the local literal, which is
     * also the result when the lookup throws ParseException2 or when the name or the node is null
     * and triggers a NullPointerException.
     */
    public static String resolveKind(final String variableName,
            final ConfigNode readConfigNode) {
        boolean toggle = FileVariableMethod.debugToggle;
        String dummyElementName = "";
        try {
            String actualVarName = variableName;
            final int index = variableName.indexOf("");
            if (!toggle) {
                if (index > -1 && variableName.endsWith(String.valueOf(""))) {
                    actualVarName = variableName
                            .substring(
                                    0,
                                    variableName.indexOf(""));
                }
            }
            else if (index != 0) {
                actualVarName = variableName
                        .substring(
                                0,
                                variableName.indexOf(""));
            }
            Element2 element = readConfigNode
                    .getItem(actualVarName);
            // For an array item, a fresh instance of its element class is tested instead, so the
            // element type decides; if instantiation fails, the array element itself is tested.
            boolean matched = element instanceof ElementArray;
            if (!toggle) {
                if (matched) {
                    try {
                        element = (Element2) ((ElementArray) element)
                                .getElementClass().newInstance();
                    }
                    catch (InstantiationException | IllegalAccessException ex) {
                        // keep the array element as it is
                    }
                }
                matched = element instanceof ArgNode;
            }
            if (matched) {
                dummyElementName = FileVariableMethod.STRINGS[3];
            }
        }
        catch (ParseException2 ex1) {
            dummyElementName = "";
        }
        catch (NullPointerException exc1) {
            dummyElementName = "";
        }
        return dummyElementName;
    }

    private void storeValue(final ScriptContext ScriptContext, final String variableReference) {
        // Only variables whose names start with STRINGS[6] are reread, and all others keep the
        // value that was just set.
        if (!variableReference.startsWith(FileVariableMethod.STRINGS[6])) {
            return;
        }
        FileVariableMethod.logger.logDebug(FileVariableMethod.STRINGS[5] + variableReference,
                ScriptContext);
        final StringBuffer value = new StringBuffer();
        // readStringInto fills value; if it fails, the variable keeps what doExecute stored.
        if (!readStringInto(ScriptContext, variableReference, value)) {
            return;
        }
        ScriptContext.setVariable(variableReference, value.toString());
    }
}
