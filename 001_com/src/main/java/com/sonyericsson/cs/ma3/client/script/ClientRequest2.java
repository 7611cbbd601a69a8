package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that sends a request: its type and the names and values the type
 * needs, checked together by {@link Validator#validateQueryParams} when the row is committed.
 * Each parameter is read under the name Validator checks it by; the type under the sibling's type key.
 */
public class ClientRequest2 extends ScriptParams2 {

    public static final String primaryKey = Validator.STRINGS[12];

    public static final String secondaryKey = Validator.STRINGS[8];

    public static final String optionalKey = Validator.STRINGS[9];

    public static final String extraKey = Validator.STRINGS[6];

    public static final String valueKey = Validator.STRINGS[5];

    public static final String typeKey = ScriptParams3.typeKey;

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

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(primaryKey) && !name.equals(secondaryKey) && !name.equals(optionalKey)
                && !name.equals(extraKey) && !name.equals(valueKey) && !name.equals(typeKey)) {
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
