package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that sends a request: its type and the names and values the type
 * needs, checked together by {@link Validator#validateQueryParams} when the row is committed.
 * Each parameter is read under the name Validator checks it by; the type under the sibling's type key; the
 * operation, parameter, file id, command, command name, function, name, opcode, index, arguments and target
 * variable of a row that drives the device's I/O under their own hidden keys.
 */
public class ClientRequest2 extends ScriptParams2 {

    public static final String primaryKey = Validator.STRINGS[12];

    public static final String secondaryKey = Validator.STRINGS[8];

    public static final String optionalKey = Validator.STRINGS[9];

    public static final String extraKey = Validator.STRINGS[6];

    public static final String valueKey = Validator.STRINGS[5];

    public static final String typeKey = ScriptParams3.typeKey;

    public static final String operationKey = "".intern();

    public static final String parameterKey = "".intern();

    public static final String fileIdKey = "".intern();

    public static final String commandKey = "".intern();

    public static final String targetVariableKey = "".intern();

    public static final String firstArgumentKey = "".intern();

    public static final String secondArgumentKey = "".intern();

    public static final String commandNameKey = "".intern();

    public static final String functionKey = "".intern();

    public static final String nameKey = "".intern();

    public static final String opcodeKey = "".intern();

    public static final String indexKey = "".intern();

    public ClientRequest2() {
    }

    public ClientRequest2(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getPrimaryParam() {
        return getParam(primaryKey);
    }

    public String getSecondaryParam() {
        return getParam(secondaryKey);
    }

    public String getOptionalParam() {
        return getParam(optionalKey);
    }

    public String getExtraParam() {
        return getParam(extraKey);
    }

    public String getValueParam() {
        return getParam(valueKey);
    }

    public String getType() {
        return getValue(typeKey);
    }

    public String getOperation() {
        return getValue(operationKey);
    }

    public String getParameter() {
        return getValue(parameterKey);
    }

    public String getFileId() {
        return getValue(fileIdKey);
    }

    public String getCommand() {
        return getValue(commandKey);
    }

    public String getTargetVariable() {
        return getValue(targetVariableKey);
    }

    public String getFirstArgument() {
        return getValue(firstArgumentKey);
    }

    public String getSecondArgument() {
        return getValue(secondArgumentKey);
    }

    public String getCommandName() {
        return getValue(commandNameKey);
    }

    public String getFunction() {
        return getValue(functionKey);
    }

    public String getName() {
        return getValue(nameKey);
    }

    public String getOpcode() {
        return getValue(opcodeKey);
    }

    public String getIndex() {
        return getValue(indexKey);
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(primaryKey) && !name.equals(secondaryKey) && !name.equals(optionalKey)
                && !name.equals(extraKey) && !name.equals(valueKey) && !name.equals(typeKey)
                && !name.equals(operationKey) && !name.equals(parameterKey) && !name.equals(fileIdKey)
                && !name.equals(commandKey) && !name.equals(targetVariableKey) && !name.equals(firstArgumentKey)
                && !name.equals(secondArgumentKey) && !name.equals(commandNameKey) && !name.equals(functionKey)
                && !name.equals(nameKey) && !name.equals(opcodeKey) && !name.equals(indexKey)) {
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
        Validator.validateQueryParams(this, listener);
    }

    @Override
    public String[] tokenize(final String name) {
        return null;
    }
}
