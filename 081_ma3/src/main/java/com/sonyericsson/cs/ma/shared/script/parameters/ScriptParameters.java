package com.sonyericsson.cs.ma.shared.script.parameters;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that works on a file entry or a pair of values.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class ScriptParameters extends ScriptCommand {

    /** Name of the file reference parameter (hidden). */
    static final String FILE_REFERENCE = "";

    /** Name of the entry name parameter (hidden). */
    static final String ENTRY_NAME = "";

    /** Name of the protocol type parameter (hidden). */
    static final String PROTOCOL_TYPE = "";

    /** Name of the first parameter parameter (hidden). */
    static final String FIRST_PARAMETER = "";

    /** Name of the second parameter parameter (hidden). */
    static final String SECOND_PARAMETER = "";

    public ScriptParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getFileReference() {
        return getAttribute(FILE_REFERENCE);
    }

    public String getEntryName() {
        return getAttribute(ENTRY_NAME);
    }

    public String getProtocolType() {
        return getAttribute(PROTOCOL_TYPE);
    }

    public String getFirstParameter() {
        return getAttribute(FIRST_PARAMETER);
    }

    public String getSecondParameter() {
        return getAttribute(SECOND_PARAMETER);
    }
}
