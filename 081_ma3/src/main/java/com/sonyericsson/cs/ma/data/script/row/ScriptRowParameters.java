package com.sonyericsson.cs.ma.data.script.row;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a protocol authentication row: whether it authenticates through the dongle or the SECS
 * server, the name of the session value that holds the device key, and the row's value.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class ScriptRowParameters extends ScriptCommand {

    /** Name of the dongle parameter (hidden). */
    static final String DONGLE = "";

    /** Name of the SECS parameter (hidden). */
    static final String SECS = "";

    /** Name of the key name parameter (hidden). */
    static final String KEY_NAME = "";

    /** Name of the value parameter (hidden). */
    static final String VALUE = "";

    public ScriptRowParameters(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public boolean usesDongle() {
        return Boolean.parseBoolean(getAttribute(DONGLE));
    }

    public boolean usesSecs() {
        return Boolean.parseBoolean(getAttribute(SECS));
    }

    public String getKeyName() {
        return getAttribute(KEY_NAME);
    }

    public String getValue() {
        return getAttribute(VALUE);
    }
}
