/*
 * Reads a whole Trim Area partition from the device and sends it to backup storage. doExecute
 * reads the backup name from the session using the first row parameter, and maps the second
 * parameter to a partition id (1 with TrimAreaPartition.TA, 2 with MISC_TA). It then uses
 * getProtocolIndexMap to choose an A2 or S1 call sequence that opens the TA, reads all units and
 * closes it. TaUtils formats the units into bytes for sendTrimArea; whether storage reports
 * success changes only a debug message. Exceptions and early returns make the row fail, and the
 * finally block sets the session priority from unitSize on every path that enters the try.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TaUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.data.script.params.TrimAreaRowParams;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.size.TransferSize;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.request.StoreTrimAreaBackupOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.ResponseValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.util.List;

/**
 * Reads one Trim Area partition and stores it in the backup storage.
 */
public class TrimAreaReadOperation extends BaseScriptCommand {

    /** Unit size of the request. Defines how much work this request is given. */
    private TransferSize unitSize = TransferSize.SMALL;

    /** Protocol used to talk to the device */
    private GenericProtocol protocol;

    /** The parameters of the row being run. */
    private TrimAreaRowParams rowParameters;

    /**
     * @param protocol {@link GenericProtocol} to use for reading TA.
     */
    public TrimAreaReadOperation(final GenericProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public int getParamCount(final DataScriptRowParamValue[] params) {
        // Ignores the given parameters and reports the unit-of-work count of unitSize, which is
        // fixed to SMALL.
        return this.unitSize.getUnitsOfWork();
    }

    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row,
                final GenericCommunicationChannel communicationChannel, final ProgressMonitor aProgressMonitor) {
        boolean result = false;
        // The session is set as tag provider before any logging, so every message from this run
        // carries the session's tags.
        logger.setTagProvider(session);
        ScriptLog.logResult(logger, this, this.rowParameters);

        try {
            List units = null;
            byte[] data = null;
            String backupName = null;

            // readStringValue fills this buffer; a false return means no usable name exists under
            // the first parameter, and the row fails with EC_A3_0C8.
            StringBuffer backupNameBuffer = new StringBuffer();
            // Script row parameters
            this.rowParameters = new TrimAreaRowParams(row.aScriptRowParameters);
            // Read the backup name from the session
            if (!readStringValue(session, rowParameters.getFirstParameter(), backupNameBuffer)) {
                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0C8, this, strings[4]);
                return false;
            }
            backupName = backupNameBuffer.toString();
            logger.debug(strings[2] + backupName);

            // The second row parameter names the partition to read.
            String partitionString = this.rowParameters.getSecondParameter();
            logger.debug(strings[6] + partitionString);

            if (strings[3] == partitionString) {
                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0C9, this,
                        strings[13]);
                return false;
            }

            TrimAreaPartition pt;
            int id;
            // Both comparisons are null-guarded. Any other value, including null, logs EC_A3_0CA
            // and throws ProtocolException, which the catch below turns into a false result.
            if (partitionString != null && partitionString.equals(strings[7])) {
                id = 1;
                pt = TrimAreaPartition.TA;
            } else if (partitionString != null && partitionString.equals(strings[1])) {
                id = 2;
                pt = TrimAreaPartition.MISC_TA;
            } else {
                StringBuffer errorMessage = new StringBuffer();
                errorMessage.append(strings[10]);
                String message = errorMessage.toString();
                logger.warn(ErrorCodes.EC_A3_0CA, message);
                throw new ProtocolException(message);
            }
            // The enum constant is translated through getProtocolIndexMap instead of switching on
            // its ordinal directly. A value of 1 means A2 and 3 means S1; all others, such as
            // PROTROM with 2 or a constant absent from the map with 0, reach the default branch
            // and fail with EC_A3_0CB.
            switch (getProtocolIndexMap()[this.protocol.getProtocolImplementation().ordinal()]) {
                // The TA must be opened on the chosen partition id before the units are read, and
                // closed after reading.
                case 1:
                    ((A2Protocol)this.protocol).openTa(communicationChannel, id);
                    units = ((A2Protocol)this.protocol).readAllTaUnits(communicationChannel);
                    ((A2Protocol)this.protocol).closeTa(communicationChannel);
                    break;
                // S1 follows the same open, read and close order as A2, but uses readAllTA for the
                // read.
                case 3:
                    ((S1Protocol)this.protocol).openTa(communicationChannel, id);
                    units = ((S1Protocol)this.protocol).readAllTA(communicationChannel);
                    ((S1Protocol)this.protocol).closeTa(communicationChannel);
                    break;
                default:
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0CB, this,
                            strings[8] + this.protocol.getProtocolImplementation() + strings[12]);
                    return false;
            }

            // The partition id and the unit list are combined into the byte form that is sent to
            // storage.
            data = TaUtils.formatTaData(id, units);
            // A false return from storage only changes the debug text; result still becomes true.
            // Only an exception, such as a BackendException, skips this and leaves result false.
            if (sendTrimArea(backupName, pt, data)) {
                logger.debug(strings[9] + backupName);
            } else {
                logger.debug(strings[11] + backupName);
            }
            result = true;
        } catch (Exception ex) {
            // The warning text is a fixed prefix followed by the exception's message, and the
            // exception itself is logged alongside it under EC_A3_0CC.
            StringBuffer msg = new StringBuffer();
            msg.append(strings[5]);
            msg.append(ex.getMessage());
            logger.warn(ErrorCodes.EC_A3_0CC, msg.toString(), ex);
        } finally {
            // Runs even on the early returns inside the try, so the priority is set whether the
            // row succeeds, returns early or throws.
            session.setPriority(this.unitSize.getUnitsOfWork());
        }
        // Early returns inside the try never reach this point; only a completed or caught run logs
        // here, with EC_A3_0CD on failure.
        if (!result) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0CD, this, strings[0]);
        } else {
            ScriptLog.logRequest(logger, this);
        }
        return result;
    }

    /**
     * Sends the Trim Area backup for storage.
     * 
     * @param backupName Name of the backup file.
     * @param pt Trim Area partition ID.
     * @param taData Trim Area contents.
     * @return <code>true</code> if sending succeeded, otherwise <code>false</code>.
     * @throws BackendException if the request fails.
     */
    private boolean sendTrimArea(final String backupName, final TrimAreaPartition pt, final byte[] taData)
            throws BackendException {
        // The operation is built from the backup name, partition and formatted data, passed to
        // ResponseValidator.format, and then queried with isStored2 for the result. A
        // BackendException propagates to doExecute's catch.
        StoreTrimAreaBackupOperation operation = new StoreTrimAreaBackupOperation(backupName, pt, taData);
        new ResponseValidator().format(operation);
        return operation.isStored2();
    }

    /**
     * Cached after the first build; it stays null until getProtocolIndexMap first runs.
     */
    private static int[] protocolIndexMap;

    /**
     * Builds the map once and returns the cached array afterwards. Two threads calling it first at
     * the same time would each build an array with identical contents, and the last assignment is
     * kept.
     */
    static int[] getProtocolIndexMap() {
        if (protocolIndexMap != null) {
            return protocolIndexMap;
        }
        // Sized to the number of enum constants, so every ordinal is a valid index; constants not
        // listed below keep the value 0.
        int[] map = new int[PROTOCOL_IMPL.values().length];
        try {
            // Each assignment sits in its own try so that a constant missing at run time, which
            // raises NoSuchFieldError, leaves its slot at 0 without stopping the remaining
            // assignments.
            map[PROTOCOL_IMPL.PROTOCOL_A2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_PROTROM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_S1.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_HTC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_BHQ.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_IC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_AT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_DFU.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_SFI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_GFI.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
            // not found
        }
        try {
            map[PROTOCOL_IMPL.PROTOCOL_MTP.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
            // not found
        }
        // Stored only after all assignments, so the cached array is complete when it is published.
        protocolIndexMap = map;
        return protocolIndexMap;
    }

    /**
     * Static, so all instances share one logger and one string table.
     */
    private static LoggerInterface logger;
    private static final String[] strings;
    // Decodes the XOR-masked message strings, then creates the logger.
    static {
        // Fills 14 slots in order: the first pass (step -1, default case) stores slot 0, and steps
        // 0 through 12 store slots 1 through 13. Case 12 ends the outer loop.
        String[] decoded = new String[14];
        String[] target = decoded;
        int targetIndex = 0;
        String encoded = "";
        int nextStep = -1;
        nextString: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int total = length;
            char[] buffer = chars;
            int phase;
            phase = 1;
            while (true) {
                // Phase 0 transforms one character and then returns to phase 1, which decides
                // whether the current string is complete.
                if (phase == 0) {
                    char[] current = buffer;
                    int index = position;
                    while (true) {
                        char value = current[index];
                        int mask;
                        // The mask cycles with period five; for example, positions 0, 5 and 10 use
                        // 21, and position 4 uses 68.
                        switch (position % 5) {
                            case 0:
                                mask = 21;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 100;
                                break;
                            case 3:
                                mask = 30;
                                break;
                            default:
                                mask = 68;
                                break;
                        }
                        current[index] = (char) (value ^ mask);
                        position++;
                        // A non-empty buffer always exits after one character, so each phase 0
                        // step advances position by exactly one.
                        if (total != 0) {
                            break;
                        }
                        current = buffer;
                        index = total;
                    }
                    phase = 1;
                    continue;
                }
                // Once position reaches total, the whole buffer has been transformed and is
                // interned and stored.
                if (total <= position) {
                    String result = new String(buffer).intern();
                    // Each case stores the finished string, then sets targetIndex and nextStep for
                    // the following pass; the first pass uses the default case because nextStep
                    // starts at -1.
                    switch (step) {
                        case 0:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 2;
                            encoded = "";
                            nextStep = 1;
                            continue nextString;
                        case 1:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 3;
                            encoded = "";
                            nextStep = 2;
                            continue nextString;
                        case 2:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 4;
                            encoded = "";
                            nextStep = 3;
                            continue nextString;
                        case 3:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 5;
                            encoded = "";
                            nextStep = 4;
                            continue nextString;
                        case 4:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 6;
                            encoded = "";
                            nextStep = 5;
                            continue nextString;
                        case 5:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 7;
                            encoded = "";
                            nextStep = 6;
                            continue nextString;
                        case 6:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 8;
                            encoded = "";
                            nextStep = 7;
                            continue nextString;
                        case 7:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 9;
                            encoded = "";
                            nextStep = 8;
                            continue nextString;
                        case 8:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 10;
                            encoded = "";
                            nextStep = 9;
                            continue nextString;
                        case 9:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 11;
                            encoded = "";
                            nextStep = 10;
                            continue nextString;
                        case 10:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 12;
                            encoded = "";
                            nextStep = 11;
                            continue nextString;
                        case 11:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 13;
                            encoded = "";
                            nextStep = 12;
                            continue nextString;
                        case 12:
                            target[targetIndex] = result;
                            break nextString;
                        default:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 1;
                            encoded = "";
                            nextStep = 0;
                            continue nextString;
                    }
                }
                phase = 0;
            }
        }
        // Both static fields are assigned during class initialisation, before getProtocolIndexMap
        // or doExecute can run.
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }
}
