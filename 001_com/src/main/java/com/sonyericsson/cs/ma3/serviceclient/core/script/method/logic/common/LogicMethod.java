package com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.EnabledFlag;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Base of the script methods that steer the order in which the rows run (if/else/end-if blocks and loops):
 * they move the runner's row pointer and keep the blocks they are in on the runner's stacks. The if/else/end-if
 * blocks are found before the run (ScriptSync.scanBlock) and kept as slots under the row of their if.
 * Their name is the script method name of {@link ScriptMethod}, as the I/O method bases have it.
 */
public abstract class LogicMethod extends ScriptMethod {

    @Override
    public String getName() {
        return scriptName;
    }

    /**
     * Reads the condition of a row: the boolean value of the client configuration that the row's first
     * parameter names.
     *
     * @param ctx the script context
     * @param row the row
     * @param condition receives the value
     * @return false when the row has no parameter or no boolean value could be read
     */
    protected boolean readCondition(ScriptContext ctx, DataScriptRow row, EnabledFlag condition) {
        DataScriptRowParamValue[] params = row.aScriptRowParameters;
        if (params == null || params.length == 0) {
            return false;
        }
        return readFlagInto(ctx, params[0].aParamValue, condition);
    }
}
