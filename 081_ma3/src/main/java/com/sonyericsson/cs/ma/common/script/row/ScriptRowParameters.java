package com.sonyericsson.cs.ma.common.script.row;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row handed on to a device address (response/ScriptRowExecutor); it reads none of them by name.
 */
public class ScriptRowParameters extends ScriptCommand {

    public ScriptRowParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }
}
