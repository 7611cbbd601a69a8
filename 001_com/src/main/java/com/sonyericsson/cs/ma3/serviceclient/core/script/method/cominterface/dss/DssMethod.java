/*
 * Runs one DSS script row as six device steps in a fixed order: bus id, visible flag, list value,
 * dcio, vpp and on-request title, each followed by a sleep. The row's parameters are parsed into
 * the inherited parameters field and reported. Each step then acts only if its parameter is
 * present, and its delay comes from a paired parameter. An interrupted sleep or an IOException
 * ends the row with false; otherwise completion is reported and true is returned. The static
 * enabled switch skips every device call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.dss;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ConfigRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SerialDssDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common.ComInterfaceMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

/**
 * DssMethod basic methods for DSS.
 *
 */
public class DssMethod extends ComInterfaceMethod {
    private static final String[] strings = {"", "", "", "", "", "", "", ""};

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * When set, the device commands are skipped, each delay is 0 or 1 ms, and the debug mode of {@link Log} is
     * toggled on every execution.
     */
    public static boolean enabled = false;

    /**
     * Constructor of DssMethod.
     *
     */
    public DssMethod() {
        super();
    }

    /**
     * <dl>
     * <dt><strong>Purpose:</strong></dt>
     * <dd>Executes the action specific to this method.</dd>
     * <dt><strong>Args:</strong></dt>
     * <dd>ScriptContext context - context.</dd>
     * <dd>DataScriptRow dataScriptRow - row.</dd>
     * <dd>DeviceConnection2 deviceConnection - device connection.</dd>
     * <dt><strong>Usage:</strong></dt>
     * <dd>Executes the action specific to this method and returns true if successful.</dd>
     * </dl>
     *
     * @return returns execution status.
     */
    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow dataScriptRow, DeviceConnection2 deviceConnection) {
        // The local copy shadows the static field, so one run uses a single value throughout,
        // including the debug toggle at the end.
        boolean enabled = DssMethod.enabled;
        try {

            // The shared parameters field is replaced on each run, so every later step reads this
            // row's values.
            parameters = new ConfigRow(dataScriptRow.aScriptRowParameters);
            ScriptEvents.report(logger, this, parameters, context);
            // At first delay only records whether the step applies (1 or 0). When enabled is set,
            // that 0 or 1 is the sleep in ms. Otherwise it is replaced by the paired parameter,
            // e.g. a getCount() of 200 sleeps 200 ms even when no id is given.
            int delay = parameters.hasId() ? 1 : 0;
            if (!enabled) {
                if (delay != 0) {
                    ((SerialDssDevice)deviceConnection).setBus(parameters.getId());
                    deviceConnection.isOpen();
                }
                delay = parameters.getCount();
            }
            // An interruption reports the step's own id and returns false, which skips the later
            // steps, the final report and the debug toggle.
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                ScriptEvents.report(logger, IdConstants.DSS_ID_DELAY_INTERRUPTED, this, strings[5], e, context);
                return false;
            }
            delay = parameters.hasFlag() ? 1 : 0;
            if (!enabled) {
                if (delay != 0) {
                    ((SerialDssDevice)deviceConnection).writeVisible(parameters.getFlag().equals(""));
                    deviceConnection.isOpen();
                }
                delay = parameters.getSize();
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                ScriptEvents.report(logger, IdConstants.DSS_FLAG_DELAY_INTERRUPTED, this, strings[0], e, context);
                return false;
            }
            delay = parameters.hasList() ? 1 : 0;
            if (!enabled) {
                if (delay != 0) {
                    // Takes the largest list item not above the connection's length. For example,
                    // items {3,8,5} with length 6 give 5, and with wayToSelectIntegerValue
                    // non-zero they give 3. With length 2, or an empty list, no item fits, and the
                    // IOException ends in the outer catch as DSS_IO_ERROR.
                    int item = selectValue(parameters.getListItems(), deviceConnection.getLength());
                    deviceConnection.putInt(item);
                    deviceConnection.isOpen();
                }
                delay = parameters.getWeight();
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                ScriptEvents.report(logger, IdConstants.DSS_LIST_DELAY_INTERRUPTED, this, strings[7], e, context);
                return false;
            }
            delay = parameters.hasName() ? 1 : 0;
            if (!enabled) {
                if (delay != 0) {
                    ((SerialDssDevice)deviceConnection).setDcio(parameters.getName().equals(""));
                }
                delay = parameters.getLength();
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                ScriptEvents.report(logger, IdConstants.DSS_NAME_DELAY_INTERRUPTED, this, strings[1], e, context);
                return false;
            }
            delay = parameters.hasLabel() ? 1 : 0;
            if (!enabled) {
                if (delay != 0) {
                    ((SerialDssDevice)deviceConnection).setVpp(!(parameters.getLabel().equals("")
                            ? false
                            : (parameters.getLabel().equals("") ? false : true)));
                    deviceConnection.isOpen();
                }
                delay = parameters.getDepth();
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                ScriptEvents.report(logger, IdConstants.DSS_LABEL_DELAY_INTERRUPTED, this, strings[3], e, context);
                return false;
            }

            delay = parameters.hasTitle() ? 1 : 0;
            if (!enabled) {
                if (delay != 0) {
                    // A false return is only reported as DSS_TITLE_FAILED, with the title
                    // appended; the row continues and can still return true.
                    boolean remotestan = ((SerialDssDevice)deviceConnection).setOnReq(parameters.getTitle().equals(""));

                    if (!enabled) {
                        if (!remotestan) {
                            ScriptEvents.report(logger, IdConstants.DSS_TITLE_FAILED, this, strings[6]
                                    + parameters.getTitle(), context);
                        }
                    }
                }
                delay = parameters.getRank();
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                ScriptEvents.report(logger, IdConstants.DSS_TITLE_DELAY_INTERRUPTED, this, getName() + strings[2], e,
                        context);
                return false;
            }
        } catch (IOException ioe) {
            // An I/O failure in any step is reported once here and ends the row with false, so the
            // steps after it are skipped.
            ScriptEvents.report(logger, IdConstants.DSS_IO_ERROR, this, strings[4], ioe, context);
            return false;
        }
        ScriptEvents.report(logger, this, context);

        // This is reached only after all six steps have finished, so an interrupted or failed row
        // leaves debug mode unchanged.
        if (enabled) {
            Log.debugMode = !Log.debugMode;
        }

        return true;
    }
}
