package com.sonyericsson.cs.ma.data.script.params;

import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a GDFS unit read row (its first and second parameter).
 */
public class GdfsRowParams extends ScriptParameters {

    public GdfsRowParams(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }
}
