package com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.EnabledFlag;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common.LogicMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.slot.ScriptSlot;

/**
 * Opens an if block: when the condition holds, the rows after it run up to the else (or the end-if); when it
 * does not, the run goes on after the else, or at the end-if when the block has no else.
 */
public class IfMethod extends LogicMethod {

    @Override
    protected boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) {
        EnabledFlag condition = new EnabledFlag(this, false);
        if (!readCondition(ctx, row, condition)) {
            return false;
        }
        ScriptSlot block = ctx.getRowById(ctx.getRowIndex());
        if (block == null) {
            // no end-if closes this block: only the rows of a holding condition run on
            return condition.getEnabled();
        }
        block.setActive(condition.getEnabled());
        ctx.pushObject(block);
        if (!condition.getEnabled()) {
            ctx.setNextRow(block.getStart() != -1 ? block.getStart() + 1 : block.getEnd());
        }
        return true;
    }
}
