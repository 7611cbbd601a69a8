package com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common.LogicMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.slot.ScriptSlot;

/**
 * The else of an if block. It is reached only after the rows of a holding condition: it closes the block and
 * the run goes on after the end-if.
 */
public class ElseMethod extends LogicMethod {

    @Override
    protected boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) {
        ScriptSlot block = ctx.popObject();
        ctx.setNextRow(block.getEnd() + 1);
        return true;
    }
}
