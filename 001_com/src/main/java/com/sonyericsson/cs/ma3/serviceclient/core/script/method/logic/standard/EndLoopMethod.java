package com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.EnabledFlag;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common.LogicMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Ends a loop: while its condition holds the run goes back to the first row after the loop's start; else the
 * loop is closed and the run goes on with the next row.
 */
public class EndLoopMethod extends LogicMethod {

    @Override
    protected boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) {
        EnabledFlag condition = new EnabledFlag(this, false);
        if (!readCondition(ctx, row, condition)) {
            return false;
        }
        int loopRow = ctx.popInt();
        if (condition.getEnabled()) {
            ctx.pushInt(loopRow);
            ctx.setNextRow(loopRow + 1);
        }
        return true;
    }
}
