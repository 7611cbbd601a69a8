package com.sonyericsson.cs.ma.script.parser.tokens;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a device command row: the command, its parameter and the variable of the answer.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class ParameterTokenizer extends ScriptCommand {

    /** Name of the command parameter (hidden). */
    static final String COMMAND = "";

    /** Name of the parameter parameter (hidden). */
    static final String PARAMETER = "";

    public ParameterTokenizer(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getCommand() {
        return getAttribute(COMMAND);
    }

    public String getParameter() {
        return getAttribute(PARAMETER);
    }
}
