package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.MissingScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.GeneralCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Script method that {@link com.sonyericsson.cs.ma3.serviceclient.core.script.registry.GeneralRegistry}
 * registers. What it does is not in this repository: no file shows its work, only its registration. Running its
 * row reports that through the script context's error path and fails the row (see {@link MissingScriptMethod}).
 */
public class GeneralCommandS extends GeneralCommand {

    @Override
    public boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 connection) {
        return MissingScriptMethod.fail(ctx, getClass().getName());
    }
}
