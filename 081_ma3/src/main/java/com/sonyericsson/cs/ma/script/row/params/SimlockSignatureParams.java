package com.sonyericsson.cs.ma.script.row.params;

import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a simlock signature row: the names of the session values it reads and writes.
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class SimlockSignatureParams extends ScriptCommand {

    /** Name of the model param name parameter (hidden). */
    static final String MODEL_PARAM_NAME = "";

    /** Name of the simlock counter param name parameter (hidden). */
    static final String SIMLOCK_COUNTER_PARAM_NAME = "";

    /** Name of the simlock counter list param name parameter (hidden). */
    static final String SIMLOCK_COUNTER_LIST_PARAM_NAME = "";

    /** Name of the simlock data param name parameter (hidden). */
    static final String SIMLOCK_DATA_PARAM_NAME = "";

    /** Name of the simlock data list param name parameter (hidden). */
    static final String SIMLOCK_DATA_LIST_PARAM_NAME = "";

    /** Name of the target param root parameter (hidden). */
    static final String TARGET_PARAM_ROOT = "";

    public SimlockSignatureParams(final DataScriptRowParamValue[] rowParameters) {
        super(rowParameters);
    }

    public String getModelParamName() {
        return getAttribute(MODEL_PARAM_NAME);
    }

    public String getSimlockCounterParamName() {
        return getAttribute(SIMLOCK_COUNTER_PARAM_NAME);
    }

    public String getSimlockCounterListParamName() {
        return getAttribute(SIMLOCK_COUNTER_LIST_PARAM_NAME);
    }

    public String getSimlockDataParamName() {
        return getAttribute(SIMLOCK_DATA_PARAM_NAME);
    }

    public String getSimlockDataListParamName() {
        return getAttribute(SIMLOCK_DATA_LIST_PARAM_NAME);
    }

    public String getTargetParamRoot() {
        return getAttribute(TARGET_PARAM_ROOT);
    }
}
