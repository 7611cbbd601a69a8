package com.sonyericsson.cs.ma.command.script.param;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a TA file send row: the file (first value) and the partition (second value).
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class TaFileSendParameters extends TaLookupParameters {

    /** Name of the second value parameter (hidden). */
    static final String SECOND_VALUE = "";

    public TaFileSendParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getSecondValue() {
        return getAttribute(SECOND_VALUE);
    }
}
