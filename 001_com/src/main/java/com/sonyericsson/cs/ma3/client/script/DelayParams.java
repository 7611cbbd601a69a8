package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that pauses the script: the time to wait, in milliseconds.
 * Each value is read under its own key, a hidden name like the siblings' keys.
 */
public class DelayParams extends ScriptParams2 {

    public static final String delayKey = "".intern();

    public DelayParams() {
    }

    public DelayParams(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public long getDelay() {
        return Long.parseLong(getValue(delayKey));
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(delayKey)) {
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
