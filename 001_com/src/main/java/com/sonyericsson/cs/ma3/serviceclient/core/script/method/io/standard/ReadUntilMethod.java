/*
 * Runs one script row against a device connection. It waits, optionally reads a named string from
 * the script context and writes it to the connection with a fixed suffix, then waits again. It
 * then reads from the connection until the terminator constant appears. The text before the
 * terminator is trimmed and may be cut to getWidth characters. That text is then either compared
 * with a second named string or sent to an owner, and may be saved through updateDeviceInfo. Each
 * failure is reported through ScriptEvents and returns false; only the path where the terminator
 * is found and every later step succeeds returns true.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ScriptParams3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.IoScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

/**
 * Read method that terminates on a word.
 */
public class ReadUntilMethod extends IoScriptMethod {

    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Marker searched for in the text read from the connection; everything from its first
     * occurrence onward is dropped.
     */
    public final static String terminator = decode("");

    public final static String suffix = decode("");

    /**
     * Message prefixes and sentinels looked up by position; strings[17] is compared against the
     * name, type, owner and tag parameters to skip a step, and strings[1] against the source
     * parameter to choose append mode.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String s) {
        // Each character is XORed with a mask chosen by its position modulo 5, so positions 0, 5
        // and 10 share mask 9, and position 7 gives 7 % 5 = 2, which uses mask 11.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) {

        // Any IOException from the connection, readStringInto or readUntil is caught at the end,
        // reported as ERROR_IO_UNTIL, and leads to false.
        try {
            // get the parameters by reading value from row
            params = new ScriptParams3(row.aScriptRowParameters);

            // report that the method starts
            ScriptEvents.report(log, this, params, context);

            // sleep before reading
            log.logVerbose(strings[15] + params.getPageCount(), context);
            try {
                Thread.sleep(params.getPageCount());
            } catch (InterruptedException e) {
                ScriptEvents.report(log, IdConstants.ERROR_INITIAL_WAIT, this, strings[7] + e.getMessage(),
                        e, context);
                return false;
            }

            // check if sending the named data is bypassed
            boolean bypass = params.getName().equals(strings[17]);

            // read the named data and send it to the device
            if (!bypass) {
                String name = params.getName();
                StringBuffer buffer = new StringBuffer();
                // If the named string cannot be read, the method reports and fails before anything
                // reaches the connection.
                boolean rc = readStringInto(context, name, buffer);

                if (!rc) {
                    ScriptEvents.report(log, IdConstants.ERROR_READ_FAILED, this, strings[20] + name, context);
                    return false;
                }

                // send data to peripheral
                connection.isOpen();
                // The written bytes are the context string followed by strings[18].
                connection.writeBytes(ByteUtils.stringToBytes(buffer.toString() + strings[18]));
            }

            // sleep before reading
            log.logVerbose(strings[3] + params.getPageIndex(), context);
            try {
                Thread.sleep(params.getPageIndex());
            } catch (InterruptedException e) {
                ScriptEvents.report(log, IdConstants.ERROR_WAIT_INTERRUPTED, this, strings[8] + e.getMessage(),
                        e, context);
                return false;
            }

            // set timeout from parameters, 200 by default
            int timeout = params.getTotal();
            // Zero or negative totals fall back to 200, so a total of -5 becomes 200 and a total
            // of 50 stays 50.
            timeout = timeout > 0 ? params.getTotal() : 200;

            // read until the terminator is found
            String str = readUntil(connection, timeout, params.getHeight(), 0, terminator, context);
            // check stop condition met
            int pos = str.indexOf(terminator);
            // If the read text lacks the terminator, this block is skipped, ERROR_NO_MATCH is
            // reported with the raw text, and the method returns false.
            if (pos != -1) {
                // Only the part before the first terminator survives, trimmed: "  42 " followed by
                // the terminator and "tail" becomes "42".
                str = str.substring(0, str.indexOf(terminator));
                str = str.trim();

                if (params.getWidth() > 0) {
                    // Math.min keeps the cut inside the string: width 3 turns "12345" into "123",
                    // and "12" stays "12".
                    str = str.substring(0, Math.min(params.getWidth(), str.length()));
                }

                // Bypass compare or not
                boolean bypassCompare = params.getType().equals(strings[17]);
                if (!bypassCompare) {
                    // Compare
                    String referenceName = params.getType();
                    StringBuffer referenceBuffer = new StringBuffer();
                    String surrogate = "";
                    log.logDebug(strings[19] + str + strings[6] + referenceName, context);
                    // Read the reference data.
                    boolean rc = readStringInto(context, referenceName, referenceBuffer);
                    if (!rc) {
                        ScriptEvents.report(log, IdConstants.ERROR_COMPARE_FAILED, this, strings[20] + referenceName, context);
                        return false;
                    }
                    surrogate = new String(referenceBuffer);
                    // The comparison is exact and case-sensitive; only a match lets the value be
                    // saved.
                    rc = str.equals(surrogate);

                    if (rc) {
                        log.logDebug(strings[2], context);

                        // Save or not
                        if (!params.getTag().equals(strings[17])) {
                            // Append mode applies only when the source equals strings[1];
                            // otherwise updateDeviceInfo gets false.
                            boolean append = strings[1].equals(params.getSource());
                            // The index is clamped to at least 1, so a target of 0 or -2 saves at
                            // index 1.
                            int index = Math.max(1, params.getTarget());
                            context.updateDeviceInfo(params.getTag(), index, str, append);
                        }

                    } else {
                        // On a mismatch, both the read text and the reference are reported, and
                        // nothing is saved.
                        ScriptEvents.report(log, IdConstants.ERROR_MISMATCH, this, strings[0] + str + strings[16] + surrogate, context);
                        return false;
                    }
                } else {
                    // Send or not
                    if (!params.getOwner().equals(strings[17])) {
                        log.logDebug(strings[14] + params.getOwner() + strings[9] + str
                                + strings[4],
                                context);
                        // When the type check is bypassed, the trimmed text goes to the owner
                        // instead, and a failed send stops the method before any save.
                        boolean rc = context.sendBytes(params.getOwner(),
                                ByteUtils.stringToBytes(str), params.getWidth());
                        if (!rc) {
                            ScriptEvents.report(
                                    log,
                                    IdConstants.ERROR_TRANSFER_FAILED,
                                    this,
                                    strings[10] + params.getOwner() + strings[12],
                                    context);
                            return false;
                        }
                    }

                    // Save or not
                    if (!params.getTag().equals(strings[17])) {
                        // Uses the same save rules as the compare branch: append when the source
                        // matches strings[1], and the index is at least 1.
                        boolean append = strings[1].equals(params.getSource());
                        int index = Math.max(1, params.getTarget());
                        context.updateDeviceInfo(params.getTag(), index, str, append);
                    }
                }

                // sleep if there is any delay time
                if (params.getPageSize() > 0) {
                    // This extra delay happens only after a successful match or send, and only
                    // when pageSize is positive.
                    log.logVerbose(strings[11] + params.getPageSize(), context);
                    try {
                        Thread.sleep(params.getPageSize());
                    } catch (InterruptedException e) {
                        ScriptEvents.report(log, IdConstants.ERROR_DELAY_INTERRUPTED, this,
                                strings[5] + e.getMessage(), e, context);
                        return false;
                    }
                }
                // The completion event is reported only on this path.
                ScriptEvents.report(log, this, context);
                return true;
            }
            // Did not find
            ScriptEvents.report(log, IdConstants.ERROR_NO_MATCH, this, strings[13] + str, context);
        } catch (IOException e) {
            ScriptEvents.report(log, IdConstants.ERROR_IO_UNTIL, this, strings[21] + e.getMessage(), context);
        }
        // Reached after a missing terminator or an IOException.
        return false;
    }
}
