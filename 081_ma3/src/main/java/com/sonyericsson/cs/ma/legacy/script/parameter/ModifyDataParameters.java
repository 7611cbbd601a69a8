package com.sonyericsson.cs.ma.legacy.script.parameter;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a legacy modify data row.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class ModifyDataParameters extends ScriptCommand {

    /** Name of the entry name parameter (hidden). */
    static final String ENTRY_NAME = "";

    /** Name of the number type parameter (hidden). */
    static final String NUMBER_TYPE = "";

    /** Name of the mask parameter (hidden). */
    static final String MASK = "";

    /** Name of the state parameter (hidden). */
    static final String STATE = "";

    /** Name of the position parameter (hidden). */
    static final String POSITION = "";

    public ModifyDataParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getEntryName() {
        return getAttribute(ENTRY_NAME);
    }

    public String getNumberType() {
        return getAttribute(NUMBER_TYPE);
    }

    public String getMask() {
        return getAttribute(MASK);
    }

    public String getState() {
        return getAttribute(STATE);
    }

    public String getPosition() {
        return getAttribute(POSITION);
    }
}
