package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that defines variables: a list of value paths, their initial values,
 * the type, scope, structure flag and length of the values, and an index and sub-index for a single
 * array element, checked together by {@link Validator#validateMultiParams} when the row is committed.
 * The paths, values, type and length are read under the names Validator files their errors by, the
 * index under the sibling's index key, the sub-index, scope and structure flag under ScriptRowEntry's
 * three shared names (which of the three is which is hidden with their texts).
 * A row that compares a variable reads its variable name, right side, operator, value type, compare name,
 * value id, success result id and flags under their own hidden keys.
 * An index, sub-index, length, value id or success result id that is not given is -1; flags not given are 0.
 */
public class VariableParams extends ScriptParams2 {

    public static final String valuesKey = Validator.STRINGS[36];

    public static final String labelsKey = Validator.STRINGS[5];

    public static final String pathKey = Validator.STRINGS[44];

    public static final String modeKey = Validator.STRINGS[48];

    public static final String indexKey = ScriptCountParams.indexKey;

    public static final String subIndexKey = ScriptRowEntry.sharedOne;

    public static final String scopeKey = ScriptRowEntry.sharedTwo;

    public static final String formatKey = ScriptRowEntry.sharedThree;

    public static final String valueIdKey = "".intern();

    public static final String successResultKey = "".intern();

    public static final String variableNameKey = "".intern();

    public static final String rightSideKey = "".intern();

    public static final String operatorKey = "".intern();

    public static final String valueTypeKey = "".intern();

    public static final String compareNameKey = "".intern();

    public static final String flagsKey = "".intern();

    public VariableParams() {
    }

    public VariableParams(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getValues() {
        return getValue(valuesKey);
    }

    public String getLabels() {
        return getParam(labelsKey);
    }

    public String getPath() {
        return getValue(pathKey);
    }

    public int getScope() {
        return Integer.parseInt(getValue(scopeKey));
    }

    public boolean getFormat() {
        return Boolean.valueOf(getValue(formatKey)).booleanValue();
    }

    public int getMode() {
        return getNumber(modeKey);
    }

    public int getIndex() {
        return getNumber(indexKey);
    }

    public int getSubIndex() {
        return getNumber(subIndexKey);
    }

    public int getValueId() {
        return getNumber(valueIdKey);
    }

    public int getSuccessResultId() {
        return getNumber(successResultKey);
    }

    public String getVariableName() {
        return getValue(variableNameKey);
    }

    public String getRightSide() {
        return getValue(rightSideKey);
    }

    public String getOperator() {
        return getValue(operatorKey);
    }

    public String getValueType() {
        return getValue(valueTypeKey);
    }

    public String getCompareName() {
        return getValue(compareNameKey);
    }

    public int getFlags() {
        return hasParam(flagsKey) ? Integer.parseInt(getValue(flagsKey)) : 0;
    }

    private int getNumber(final String key) {
        return hasParam(key) ? Integer.parseInt(getValue(key)) : ScriptConstants.noneA;
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(valuesKey) && !name.equals(labelsKey) && !name.equals(pathKey) && !name.equals(modeKey)
                && !name.equals(indexKey) && !name.equals(subIndexKey) && !name.equals(scopeKey)
                && !name.equals(formatKey) && !name.equals(valueIdKey) && !name.equals(successResultKey)
                && !name.equals(variableNameKey) && !name.equals(rightSideKey) && !name.equals(operatorKey)
                && !name.equals(valueTypeKey) && !name.equals(compareNameKey) && !name.equals(flagsKey)) {
            throw new ScriptException(name);
        }
    }

    /**
     * The values are checked together when the row is committed.
     */
    @Override
    protected void storeParam(final String key, final String value) {
    }

    @Override
    protected void commit() throws ScriptException, ClientException2 {
        Validator.validateMultiParams(this, listener);
    }

    @Override
    public String[] tokenize(final String name) {
        return null;
    }
}
