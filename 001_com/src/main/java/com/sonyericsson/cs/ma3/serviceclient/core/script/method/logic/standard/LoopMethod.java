package com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common.LogicMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Opens a loop: the rows up to the end-loop run, and again for as long as the end-loop's condition holds.
 */
public class LoopMethod extends LogicMethod {

    @Override
    protected boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) {
        ctx.pushInt(ctx.getRowIndex());
        return true;
    }
}
