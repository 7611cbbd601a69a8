package com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common.LogicMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * The end of an if block: closes the block; the run goes on with the next row.
 */
public class EndIfMethod extends LogicMethod {

    @Override
    protected boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) {
        ctx.popObject();
        return true;
    }
}
