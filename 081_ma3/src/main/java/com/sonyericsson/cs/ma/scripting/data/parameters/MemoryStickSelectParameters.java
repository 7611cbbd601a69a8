package com.sonyericsson.cs.ma.scripting.data.parameters;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a memory stick select row.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class MemoryStickSelectParameters extends ScriptCommand {

    /** Name of the index variable parameter (hidden). */
    static final String INDEX_VARIABLE = "";

    /** Name of the result variable parameter (hidden). */
    static final String RESULT_VARIABLE = "";

    /** Name of the type parameter (hidden). */
    static final String TYPE = "";

    public MemoryStickSelectParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getIndexVariable() {
        return getAttribute(INDEX_VARIABLE);
    }

    public String getResultVariable() {
        return getAttribute(RESULT_VARIABLE);
    }

    public String getType() {
        return getAttribute(TYPE);
    }
}
