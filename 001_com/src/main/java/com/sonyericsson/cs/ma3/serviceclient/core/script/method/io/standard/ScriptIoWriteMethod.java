/*
 * Runs one script row as a device write step and reports success as a boolean. doExecute parses
 * the row parameters and sleeps an initial delay. It then takes one of two branches. With a token
 * handler on the context, it only resolves two strings and hands them to the handler. Without one,
 * it writes resolved bytes to the connection, waits, and optionally reads until an expected string
 * appears. Afterwards it may read a response into a named context entry, update device info from
 * the response, and sleep a final delay. Each failure shown is logged through ScriptEvents and
 * returns false, and the static initializer fills the message table and logger used throughout.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ScriptParams3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.IoScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

/**
 * This class implements a standard script method.
 */
public class ScriptIoWriteMethod extends IoScriptMethod {

    /**
     * Shared logger, assigned at the end of the static initializer, so it is set before any
     * doExecute call.
     */
    private static Logger2 log;
    /**
     * Table of 19 message and marker strings indexed by position; strings[9] is compared against
     * parameters as the value that means a step is skipped.
     */
    private static final String[] strings;

    /*
     * Writes the row's data to the device, checks the expected response and
     * stores the read response in the shared context and the device buffer.
     */
    @Override
    public boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 deviceConnection) {
        try {

            // Stored in the inherited params field, so the instance holds the last row's
            // parameters after the call.
            params = new ScriptParams3(row.aScriptRowParameters);

            ScriptEvents.logStart(log, this, params, ctx);
            log.logVerbose(strings[13] + params.getPageCount(), ctx);
            try {
                // Initial delay in milliseconds taken from getPageCount; a negative value makes
                // Thread.sleep throw IllegalArgumentException, which lands in the generic
                // Exception catch below.
                Thread.sleep(params.getPageCount());
            } catch (InterruptedException e) {
                ScriptEvents.logError(log, IdConstants.WRITE_INITIAL_DELAY_INTERRUPTED, this, strings[15] + e.getMessage(), e, ctx);
                return false;
            }

            // Response read back from the device
            String data = "";

            // Token replacement of params values
            if (ctx.getTokenHandler() != null) {
                // first token part
                String tfoo = "";
                // A name equal to strings[9] leaves tfoo empty rather than failing the row.
                if (!params.getName().equals(strings[9])) {
                    String toResolve = params.getName();
                    StringBuffer ret = new StringBuffer();
                    // readStringInto resolves the parameter through the context into ret and
                    // returns false when it cannot; the row then fails with the name-specific id.
                    boolean resultValid = readStringInto(ctx, toResolve, ret);
                    if (!resultValid) {
                        ScriptEvents.logError(log, IdConstants.WRITE_TOKEN_NAME_UNRESOLVED, this, strings[7]
                            + toResolve, ctx);
                        return false;
                    } else {
                        tfoo = ret.toString();
                    }
                }

                // second token part
                String tfoo2 = "";
                if (!params.getType().equals(strings[9])) {
                    String toResolve = params.getType();
                    StringBuffer ret = new StringBuffer();
                    boolean resultValid = readStringInto(ctx, toResolve, ret);
                    if (!resultValid) {
                        ScriptEvents.logError(log, IdConstants.WRITE_TOKEN_TYPE_UNRESOLVED, this, strings[7]
                            + toResolve, ctx);
                        return false;
                    } else {
                        tfoo2 = ret.toString();
                    }
                }

                // On this branch nothing is written to or read from the device here; only the two
                // resolved strings reach the token handler.
                ctx.getTokenHandler().setTokens(tfoo, tfoo2);
            } else {

                // Without a token handler the name parameter is the payload: resolved, converted
                // to bytes and written in one call.
                if (!params.getName().equals(strings[9])) {
                    String toResolve = params.getName();
                    StringBuffer ret = new StringBuffer();
                    boolean resultValid = readStringInto(ctx, toResolve, ret);
                    if (!resultValid) {
                        ScriptEvents.logError(log, IdConstants.WRITE_DATA_UNRESOLVED, this, strings[7]
                            + toResolve, ctx);
                        return false;
                    } else {
                        deviceConnection.isOpen();
                        // Write
                        byte[] bytes = ByteUtils.stringToBytes(ret.toString());
                        deviceConnection.writeBytes(bytes);
                    }
                }

                // Wait for the current duration setting
                log.logVerbose(strings[16] + params.getDuration(), ctx);
                try {
                    // Gives the device time to answer before the expected response is read.
                    Thread.sleep(params.getDuration());
                } catch (InterruptedException e) {
                    ScriptEvents
                        .logError(log, IdConstants.WRITE_DURATION_INTERRUPTED, this, strings[6] + e.getMessage(), e, ctx);
                    return false;
                }

                // Expected response check: readUntil is given the resolved string, then the result
                // must contain it, so a read that stops at its limits without the match fails the
                // row.
                if (!params.getType().equals(strings[9])) {
                    // Token replacement for expected response
                    String toResolve = params.getType();
                    StringBuffer ret = new StringBuffer();
                    boolean resultValid = readStringInto(ctx, toResolve, ret);
                    if (!resultValid) {
                        ScriptEvents.logError(log, IdConstants.WRITE_EXPECTED_UNRESOLVED, this, strings[7] + toResolve,
                            ctx);
                        return false;
                    }

                    String expected = ret.toString();
                    data = readUntil(deviceConnection, params.getTotal(), params
                        .getHeight(), params.getWidth(), expected, ctx);
                    // indexOf rather than equals, so extra text around the expected string is
                    // accepted.
                    int index = data.indexOf(expected);
                    if (index == -1) {
                        ScriptEvents.logError(log, IdConstants.WRITE_EXPECTED_NOT_FOUND, this, strings[8] + data,
                            ctx);
                        return false;
                    }

                }
            }

            // Name of the shared context entry to fill
            String toResolve = params.getOwner();
            // An owner equal to strings[9] means no context entry is filled; data then keeps
            // whatever the expected-response read returned, or "" on the token-handler branch.
            if (toResolve.equals(strings[9])) {
                log.logDebug(strings[10], ctx);
            } else {

                // Read the response
                data = readUntil(deviceConnection, params.getTotal(),
                    params.getHeight(), params.getWidth(), null, ctx);
                // A second read with no expected string; an empty result counts as a failure, not
                // as an empty value.
                if (data.equals("")) {
                    ScriptEvents.logError(log, IdConstants.WRITE_EMPTY_RESPONSE, this, strings[14], ctx);
                    return false;

                } else {
                    final String name = toResolve;
                    log.logDebug(strings[2] + name + strings[4] + data
                        + strings[18], ctx);
                    // Fill out share context entry
                    boolean status = ctx.sendBytes(name, ByteUtils.stringToBytes(data),
                        params.getWidth());
                    // sendBytes stores the response bytes under the owner name using getWidth; a
                    // false return fails the row.
                    if (!status) {
                        ScriptEvents.logError(log, IdConstants.WRITE_SHARE_FAILED, this, strings[5]
                            + name, ctx);
                        return false;
                    }
                }
            }

            // Fill out device buffer
            String s = data;
            if (!params.getTag().equals(strings[9])) {
                if (data.indexOf(strings[11]) != -1) {

                    // Cuts data at the first strings[11] marker and trims, e.g. " OK " followed by
                    // the marker and more text gives "OK"; with no marker the untrimmed data is
                    // used.
                    s = data.substring(0, data.indexOf(strings[11])).trim();
                }
                boolean overline = strings[12]
                    .equals(params.getSource());
                // Math.max keeps the target at least 1: 0 or -3 becomes 1, 5 stays 5; overline is
                // true only when getSource equals strings[12].
                ctx.updateDeviceInfo(params.getTag(), Math.max(1, params.getTarget()), s, overline);
            }

            // Pause for current page size
            log.logVerbose(strings[1] + params.getPageSize(), ctx);
            try {
                // Final delay from getPageSize, reached only when every earlier step succeeded.
                Thread.sleep(params.getPageSize());
            } catch (InterruptedException e) {
                ScriptEvents.logError(log, IdConstants.WRITE_FINAL_DELAY_INTERRUPTED, this, strings[0] + e.getMessage(), e, ctx);
                return false;
            }
        } catch (IOException e) {
            // An IOException from writeBytes or readUntil ends here; any other exception,
            // including runtime ones, goes to the next catch.
            ScriptEvents.logError(log, IdConstants.WRITE_IO_ERROR, this, strings[17] + e.getMessage(), e, ctx);
            return false;
        } catch (Exception e) {
            ScriptEvents.logError(log, IdConstants.WRITE_UNEXPECTED_ERROR, this, strings[3] + e.getMessage(), e, ctx);
            return false;
        }
        // Reached only when no branch returned false.
        ScriptEvents.logFinished(log, this, ctx);
        return true;
    }
    static {

        // Builds the table by running the loop once per entry, filling slots 0 through 18 in
        // order.
        String[] decoded = new String[19];
        int index = 0;
        String encoded = "";
        int state = -1;
        // Each pass transforms the current encoded text, stores it at index, then sets the next
        // index and state; state 17 stores slot 18 and leaves the loop.
        decode: for (;;) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {

                int key;
                // The key depends on position modulo 5, so positions 0, 5 and 10 use 79, positions
                // 1 and 6 use 120, and positions 4 and 9 fall to the default 117.
                switch (pos % 5) {
                case 0:
                    key = 79;
                    break;

                case 1:
                    key = 120;
                    break;

                case 2:
                    key = 51;
                    break;

                case 3:
                    key = 72;
                    break;

                default:

                    key = 117;

                    break;
                }
                // XOR with the same key is its own inverse, so applying it twice restores the
                // character.
                chars[pos] = ((char) (chars[pos] ^ key));
            }
            // intern makes equal entries share the same String instance.
            String value = new String(chars).intern();
            switch (state) {
            default:

                // The first pass starts at state -1, which matches only the default case, and
                // writes slot 0.
                decoded[index] = value; index = 1; encoded = ""; state = 0; break;

            case 0:
                decoded[index] = value; index = 2; encoded = ""; state = 1; break;

            case 1:
                decoded[index] = value; index = 3; encoded = ""; state = 2; break;

            case 2:
                decoded[index] = value; index = 4; encoded = ""; state = 3; break;

            case 3:
                decoded[index] = value; index = 5; encoded = ""; state = 4; break;

            case 4:
                decoded[index] = value; index = 6; encoded = ""; state = 5; break;

            case 5:
                decoded[index] = value; index = 7; encoded = ""; state = 6; break;

            case 6:
                decoded[index] = value; index = 8; encoded = ""; state = 7; break;

            case 7:
                decoded[index] = value; index = 9; encoded = ""; state = 8; break;

            case 8:
                decoded[index] = value; index = 10; encoded = ""; state = 9; break;

            case 9:
                decoded[index] = value; index = 11; encoded = ""; state = 10; break;

            case 10:
                decoded[index] = value; index = 12; encoded = ""; state = 11; break;

            case 11:
                decoded[index] = value; index = 13; encoded = ""; state = 12; break;

            case 12:
                decoded[index] = value; index = 14; encoded = ""; state = 13; break;

            case 13:
                decoded[index] = value; index = 15; encoded = ""; state = 14; break;

            case 14:
                decoded[index] = value; index = 16; encoded = ""; state = 15; break;

            case 15:
                decoded[index] = value; index = 17; encoded = ""; state = 16; break;

            case 16:
                decoded[index] = value; index = 18; encoded = ""; state = 17; break;

            case 17:
                decoded[index] = value;
                break decode;
            }
        }
        // Assigned once after the loop, so the final field is set exactly once.
        strings = decoded;

        // The logger is set last, after the table.
        log = Log.getDefaultLogger();
    }
}
