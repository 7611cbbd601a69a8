package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that validates the device or stores data: the type and token of the
 * validation, the path of the data and whether it overwrites.
 * Each value is read under its own key, a hidden name like the siblings' keys.
 */
public class ScriptParams extends ScriptParams2 {

    public static final String typeKey = "".intern();

    public static final String tokenKey = "".intern();

    public static final String pathKey = "".intern();

    public static final String overwriteKey = "".intern();

    public ScriptParams() {
    }

    public ScriptParams(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getType() {
        return getValue(typeKey);
    }

    public String getToken() {
        return getValue(tokenKey);
    }

    public String getPath() {
        return getValue(pathKey);
    }

    public boolean isOverwrite() {
        return Boolean.valueOf(getValue(overwriteKey)).booleanValue();
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(typeKey) && !name.equals(tokenKey) && !name.equals(pathKey) && !name.equals(overwriteKey)) {
            throw new ScriptException(name);
        }
    }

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
