package com.sonyericsson.cs.ma.common.script.row;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a free space row.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class RowParameters extends ScriptCommand {

    /** Name of the data file index parameter (hidden). */
    static final String DATA_FILE_INDEX = "";

    /** Name of the status target parameter (hidden). */
    static final String STATUS_TARGET = "";

    /** Name of the text target parameter (hidden). */
    static final String TEXT_TARGET = "";

    public RowParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getDataFileIndex() {
        return getAttribute(DATA_FILE_INDEX);
    }

    public String getStatusTarget() {
        return getAttribute(STATUS_TARGET);
    }

    public String getTextTarget() {
        return getAttribute(TEXT_TARGET);
    }
}
