/*
 * Runs one scripted device command per call. doExecute reads the command name, argument and
 * result-variable name from the row's parameters, matches the name against fixed entries of the
 * decoded string table, and builds the matching request with MessageBuilder. It sends the request
 * through exchange, which writes it, waits for one packet and returns it, returns null or throws
 * ProtocolError. Replies are turned into text (a status text plus payload text, a one-byte number,
 * payload text or a state label) and stored in the script variable, with each outcome logged
 * through ScriptEvents. The static initialiser fills strings and log, which every path reads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.pat;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.logging.Logger;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ServiceContext;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.LongHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.MessageBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.ProtocolError;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.Payload;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.StatusCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;

public class PatScriptMethod extends ScriptMethodBase {

    /**
     * Assigned only at the very end of the static initialiser, in the same step that publishes
     * strings.
     */
    private static Logger log;
    /**
     * Forty-nine decoded entries addressed by fixed positions: some are compared with the command
     * name, others prefix log and failure messages.
     */
    private static final String[] strings;
    /**
     * Replaced at the start of every doExecute call, so two calls running at once on one instance
     * would share and overwrite it.
     */
    private ServiceContext serviceContext;

    /**
     * Returns true only when the command was sent and any result was stored. An unknown command,
     * an unparsable argument, a refused setVariable, or any exception thrown inside (caught below)
     * gives false instead of propagating.
     */
    @Override
    public boolean doExecute(final ScriptContext actor, final DataScriptRow row, final DeviceConnection2 con) {

        boolean ret = true;
        String result;

        try {
            // Command, argument and result-variable name are all read from this one context built
            // from the row's parameters.
            serviceContext = new ServiceContext(row.aScriptRowParameters);
            ScriptEvents.logStart(log, this, serviceContext, actor);
            String methodName = serviceContext.getCommand();
            String rawArg = serviceContext.getArgument();
            if (methodName.equals(strings[39])) {
                // The reply is discarded; the call only fails if exchange throws. With passAck
                // true, a mismatching reply still passes when the request header code is 85.
                exchange(actor, MessageBuilder.createClientRequest(actor), con, 1000, true);
                log.logDebug(strings[16], actor);
                ScriptEvents.logSuccess(log, this, actor);
            } else if (methodName.equals(strings[8])) {
                exchange(actor, MessageBuilder.createContextRequest(actor), con, 1000, true);
                log.logDebug(strings[45], actor);
                ScriptEvents.logSuccess(log, this, actor);
            } else if (methodName.equals(strings[24])) {
                exchange(actor, MessageBuilder.createSetupRequest(), con, 1000, true);
                log.logDebug(strings[43], actor);
                ScriptEvents.logSuccess(log, this, actor);
            } else if (methodName.equals(strings[42])) {
                LongHolder index = new LongHolder(this, 0L);
                // The argument must parse as a long into the holder, or the row fails before
                // anything is sent.
                if (!readLongInto(actor, rawArg, index)) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_ROW_INDEX_ERROR, this, "", actor);
                    ret = false;
                } else {
                    // The index is sent one higher than given, so an argument of 0 requests row 1;
                    // the long is truncated to int first.
                    Packet responce = exchange(actor, MessageBuilder.createRowRequest((int) index.getValue() + 1), con, 1000, true);
                    byte[] responceData = responce.getPayload().getBytes();
                    // The first payload byte is a status code turned into text, so the payload
                    // must hold at least this byte.
                    String statusMessage = StatusCodes.getStatusText(responceData[0]);
                    // The remaining bytes form the units text; a 5-byte payload gives a 4-byte
                    // units array, and the stored value is status text, a space, then that text.
                    byte[] units = new byte[responceData.length - 1];
                    System.arraycopy(responceData, 1, units, 0, responceData.length - 1);
                    String resultUnits = new Payload(units).getText();
                    result = statusMessage + " " + resultUnits;
                    log.logDebug(strings[7] + result, actor);
                    result += "";
                    // setVariable reports whether the value was stored; false becomes the row's
                    // result and a failure event.
                    ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                    if (!ret) {
                        ScriptEvents.logFailure(log, IdConstants.PAT_ROW_RESULT_ERROR, this, strings[18] + result, actor);
                    } else {
                        ScriptEvents.logSuccess(log, this, actor);
                    }
                }
            } else if (methodName.equals(strings[31])) {
                Packet p = exchange(actor, MessageBuilder.createRowCountRequest(), con, 1000, true);
                // Only the first payload byte is converted to a number; any further bytes are
                // ignored.
                result = "" + ByteUtils.toNumber(p.getPayload().getBytes(), 0, 1, false);
                result += "";
                log.logDebug(strings[40] + result, actor);
                ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                if (!ret) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_ROW_COUNT_ERROR, this, strings[18] + result, actor);
                } else {
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[21])) {
                Packet p = exchange(actor, MessageBuilder.createStatusRequest(), con, 1000, true);
                // Same one-byte decoding as the row count, stored under the result name.
                result = "" + ByteUtils.toNumber(p.getPayload().getBytes(), 0, 1, false);
                result += "";
                log.logDebug(strings[25] + result, actor);
                ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                if (!ret) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_STATUS_ERROR, this, strings[18] + result, actor);
                } else {
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[11])) {
                // Waits 65 instead of the usual 1000 for the reply; the failure message here does
                // not include the result.
                Packet p = exchange(actor, MessageBuilder.createStatusSummaryRequest(), con, 65, true);
                result = "" + ByteUtils.toNumber(p.getPayload().getBytes(), 0, 1, false);
                log.logDebug(strings[36] + result, actor);
                ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                if (!ret) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_STATUS_SUMMARY_ERROR, this, strings[47], actor);
                } else {
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[13])) {
                LongHolder index = new LongHolder(this, 0L);
                // Parse failures log the raw argument so the bad script value is visible.
                if (!readLongInto(actor, rawArg, index)) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_ROWS_COUNT_ERROR, this, strings[38] + rawArg, actor);
                    ret = false;
                } else {
                    int count = (int) index.getValue();
                    // Counts above 100 are capped, so an argument of 250 requests 100 rows;
                    // negative values pass through unchanged.
                    if (count > 100) {
                        count = 100;
                    }
                    exchange(actor, MessageBuilder.createRowsRequest(count), con, 1000, true);
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[12])) {
                Packet p = exchange(actor, MessageBuilder.createInfoRequest(), con, 1000, true);
                // The whole payload is read as text, unlike the numeric commands above.
                result = p.getPayload().getText() + "";
                log.logDebug(strings[46] + result, actor);
                ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                if (!ret) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_INFO_ERROR, this, strings[18] + result, actor);
                } else {
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[17])) {
                Packet p = exchange(actor, MessageBuilder.createDetailRequest(), con, 1000, true);
                result = p.getPayload().getText() + "";
                log.logDebug(strings[20] + result, actor);
                ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                if (!ret) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_DETAIL_ERROR, this, strings[18] + result, actor);
                } else {
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[41])) {
                // Starts as false so that the null-response path below returns failure without
                // touching ret again.
                ret = false;
                // No acknowledge fallback here: a mismatching response yields null
                Packet responcePacket = exchange(actor, MessageBuilder.createStateRequest(), con, 1000, false);
                byte nodeType;
                if (responcePacket == null) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_STATE_ERROR, this, strings[22], actor);
                } else {
                    // The first payload byte selects the label: 1, -12, -11, -10 and -9 each map
                    // to a table entry; any other byte leaves an empty string, which is still
                    // stored.
                    nodeType = responcePacket.getPayload().getByte(0);
                    result = "";
                    if (nodeType == 1) {
                        result = strings[48];
                    } else if (nodeType == -12) {
                        result = strings[35];
                    } else if (nodeType == -11) {
                        result = strings[10];
                    } else if (nodeType == -10) {
                        result = strings[15];
                    } else if (nodeType == -9) {
                        result = strings[44];
                    }
                    result += "";
                    // Logged without tags, unlike most other debug lines here.
                    log.logDebug(strings[34] + result);
                    log.logDebug(getName() + strings[29], actor);
                    ret = actor.setVariable(serviceContext.getResultName(), (Object) result);
                    if (!ret) {
                        ScriptEvents.logFailure(log, IdConstants.PAT_STATE_ERROR, this, strings[19] + result, actor);
                    } else {
                        ScriptEvents.logSuccess(log, this, actor);
                    }
                }
            } else if (methodName.equals(strings[28])) {
                LongHolder index = new LongHolder(this, 0L);
                // Same argument handling as the rows command, but with its own error code and
                // message prefix.
                if (!readLongInto(actor, rawArg, index)) {
                    ScriptEvents.logFailure(log, IdConstants.PAT_FIRST_ROWS_COUNT_ERROR, this, strings[14] + rawArg, actor);
                    ret = false;
                } else {
                    int count = (int) index.getValue();
                    // Same cap of 100 rows as the rows command.
                    if (count > 100) {
                        count = 100;
                    }
                    exchange(actor, MessageBuilder.createFirstRowsRequest(count), con, 1000, true);
                    ScriptEvents.logSuccess(log, this, actor);
                }
            } else if (methodName.equals(strings[26])) {
                Packet responcePacket = exchange(actor, MessageBuilder.createNameRequest(), con, 1000, true);
                if (responcePacket != null) {
                    // Header code -32 is treated as a marker result instead of carrying a name in
                    // the payload.
                    if (responcePacket.getHeader().getCode() == (byte) -32) {
                        result = strings[27];
                    } else {
                        result = responcePacket.getPayload().getText() + "";
                        log.logDebug(strings[33] + result);
                    }
                    // The -32 marker result is accepted without being stored
                    if (!result.equalsIgnoreCase(strings[27])
                            && !actor.setVariable(serviceContext.getResultName(), (Object) result)) {
                        ScriptEvents.logFailure(log, IdConstants.PAT_NAME_ERROR, this, strings[18] + result, actor);
                        ret = false;
                    } else {
                        ScriptEvents.logSuccess(log, this, actor);
                    }
                } else if (responcePacket.getHeader().getCode() == (byte) -32) {
                    log.logDebug(strings[37], actor);
                    ScriptEvents.logSuccess(log, this, actor);
                } else {
                    ScriptEvents.logFailure(log, IdConstants.PAT_COMMAND_ERROR, this, strings[30], actor);
                    ret = false;
                }
            } else if (methodName.equals(strings[23])) {
                // The longest wait in the class, 120000, applies only to this command; the reply
                // is discarded.
                exchange(actor, MessageBuilder.createWaitRequest(), con, 120000, true);
                ScriptEvents.logSuccess(log, this, actor);
            } else {
                // Any command name matching none of the table entries fails with the name appended
                // to the message.
                ScriptEvents.logFailure(log, IdConstants.PAT_COMMAND_ERROR, this, strings[9] + methodName, actor);
                ret = false;
            }
        } catch (Exception e) {
            // Every exception, including the ProtocolError raised by exchange, ends here; its
            // message is placed between two table entries.
            ScriptEvents.logFailure(log, IdConstants.PAT_EXCEPTION_ERROR, this, strings[32] + e.getMessage() + strings[6], actor);
            if (Log.debugMode) {
                // In debug mode each caught exception increments PatFlags.flag.
                PatFlags.flag++;
            }
            ret = false;
        }

        return ret;
    }

    /**
     * Performs one request and reply round trip. A reply matching the request is returned. A
     * mismatch returns null when passAck is false, is returned when the request header code is 85,
     * and otherwise raises ProtocolError. Every failure, including that one, reaches callers
     * wrapped by the catch below.
     */
    private Packet exchange(final TagProvider tags, final Packet request, final DeviceConnection2 con, final int timeout, final boolean passAck)
            throws ProtocolError {
        try {
            // The result of isOpen is not checked; a closed connection only shows up through the
            // write or receive failing.
            con.isOpen();

            con.writeBytes(request.toBytes());

            // Blocks for a single packet, up to timeout, passing the tag provider through for
            // logging.
            Packet response = Packet.receive(con, timeout, tags);

            // MessageBuilder decides whether this response belongs to the request.
            boolean isAck = MessageBuilder.isExpectedResponse(request, response);

            if (isAck) {
                return response;
            }
            // Callers passing false must handle a null return, as the state command does.
            if (!passAck) {
                return null;
            }
            // A request with header code 85 tolerates any reply; for every other code the request
            // and reply are logged and the exchange fails.
            if (request.getHeader().getCode() != 85) {
                log.logVerbose(IdConstants.PAT_UNEXPECTED_RESPONSE, strings[1] + request.toString() + strings[3] + response.toString(), tags);
                throw new ProtocolError(strings[0]);
            }
            log.logDebug(strings[4], tags);

            return response;
        } catch (Exception ex) {
            // The ProtocolError thrown above is also caught here, so the caller always receives
            // this outer wrapper with the inner error in its message.
            log.logVerbose(IdConstants.PAT_EXCHANGE_ERROR, strings[2] + ex.getMessage(), tags);
            throw new ProtocolError(strings[5] + ex);
        }
    }

    // Decodes the string table, then sets up the logger
    static {
        // One slot per decoding pass; all 49 are filled before the array is published.
        String[] ss = new String[49];
        String s = "";
        // Starting at -1 sends the first pass to the default branch, which fills slot 0; states 0
        // to 47 then fill slots 1 to 48 in order.
        int i = -1;
        outer:
        do {
            char[] cs = s.toCharArray();
            int j = 0;
            int k = cs.length;
            // Each character is XORed with one of five key characters chosen by its position
            // modulo 5, so position 7 uses the third key, 'T'.
            do {
                char c = cs[j];
                char c1;
                switch (j % 5) {
                case 0:
                    c1 = 'M';
                    break;
                case 1:
                    c1 = 'p';
                    break;
                case 2:
                    c1 = 'T';
                    break;
                case 3:
                    c1 = '\021';
                    break;
                default:
                    c1 = 'u';
                }
                cs[j] = (char) (c ^ c1);
                j++;
            } while (j < k);
            s = new String(cs);
            // Interning makes equal decoded strings share one instance; doExecute still compares
            // with equals.
            s = s.intern();
            // The state value chooses which slot receives the string just decoded and then
            // advances to the next state.
            switch (i) {
            case 0:
                ss[1] = s;
                s = "";
                i = 1;
                break;
            case 1:
                ss[2] = s;
                s = "";
                i = 2;
                break;
            case 2:
                ss[3] = s;
                s = "";
                i = 3;
                break;
            case 3:
                ss[4] = s;
                s = "";
                i = 4;
                break;
            case 4:
                ss[5] = s;
                s = "";
                i = 5;
                break;
            case 5:
                ss[6] = s;
                s = "";
                i = 6;
                break;
            case 6:
                ss[7] = s;
                s = "";
                i = 7;
                break;
            case 7:
                ss[8] = s;
                s = "";
                i = 8;
                break;
            case 8:
                ss[9] = s;
                s = "";
                i = 9;
                break;
            case 9:
                ss[10] = s;
                s = "";
                i = 10;
                break;
            case 10:
                ss[11] = s;
                s = "";
                i = 11;
                break;
            case 11:
                ss[12] = s;
                s = "";
                i = 12;
                break;
            case 12:
                ss[13] = s;
                s = "";
                i = 13;
                break;
            case 13:
                ss[14] = s;
                s = "";
                i = 14;
                break;
            case 14:
                ss[15] = s;
                s = "";
                i = 15;
                break;
            case 15:
                ss[16] = s;
                s = "";
                i = 16;
                break;
            case 16:
                ss[17] = s;
                s = "";
                i = 17;
                break;
            case 17:
                ss[18] = s;
                s = "";
                i = 18;
                break;
            case 18:
                ss[19] = s;
                s = "";
                i = 19;
                break;
            case 19:
                ss[20] = s;
                s = "";
                i = 20;
                break;
            case 20:
                ss[21] = s;
                s = "";
                i = 21;
                break;
            case 21:
                ss[22] = s;
                s = "";
                i = 22;
                break;
            case 22:
                ss[23] = s;
                s = "";
                i = 23;
                break;
            case 23:
                ss[24] = s;
                s = "";
                i = 24;
                break;
            case 24:
                ss[25] = s;
                s = "";
                i = 25;
                break;
            case 25:
                ss[26] = s;
                s = "";
                i = 26;
                break;
            case 26:
                ss[27] = s;
                s = "";
                i = 27;
                break;
            case 27:
                ss[28] = s;
                s = "";
                i = 28;
                break;
            case 28:
                ss[29] = s;
                s = "";
                i = 29;
                break;
            case 29:
                ss[30] = s;
                s = "";
                i = 30;
                break;
            case 30:
                ss[31] = s;
                s = "";
                i = 31;
                break;
            case 31:
                ss[32] = s;
                s = "";
                i = 32;
                break;
            case 32:
                ss[33] = s;
                s = "";
                i = 33;
                break;
            case 33:
                ss[34] = s;
                s = "";
                i = 34;
                break;
            case 34:
                ss[35] = s;
                s = "";
                i = 35;
                break;
            case 35:
                ss[36] = s;
                s = "";
                i = 36;
                break;
            case 36:
                ss[37] = s;
                s = "";
                i = 37;
                break;
            case 37:
                ss[38] = s;
                s = "";
                i = 38;
                break;
            case 38:
                ss[39] = s;
                s = "";
                i = 39;
                break;
            case 39:
                ss[40] = s;
                s = "";
                i = 40;
                break;
            case 40:
                ss[41] = s;
                s = "";
                i = 41;
                break;
            case 41:
                ss[42] = s;
                s = "";
                i = 42;
                break;
            case 42:
                ss[43] = s;
                s = "";
                i = 43;
                break;
            case 43:
                ss[44] = s;
                s = "";
                i = 44;
                break;
            case 44:
                ss[45] = s;
                s = "";
                i = 45;
                break;
            case 45:
                ss[46] = s;
                s = "";
                i = 46;
                break;
            case 46:
                ss[47] = s;
                s = "";
                i = 47;
                break;
            case 47:
                ss[48] = s;
                // The table and the logger are published together only after the last slot is
                // filled, and break outer then ends the otherwise endless loop.
                strings = ss;
                log = Log.getDefaultLogger();
                break outer;
            default:
                // Reached only on the first pass, while i is still -1.
                ss[0] = s;
                s = "";
                i = 0;
          }
     } while (true);
    }
}
