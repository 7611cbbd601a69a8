package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that stores values in pairs: a list of value paths and, for each, the
 * value stored there, checked together by {@link Validator#validatePairedParams} when the row is committed.
 * Each parameter is read under the name Validator files its errors by.
 */
public class PairedParams extends ScriptParams2 {

    public static final String valuesKey = Validator.STRINGS[36];

    public static final String labelsKey = Validator.STRINGS[5];

    public PairedParams() {
    }

    public PairedParams(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getValues() {
        return getValue(valuesKey);
    }

    public String getLabels() {
        return getParam(labelsKey);
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(valuesKey) && !name.equals(labelsKey)) {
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
        Validator.validatePairedParams(this, listener);
    }

    @Override
    public String[] tokenize(final String name) {
        return null;
    }
}
