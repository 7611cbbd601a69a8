package com.sonyericsson.cs.ma.data.script.params;

import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a trim area read row (its first and second parameter).
 */
public class TrimAreaRowParams extends ScriptParameters {

    public TrimAreaRowParams(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }
}
