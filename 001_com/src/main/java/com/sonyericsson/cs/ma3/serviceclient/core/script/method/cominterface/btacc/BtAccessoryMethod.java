/*
 * Reports the script row's parameters and then its completion through ScriptEvents, sending
 * nothing to the device. When the static enabled switch is set, each run also flips Log's global
 * debug mode, and the method always returns true.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.btacc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common.ComInterfaceMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

public class BtAccessoryMethod extends ComInterfaceMethod {

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * When set, the debug mode of {@link Log} is toggled on every execution.
     */
    public static boolean enabled = false;

    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow dataScriptRow, DeviceConnection2 deviceConnection) {
        // The switch is read once, so the toggle at the end follows the value it had when
        // execution began.
        boolean flag = enabled;

        ScriptEvents.report(logger, this, this.parameters, context);

        ScriptEvents.report(logger, this, context);

        if (flag) {
            // This flips the mode rather than setting it, so two runs with the switch on leave
            // debug mode as it was.
            Log.debugMode = !Log.debugMode;
        }

        return true;
    }

}
