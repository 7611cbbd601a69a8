/*
 * Runs one script row against a connected device and stores what it reads in a script variable.
 * The row's parameters are parsed into a client request, and its command picks a branch: device
 * info, a sequence, three kinds of value, a raw data read, a binary read, or a request whose reply
 * is ignored. Text results go through submitResult into setVariable, and byte results go through
 * validateBytes into sendBytes. Every branch reports through ScriptEvents: method called first,
 * then done, failed or exception. The static block builds the text table and the logger that all
 * command checks and messages depend on.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.ic;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ClientRequest2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.identity.ByteDecoder;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * I/O method that reads data from the device and stores it in script variables.
 */
public class ScriptIoMethod extends com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptIoMethod {

    /**
     * Timeout value for internal fetching.
     */
    private final int timeout = 2000;

    /**
     * An instance of {@link ByteDecoder}.
     */
    private ByteDecoder signer = null;

    /** The {@link Logger2} instance */
    private static Logger2 log;

    /**
     * Returns true only when the chosen branch fetched and stored its data, or, for the
     * request-only command, when sending raised nothing. Every false return is preceded by a
     * failed or exception event, and every true one by a done event. Exceptions not caught inside
     * a branch land in the outer catch as unexpected exceptions. These include errors from parsing
     * the row, from fetchAndSubmit, and from the data and binary reads.
     */
    @Override
    public boolean doExecute(final ScriptContext context, final DataScriptRow row, final DeviceConnection2 connection) {
        boolean ret;

        // A new decoder is built on every call, so nothing it holds carries over from one row to
        // the next; only the device-info branch uses it.
        signer = new ByteDecoder();

        try {
            // clientRequest is an inherited field, not a local; submitResult reads its target
            // variable later, so it must be assigned here before any branch stores a result.
            clientRequest = new ClientRequest2(row.aScriptRowParameters);

            // "Fire" event about method being called
            ScriptEvents.fireMethodCalled(log, this, clientRequest, context);
            // A null command makes the first equals call throw, and the outer catch then reports
            // it as an unexpected exception.
            String command = clientRequest.getCommand();
            // Two different command texts share this device-info branch.
            if (command.equals(strings[18]) || command.equals(strings[53])) {
                String deviceInfoName = clientRequest.getParam(strings[34]);
                // Calling equals on the table entry keeps a missing parameter from throwing; a
                // null name does not match and falls through to the fetch and decode path below.
                if (strings[22].equals(deviceInfoName)) {
                    // fetchAndSubmit fires its own done or failed event, so this branch only takes
                    // over its return value.
                    ret = fetchAndSubmit(context, connection);
                } else {
                    // Fetch the requested data from the device
                    String deviceInfoData;
                    try {

                        // The request uses the shared timeout field; the same field is passed to
                        // every request this class builds.
                        FetchRequest request = new FetchRequest(strings[33], 2, 21, timeout);
                        // The final false argument differs from the binary and request-only
                        // branches, which pass true.
                        byte[] response = request.read(connection, context, false);
                        // A null reply is a separate failure from a thrown exception: it fires the
                        // no-data id and returns at once without storing anything.
                        if (null == response) {
                            ScriptEvents.fireMethodFailed(log, IdConstants.DEVICE_INFO_NO_DATA, this,
                                    strings[6], context);
                            return false;
                        }
                        // The decoder chooses what to extract from the raw reply by the requested
                        // name, so one reply can yield different values for different names.
                        deviceInfoData = signer.decodeValue(deviceInfoName, response);

                    } catch (Exception sbe) {
                        // An exception from building, reading or decoding is reported with the
                        // fetch-failed id and its message inside the text. It never reaches the
                        // outer catch, and no exception object is attached here.
                        ScriptEvents.fireMethodFailed(log, IdConstants.DEVICE_INFO_FETCH_FAILED, this,
                                strings[46]
                                        + sbe.getMessage() + strings[14], context);
                        return false;
                    }
                    // description only feeds the debug line below. Four names get a label; any
                    // other name leaves it empty, and what is stored is the same either way.
                    String description = "";
                    if (strings[43].equals(deviceInfoName)) {
                        description = strings[28];
                    } else if (strings[17].equals(deviceInfoName)) {
                        description = strings[31];
                    } else if (strings[51].equals(deviceInfoName)) {
                        description = strings[45];
                    } else if (strings[39].equals(deviceInfoName)) {
                        description = strings[7];
                    }
                    // String concatenation turns a null decode result into the text null, so
                    // submitResult always receives a non-null string.
                    deviceInfoData = "" + deviceInfoData + "";
                    // The debug line carries both the text about to be stored and its description
                    // label.
                    log.logDebug(strings[54] + deviceInfoData
                            + strings[41] + description, context);
                    // Submit data
                    ret = submitResult(context, deviceInfoData);
                    // submitResult has already logged the storage error on false; this step adds
                    // the failure event with the store-failed id.
                    if (ret) {
                        // "Fire" event about method being done
                        ScriptEvents.fireMethodDone(log, this, context);
                    } else {
                        // "Fire" event about method failing
                        ScriptEvents.fireMethodFailed(log, IdConstants.DEVICE_INFO_STORE_FAILED, this, strings[0]
                                + deviceInfoData, context);
                    }
                }
            } else if (command.equals(strings[23])) {
                // The value, extended value and alternative value branches follow one pattern.
                // Each reads through a new PageFetcher, fails with the no-data id on null and with
                // the fetch-failed id on an exception, then logs, stores through submitResult, and
                // fires done or store-failed.
                String value;
                try {
                    // The request name and the numbers 2 and 6 are the same ones fetchAndSubmit
                    // uses for its sequence read; only the reader method differs.
                    String fetched = new PageFetcher(context, connection).readValue(
                            new FetchRequest(strings[1], 2, 6, timeout));
                    if (null == fetched) {
                        ScriptEvents.fireMethodFailed(log, IdConstants.VALUE_NO_DATA, this, strings[10], context);
                        return false;
                    }
                    // After the null check above, the concatenation leaves fetched unchanged.
                    value = "" + fetched + "";
                } catch (Exception sbe) {
                    ScriptEvents.fireMethodFailed(log, IdConstants.VALUE_FETCH_FAILED, this,
                            strings[20] + sbe.getMessage() + strings[14], context);
                    return false;
                }
                // The value is logged before storing, so it appears in the log even when storing
                // fails.
                log.logDebug(strings[35] + value, context);
                // Submit data
                ret = submitResult(context, value);
                if (ret) {
                    // "Fire" event about method being done
                    ScriptEvents.fireMethodDone(log, this, context);
                } else {
                    // "Fire" event about method failing
                    ScriptEvents.fireMethodFailed(log, IdConstants.VALUE_STORE_FAILED, this, strings[0] + value,
                            context);
                }
            } else if (command.equals(strings[29])) {
                String value;
                try {
                    // readExtendedValue is another reader on the same PageFetcher type; the
                    // request differs from the plain value branch only in its name.
                    String fetched = new PageFetcher(context, connection).readExtendedValue(
                            new FetchRequest(strings[44], 2, 6, timeout));
                    if (null == fetched) {
                        ScriptEvents.fireMethodFailed(log, IdConstants.EXTENDED_VALUE_NO_DATA, this, strings[21],
                                context);
                        return false;
                    }
                    value = "" + fetched + "";
                } catch (Exception sbe) {
                    // Unlike its two sibling branches, this one reports a fetch exception through
                    // fireMethodException, which also passes the exception object itself.
                    ScriptEvents.fireMethodException(log, IdConstants.EXTENDED_VALUE_FETCH_FAILED, this,
                            strings[15] + sbe.getMessage() + strings[14], sbe, context);
                    return false;
                }
                log.logDebug(strings[37] + value, context);
                // Submit data
                ret = submitResult(context, value);
                if (ret) {
                    // "Fire" event about method being done
                    ScriptEvents.fireMethodDone(log, this, context);
                } else {
                    // "Fire" event about method failing
                    ScriptEvents.fireMethodFailed(log, IdConstants.EXTENDED_VALUE_STORE_FAILED, this,
                            strings[0] + value, context);
                }
            } else if (command.equals(strings[25])) {
                String value;
                try {
                    // Same flow as the value branch, using readAlternativeValue and a request of
                    // its own name; its fetch failures carry only the message text.
                    String fetched = new PageFetcher(context, connection).readAlternativeValue(
                            new FetchRequest(strings[9], 2, 6, timeout));
                    if (null == fetched) {
                        ScriptEvents.fireMethodFailed(log, IdConstants.ALTERNATIVE_VALUE_NO_DATA, this,
                                strings[48], context);
                        return false;
                    }
                    value = "" + fetched + "";
                } catch (Exception sbe) {
                    ScriptEvents.fireMethodFailed(log, IdConstants.ALTERNATIVE_VALUE_FETCH_FAILED, this,
                            strings[52] + sbe.getMessage() + strings[14], context);
                    return false;
                }
                log.logDebug(strings[30] + value, context);
                // Submit data
                ret = submitResult(context, value);
                if (ret) {
                    // "Fire" event about method being done
                    ScriptEvents.fireMethodDone(log, this, context);
                } else {
                    // "Fire" event about method failing
                    ScriptEvents.fireMethodFailed(log, IdConstants.ALTERNATIVE_VALUE_STORE_FAILED, this,
                            strings[0] + value, context);
                }
            } else if (command.equals(strings[8])) {
                // The target variable and both arguments come from the row. They are logged before
                // the presence check, so a missing one shows as null in the debug text.
                String target = clientRequest.getTargetVariable();
                String first = clientRequest.getFirstArgument();
                String second = clientRequest.getSecondArgument();
                log.logDebug(strings[47] + first + strings[42] + second, context);
                // All three must be present; otherwise no device read happens and the method fails
                // with the missing-parameters id.
                if (target != null && first != null && second != null) {
                    // This branch has no try block of its own, so an exception from the read or
                    // from the hex dump below reaches the outer catch as an unexpected exception.
                    byte[] data = new DataRequest(strings[16], first, second, 7, timeout).read(connection, context,
                            false);
                    // The hex dump covers the whole reply, from index 0 to its length.
                    log.logDebug(strings[13] + first + strings[49] + second + strings[19]
                            + ByteUtils.bytesToHex(data, 0, data.length), context);
                    // Bytes go to the script through validateBytes and sendBytes rather than
                    // submitResult, so they are never turned into text.
                    ret = validateBytes(context, data, target);
                    if (ret) {
                        // "Fire" event about method being done
                        ScriptEvents.fireMethodDone(log, this, context);
                    } else {
                        // "Fire" event about method failing
                        ScriptEvents.fireMethodFailed(log, IdConstants.DATA_STORE_FAILED, this, strings[0] + data,
                                context);
                    }
                } else {
                    ScriptEvents.fireMethodFailed(log, IdConstants.DATA_MISSING_PARAMETERS, this, strings[36],
                            context);
                    // No event other than the missing-parameters failure is fired on this path.
                    ret = false;
                }
            } else if (command.equals(strings[24])) {
                // The binary branch needs only a target, and it checks that before reading, so a
                // row without one causes no device transfer.
                String target = clientRequest.getTargetVariable();
                if (target == null) {
                    ScriptEvents.fireMethodFailed(log, IdConstants.BINARY_MISSING_TARGET, this, strings[32],
                            context);
                    return false;
                }
                // This DataRequest constructor takes the timeout and the number 4, and the read
                // passes true as its final flag, unlike the data branch.
                byte[] data = new DataRequest(strings[40], timeout, 4).read(connection, context, true);
                log.logDebug(strings[50] + data.length + strings[12] + data.length, context);
                // Storage and its failure handling are the same as in the data branch, but with
                // the binary store-failed id.
                ret = validateBytes(context, data, target);
                if (ret) {
                    // "Fire" event about method being done
                    ScriptEvents.fireMethodDone(log, this, context);
                } else {
                    // "Fire" event about method failing
                    ScriptEvents.fireMethodFailed(log, IdConstants.BINARY_STORE_FAILED, this, strings[0] + data,
                            context);
                }
            } else if (command.equals(strings[38])) {
                try {
                    // The reply is discarded. Success here only means that building and reading a
                    // request with an empty name and the flag true raised no exception.
                    new FetchRequest("", timeout, true).read(connection, context, true);
                } catch (Exception sbe) {
                    ScriptEvents.fireMethodException(log, IdConstants.REQUEST_FAILED, this,
                            strings[11] + sbe.getMessage() + strings[14], sbe, context);
                    return false;
                }
                // "Fire" event about method being done
                ScriptEvents.fireMethodDone(log, this, context);
                // Nothing is stored, so the target variable, if any, is left untouched.
                ret = true;
            } else {
                // Any command not matched above fails, and its own text is appended to the
                // message.
                ScriptEvents.fireMethodFailed(log, IdConstants.UNKNOWN_COMMAND, this, strings[26] + command,
                        context);
                ret = false;
            }
        } catch (Exception e) {
            // "Fire" event about unexpected exception
            ScriptEvents.fireMethodException(log, IdConstants.UNEXPECTED_EXCEPTION, this, strings[27]
                    + e.getMessage() + strings[14], e, context);
            // Parse errors, reader errors not caught inside a branch, and errors from
            // fetchAndSubmit all end here with the unexpected-exception id and the exception
            // attached.
            ret = false;
        }
        // ret is set on every path that does not return early, so it is always assigned here.
        return ret;
    }

    /**
     * Store fetched data in the script variable named by the request.
     * 
     * @param context
     *            The {@link ScriptContext} to store into.
     * @param toStore
     *            The data to store.
     * @return <code>true</code> on success.
     */
    private boolean submitResult(final ScriptContext context, final String toStore) {
        // Store data
        boolean saved = context.setVariable(clientRequest.getTargetVariable(),
                toStore);
        // setVariable's boolean is the only success signal. On false the value is logged here, and
        // the caller fires the failure event, so this method fires none itself.
        if (!saved) {
            log.logError(strings[55]
                    + toStore + strings[14], context);
        }
        return saved;
    }

    /** Stores received bytes in the given script variable; empty or missing data fails. */
    private boolean validateBytes(final ScriptContext context, final byte[] data, final String toSubmitTo) {
        // Null and zero-length arrays are rejected with the same logged message and return false
        // without calling sendBytes. For example, a 0-byte reply makes the data or binary command
        // fail with its store-failed id.
        boolean ret = false;

        if (null == data) {
            log.logError(strings[3], context);
        } else if (data.length < 1) {
            log.logError(strings[3], context);
        } else {
            // sendBytes receives the whole array under the given variable name, with its length
            // passed explicitly; its boolean decides the result.
            ret = context.sendBytes(toSubmitTo, data, data.length);

            if (!ret) {
                log.logError(strings[5], context);
                ret = false;
            } else {
                // Success is logged with the name returned by getName.
                log.logDebug(getName() + strings[4],
                        context);
                ret = true;
            }
        }
        // true only when the data was non-empty and sendBytes accepted it.
        return ret;
    }

    /** Reads the sequence from the device and stores it in the target variable. */
    private boolean fetchAndSubmit(final ScriptContext context, final DeviceConnection2 connection) throws Exception {
        // This method is declared to throw and runs inside doExecute's outer try but outside any
        // inner one. A failing sequence read is therefore reported as an unexpected exception, not
        // a fetch failure, and there is no separate no-data check.
        boolean ret;
        PageFetcher fetcher = new PageFetcher(context, connection);
        // The request name and the numbers 2 and 6 match the value branch's request; the
        // difference lies in calling readSequence.
        FetchRequest request = new FetchRequest(strings[1],
                2,
                6,
                timeout);
        // A null from readSequence becomes the text null through concatenation and is stored as
        // that text.
        String fetchID = "" + fetcher.readSequence(request) + "";
        // The fetched text is logged before storing, so it is visible even if storing fails.
        log.logDebug(strings[2] + fetchID, context);
        // Submit data
        ret = submitResult(context, fetchID);
        // Unlike doExecute's inline branches, the done and failed events for the sequence path are
        // fired here, with the sequence store-failed id.
        if (ret) {
            // "Fire" event about method being done
            ScriptEvents.fireMethodDone(log, this, context);
        } else {
            // "Fire" event about method failing
            ScriptEvents.fireMethodFailed(log, IdConstants.SEQUENCE_STORE_FAILED, this, strings[0]
                    + fetchID, context);
        }
        return ret;
    }

    /**
     * This table of 56 texts supplies the command names, parameter names and log message parts. It
     * is filled once by the static block and read at indices 0 to 55.
     */
    private static final String[] strings;

    static {
        // 0x38 is 56 slots, one more than the highest index read, 55.
        String[] out = new String[0x38];
        String s = "";
        int lIndex = 0;
        // s is the text to decode next, lIndex the slot it goes into, and iconst the state that
        // picks the next slot. Starting iconst at -1 sends the first pass to the default case.
        int iconst = -1;
        // The labelled loop handles one entry per pass and leaves only through break decode in the
        // last case.
        decode:
        while (true) {
            char[] arr = s.toCharArray();
            // Each character is XORed with a key that repeats every five characters
            int k = 0;
            do {
                int i2;
                // k % 5 picks one of five key values, so character 7 uses the same key as
                // character 2.
                switch (k % 5) {
                    case 0:
                        i2 = 12;
                        break;
                    case 1:
                        i2 = 58;
                        break;
                    case 2:
                        i2 = 74;
                        break;
                    case 3:
                        i2 = 118;
                        break;
                    default:
                        i2 = 62;
                        break;
                }
                arr[k] = (char) (arr[k] ^ i2);
                k++;
            } while (k < arr.length);
            // intern returns the canonical instance, so equal texts share one object; the equals
            // comparisons in doExecute do not depend on this.
            s = new String(arr).intern();
            // Each case stores s in the current slot, then raises lIndex by one and moves iconst
            // to the next state. The default case fills slot 0, case 0 fills slot 1, and case n
            // fills slot n plus 1, up to case 54 filling slot 55.
            switch (iconst) {
                default:
                    out[lIndex] = s;
                    lIndex = 1;
                    s = "";
                    iconst = 0;
                    break;
                case 0:
                    out[lIndex] = s;
                    lIndex = 2;
                    s = "";
                    iconst = 1;
                    break;
                case 1:
                    out[lIndex] = s;
                    lIndex = 3;
                    s = "";
                    iconst = 2;
                    break;
                case 2:
                    out[lIndex] = s;
                    lIndex = 4;
                    s = "";
                    iconst = 3;
                    break;
                case 3:
                    out[lIndex] = s;
                    lIndex = 5;
                    s = "";
                    iconst = 4;
                    break;
                case 4:
                    out[lIndex] = s;
                    lIndex = 6;
                    s = "";
                    iconst = 5;
                    break;
                case 5:
                    out[lIndex] = s;
                    lIndex = 7;
                    s = "";
                    iconst = 6;
                    break;
                case 6:
                    out[lIndex] = s;
                    lIndex = 8;
                    s = "";
                    iconst = 7;
                    break;
                case 7:
                    out[lIndex] = s;
                    lIndex = 9;
                    s = "";
                    iconst = 8;
                    break;
                case 8:
                    out[lIndex] = s;
                    lIndex = 0xA;
                    s = "";
                    iconst = 9;
                    break;
                case 9:
                    out[lIndex] = s;
                    lIndex = 0xB;
                    s = "";
                    iconst = 0xA;
                    break;
                case 10:
                    out[lIndex] = s;
                    lIndex = 0xC;
                    s = "";
                    iconst = 0xB;
                    break;
                case 11:
                    out[lIndex] = s;
                    lIndex = 0xD;
                    s = "";
                    iconst = 0xC;
                    break;
                case 12:
                    out[lIndex] = s;
                    lIndex = 0xE;
                    s = "";
                    iconst = 0xD;
                    break;
                case 13:
                    out[lIndex] = s;
                    lIndex = 0xF;
                    s = "";
                    iconst = 0xE;
                    break;
                case 14:
                    out[lIndex] = s;
                    lIndex = 0x10;
                    s = "";
                    iconst = 0xF;
                    break;
                case 15:
                    out[lIndex] = s;
                    lIndex = 0x11;
                    s = "";
                    iconst = 0x10;
                    break;
                case 16:
                    out[lIndex] = s;
                    lIndex = 0x12;
                    s = "";
                    iconst = 0x11;
                    break;
                case 17:
                    out[lIndex] = s;
                    lIndex = 0x13;
                    s = "";
                    iconst = 0x12;
                    break;
                case 18:
                    out[lIndex] = s;
                    lIndex = 0x14;
                    s = "";
                    iconst = 0x13;
                    break;
                case 19:
                    out[lIndex] = s;
                    lIndex = 0x15;
                    s = "";
                    iconst = 0x14;
                    break;
                case 20:
                    out[lIndex] = s;
                    lIndex = 0x16;
                    s = "";
                    iconst = 0x15;
                    break;
                case 21:
                    out[lIndex] = s;
                    lIndex = 0x17;
                    s = "";
                    iconst = 0x16;
                    break;
                case 22:
                    out[lIndex] = s;
                    lIndex = 0x18;
                    s = "";
                    iconst = 0x17;
                    break;
                case 23:
                    out[lIndex] = s;
                    lIndex = 0x19;
                    s = "";
                    iconst = 0x18;
                    break;
                case 24:
                    out[lIndex] = s;
                    lIndex = 0x1A;
                    s = "";
                    iconst = 0x19;
                    break;
                case 25:
                    out[lIndex] = s;
                    lIndex = 0x1B;
                    s = "";
                    iconst = 0x1A;
                    break;
                case 26:
                    out[lIndex] = s;
                    lIndex = 0x1C;
                    s = "";
                    iconst = 0x1B;
                    break;
                case 27:
                    out[lIndex] = s;
                    lIndex = 0x1D;
                    s = "";
                    iconst = 0x1C;
                    break;
                case 28:
                    out[lIndex] = s;
                    lIndex = 0x1E;
                    s = "";
                    iconst = 0x1D;
                    break;
                case 29:
                    out[lIndex] = s;
                    lIndex = 0x1F;
                    s = "";
                    iconst = 0x1E;
                    break;
                case 30:
                    out[lIndex] = s;
                    lIndex = 0x20;
                    s = "";
                    iconst = 0x1F;
                    break;
                case 31:
                    out[lIndex] = s;
                    lIndex = 0x21;
                    s = "";
                    iconst = 0x20;
                    break;
                case 32:
                    out[lIndex] = s;
                    lIndex = 0x22;
                    s = "";
                    iconst = 0x21;
                    break;
                case 33:
                    out[lIndex] = s;
                    lIndex = 0x23;
                    s = "";
                    iconst = 0x22;
                    break;
                case 34:
                    out[lIndex] = s;
                    lIndex = 0x24;
                    s = "";
                    iconst = 0x23;
                    break;
                case 35:
                    out[lIndex] = s;
                    lIndex = 0x25;
                    s = "";
                    iconst = 0x24;
                    break;
                case 36:
                    out[lIndex] = s;
                    lIndex = 0x26;
                    s = "";
                    iconst = 0x25;
                    break;
                case 37:
                    out[lIndex] = s;
                    lIndex = 0x27;
                    s = "";
                    iconst = 0x26;
                    break;
                case 38:
                    out[lIndex] = s;
                    lIndex = 0x28;
                    s = "";
                    iconst = 0x27;
                    break;
                case 39:
                    out[lIndex] = s;
                    lIndex = 0x29;
                    s = "";
                    iconst = 0x28;
                    break;
                case 40:
                    out[lIndex] = s;
                    lIndex = 0x2A;
                    s = "";
                    iconst = 0x29;
                    break;
                case 41:
                    out[lIndex] = s;
                    lIndex = 0x2B;
                    s = "";
                    iconst = 0x2A;
                    break;
                case 42:
                    out[lIndex] = s;
                    lIndex = 0x2C;
                    s = "";
                    iconst = 0x2B;
                    break;
                case 43:
                    out[lIndex] = s;
                    lIndex = 0x2D;
                    s = "";
                    iconst = 0x2C;
                    break;
                case 44:
                    out[lIndex] = s;
                    lIndex = 0x2E;
                    s = "";
                    iconst = 0x2D;
                    break;
                case 45:
                    out[lIndex] = s;
                    lIndex = 0x2F;
                    s = "";
                    iconst = 0x2E;
                    break;
                case 46:
                    out[lIndex] = s;
                    lIndex = 0x30;
                    s = "";
                    iconst = 0x2F;
                    break;
                case 47:
                    out[lIndex] = s;
                    lIndex = 0x31;
                    s = "";
                    iconst = 0x30;
                    break;
                case 48:
                    out[lIndex] = s;
                    lIndex = 0x32;
                    s = "";
                    iconst = 0x31;
                    break;
                case 49:
                    out[lIndex] = s;
                    lIndex = 0x33;
                    s = "";
                    iconst = 0x32;
                    break;
                case 50:
                    out[lIndex] = s;
                    lIndex = 0x34;
                    s = "";
                    iconst = 0x33;
                    break;
                case 51:
                    out[lIndex] = s;
                    lIndex = 0x35;
                    s = "";
                    iconst = 0x34;
                    break;
                case 52:
                    out[lIndex] = s;
                    lIndex = 0x36;
                    s = "";
                    iconst = 0x35;
                    break;
                case 53:
                    out[lIndex] = s;
                    lIndex = 0x37;
                    s = "";
                    iconst = 0x36;
                    break;
                // The last state fills slot 55 and, instead of advancing, publishes the table and
                // the logger.
                case 54:
                    out[lIndex] = s;
                    // strings and log are each assigned only here, after every slot is written.
                    // Every method that logs or compares commands depends on both.
                    strings = out;
                    log = Log.getDefaultLogger();
                    // Leaving the labelled loop ends the static initialisation.
                    break decode;
            }
        }
    }

}
