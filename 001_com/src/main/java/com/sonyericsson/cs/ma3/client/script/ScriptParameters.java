/*
 * Gives typed access to the parameters of one script row, which ScriptParams2 stores and looks up
 * under the fifteen keys declared here. A caller builds it from the row's DataScriptRowParamValue
 * array, then reads each parameter with its getter, which passes the matching key to getValue.
 * checkName is the gate for parameter names and refuses any name that equals none of the keys.
 * Every getter returns the stored text unchanged except getIndex, which parses it to an int.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that reads a response or values into variables, or hands the device to a
 * handler, or drives an accessory: the response name, index, variable names and values, the command, device type,
 * mode and timeout, the action, text, query, column filter, property name and update.
 * Each value is read under its own key, a hidden name like the siblings' keys.
 */
public class ScriptParameters extends ScriptParams2 {

    public static final String responseNameKey = "".intern();

    public static final String indexKey = "".intern();

    public static final String variableNameKey = "".intern();

    public static final String variablesKey = "".intern();

    public static final String valuesKey = "".intern();

    public static final String commandKey = "".intern();

    public static final String deviceTypeKey = "".intern();

    public static final String modeKey = "".intern();

    public static final String timeoutKey = "".intern();

    public static final String actionKey = "".intern();

    public static final String textKey = "".intern();

    public static final String queryKey = "".intern();

    public static final String columnFilterKey = "".intern();

    public static final String propertyNameKey = "".intern();

    public static final String updateKey = "".intern();

    public ScriptParameters() {
    }

    /**
     * The array goes straight to ScriptParams2; this class declares no instance fields of its own.
     */
    public ScriptParameters(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getResponseName() {
        return getValue(responseNameKey);
    }

    /**
     * Integer.parseInt throws NumberFormatException unless the text is a decimal int: "12" gives
     * 12, while "12.0" or "x" throws.
     */
    public int getIndex() {
        return Integer.parseInt(getValue(indexKey));
    }

    public String getVariableName() {
        return getValue(variableNameKey);
    }

    public String getVariables() {
        return getValue(variablesKey);
    }

    public String getValues() {
        return getValue(valuesKey);
    }

    public String getCommand() {
        return getValue(commandKey);
    }

    public String getDeviceType() {
        return getValue(deviceTypeKey);
    }

    public String getMode() {
        return getValue(modeKey);
    }

    /**
     * Returned as text, not parsed, though it holds a timeout; getIndex is the only numeric getter
     * in this class.
     */
    public String getTimeout() {
        return getValue(timeoutKey);
    }

    public String getAction() {
        return getValue(actionKey);
    }

    public String getText() {
        return getValue(textKey);
    }

    public String getQuery() {
        return getValue(queryKey);
    }

    public String getColumnFilter() {
        return getValue(columnFilterKey);
    }

    public String getPropertyName() {
        return getValue(propertyNameKey);
    }

    public String getUpdate() {
        return getValue(updateKey);
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        // String.equals is used, so a name passes only on an exact, case-sensitive match with one
        // of the keys.
        if (!name.equals(responseNameKey) && !name.equals(indexKey) && !name.equals(variableNameKey) &&
                !name.equals(variablesKey) && !name.equals(valuesKey) && !name.equals(commandKey) &&
                !name.equals(deviceTypeKey) && !name.equals(modeKey) && !name.equals(timeoutKey)
                && !name.equals(actionKey) && !name.equals(textKey) && !name.equals(queryKey)
                && !name.equals(columnFilterKey) && !name.equals(propertyNameKey) && !name.equals(updateKey)) {
            // The one-argument constructor leaves the error code at -1, and the message is the
            // refused name itself.
            throw new ScriptException(name);
        }
    }

    /**
     * Nothing is checked across parameters here, unlike PairedParams and VariableParams, which run
     * Validator at commit.
     */
    @Override
    protected void commit() {
    }

    @Override
    protected void storeParam(final String key, final String value) {
    }

    @Override
    public String[] tokenize(final String name) {
        return null;
    }
}
