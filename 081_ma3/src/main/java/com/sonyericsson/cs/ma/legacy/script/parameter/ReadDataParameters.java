package com.sonyericsson.cs.ma.legacy.script.parameter;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a legacy read data row.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class ReadDataParameters extends ScriptCommand {

    /** Name of the command parameter (hidden). */
    static final String COMMAND = "";

    /** Name of the tag parameter (hidden). */
    static final String TAG = "";

    public ReadDataParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getCommand() {
        return getAttribute(COMMAND);
    }

    public String getTag() {
        return getAttribute(TAG);
    }
}
