package com.sonyericsson.cs.ma.command.script.param;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a TA lookup row: the protocol command it runs, then what that command reads.
 * The parameter name is not in the code; like the other hidden strings it stays blank.
 */
public class TaLookupParameters extends ScriptCommand {

    /** Name of the parameter that names the command (hidden). */
    static final String FIRST = "";

    public TaLookupParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getFirstValue() {
        return getAttribute(FIRST);
    }
}
