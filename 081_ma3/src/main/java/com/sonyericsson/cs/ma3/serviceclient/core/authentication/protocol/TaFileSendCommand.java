/*
 * Runs one script row that restores a trim area backup onto a device. doExecute reads the backup
 * name and the partition from the row's parameters and maps the partition text to a partition
 * number and a TrimAreaPartition. It fetches the backup bytes through retrieveBackup, then, on the
 * S1 or A2 protocol, opens the partition, parses the bytes as a TA stream, checks the stream's
 * partition with verifyPartition, sends it and closes the partition. Message texts come from the
 * TEXTS array, which the static initializer fills before it creates the shared logger. Any
 * exception ends the row as failed, and the session priority is set from unitSize whatever the
 * outcome.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.command.script.param.TaFileSendParameters;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAStreamParser;
import com.sonyericsson.cs.ma.domain.ta.TaUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.ResponseValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RetrieveTrimAreaBackupOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.size.TransferSize;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;

import java.io.ByteArrayInputStream;

/**
 * This class handles <code>TA_FILE_SEND</code> command.
 */
public class TaFileSendCommand extends BaseScriptCommand {

    /**
     * Shared by all instances and assigned only at the very end of the static initializer, after
     * TEXTS is filled, so nothing that runs earlier in class initialization can use it.
     */
    private static LoggerInterface logger;

    /**
     * Always SMALL here; its units of work feed both session.setPriority in doExecute and the
     * value returned by getParamCount.
     */
    private TransferSize unitSize = TransferSize.SMALL;

    /**
     * Protocol from the constructor; its getProtocolImplementation value picks the S1 or A2
     * branch, where the object is cast to that class, so a mismatch throws ClassCastException,
     * which the catch in doExecute turns into a failed row.
     */
    private GenericProtocol protocol;

    /** The parameters of the row being run. */
    private TaFileSendParameters parameters;

    /**
     * Decoded message texts.
     */
    private static final String[] TEXTS;

    static {
        // Fifteen slots, one for each message index from 0 to 14 read by doExecute and
        // verifyPartition.
        String[] strings = new String[15];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // -1 selects the default branch on the first pass, which writes slot 0 and moves on to
        // case 0; each case k then writes slot k+1 and advances to case k+1, so the slots fill in
        // order from 0 to 14.
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            // Each pass takes a fresh char array from encoded, and that array is then rewritten in
            // place.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 1 checks whether the whole buffer is done; state 0 transforms one more
            // character and returns to state 1.
            state = 1;
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key repeats with a period of five and is chosen by the character's
                        // position in the string.
                        switch (position % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 7;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 6;
                                break;
                        }
                        // XOR with the same key undoes itself, so each character is restored in
                        // place, one per visit.
                        work[offset] = (char) (ch ^ key);
                        position++;
                        // With a non-empty buffer this break always fires, so exactly one
                        // character is handled per visit to state 0.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once position reaches the end, the finished text goes to the case that owns the
                // current slot.
                if (limit <= position) {
                    // Interned so that equal texts share a single String instance.
                    String decoded = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            nextCase = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            nextCase = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            // Only this last case publishes the array to the final field and
                            // creates the logger, then leaves both loops.
                            TEXTS = strings;
                            logger = LoggingHandler.createLogger();
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                // Not finished yet, so the next round transforms the character at position.
                state = 0;
            }
        }
    }

    /**
     * 
     * This is the constructor of this class.
     */
    public TaFileSendCommand(GenericProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * 
     * This method will process the parameter(s) (specified in
     * <code>dataScriptRow</code> ), retrieve the trim area backup and send it
     * to the device.
     * 
     * @param session
     *            the object representing the current session
     * @param dataScriptRow
     *            the exact script row data object
     * @param aCommunicationChannel
     *            The communication channel used to communicate with the device
     * @param aProgressMonitor
     * 
     */
    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow dataScriptRow, final GenericCommunicationChannel aCommunicationChannel,
            final ProgressMonitor aProgressMonitor) {
        // Stays false unless a backup was found and sent through a supported protocol; every early
        // return and the catch leave it false.
        boolean success = false;

        // Tags log output with the current session before any message below is written.
        logger.setTagProvider(session);

        ScriptLog.logResult(logger, this, parameters);
        try {
            // Rebuilt for each row and kept in the field, replacing the parameters of any earlier
            // row.
            parameters = new TaFileSendParameters(dataScriptRow.aScriptRowParameters);
            String archiveFileName = null;
            StringBuffer filePathBuffer = new StringBuffer();

            // When readStringValue, given the session and the first parameter, returns false, the
            // row ends with EC_A3_0CE before any backup is fetched; otherwise the buffer's
            // contents become the backup name.
            if (!readStringValue(session, parameters.getFirstValue(), filePathBuffer)) {

                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0CE, this, TEXTS[11]);
                return false;

            } else {

                archiveFileName = filePathBuffer.toString();
                logger.debug(TEXTS[8] + archiveFileName);

            }

            /*
             * The partition, mapped to TA or MISC_TA below.
             */
            String partitionStr = parameters.getSecondValue();
            logger.debug(TEXTS[5] + partitionStr);

            // An identity match with TEXTS[3] ends the row with EC_A3_0CF; this return skips the
            // summary log at the end of the method but still runs the finally block.
            if (partitionStr == TEXTS[3]) {

                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0CF, this, TEXTS[6]);

                return false;
            }

            int partition;
            TrimAreaPartition trimAreaPartition;

            // Two values are accepted: TEXTS[4] maps to partition 1 and TA, TEXTS[13] to partition
            // 2 and MISC_TA. The number goes to openTa and the enum goes to the backup lookup.
            if (partitionStr != null && partitionStr.equals(TEXTS[4])) {

                partition = 1;

                trimAreaPartition = TrimAreaPartition.TA;

            } else if (partitionStr != null && partitionStr.equals(TEXTS[13])) {

                partition = 2;

                trimAreaPartition = TrimAreaPartition.MISC_TA;

            } else {

                // Any other value, null included, is logged with EC_A3_0D0 and thrown; the catch
                // below turns it into a failed row.
                String errorMessage = TEXTS[7];
                logger.warn(ErrorCodes.EC_A3_0D0, errorMessage);

                throw new ProtocolException(errorMessage);
            }

            // May throw BackendException, which the catch handles like any other failure.
            byte[] receivedArchieve = retrieveBackup(archiveFileName, trimAreaPartition);

            /*
             * Check if we got a backup.
             */
            if (receivedArchieve == null) {
                // A missing backup is only logged at debug level; success stays false, so the
                // summary reports the row as failed.
                logger.debug(TEXTS[10] + archiveFileName);
            } else {

                ByteArrayInputStream stream = new ByteArrayInputStream(receivedArchieve);
                TAFileParser trimAreaFileParser = null;
                // Both branches run the same steps: open the partition, parse the stream, check
                // that the file's partition matches the requested one, send with -1L and null,
                // then close. If verifyPartition or sendTAFile throws, closeTa is not reached.
                switch (this.protocol.getProtocolImplementation()) {

                    case PROTOCOL_S1:
                        ((S1Protocol) this.protocol).openTa(aCommunicationChannel, partition);
                        trimAreaFileParser = new TAStreamParser(stream);
                        verifyPartition(trimAreaFileParser.getPartition(), partitionStr);
                        ((S1Protocol) this.protocol).sendTAFile(aCommunicationChannel, trimAreaFileParser, -1L, null);
                        ((S1Protocol) this.protocol).closeTa(aCommunicationChannel);
                        break;

                    case PROTOCOL_A2:
                        ((A2Protocol) this.protocol).openTa(aCommunicationChannel, partition);
                        trimAreaFileParser = new TAStreamParser(stream);
                        verifyPartition(trimAreaFileParser.getPartition(), partitionStr);
                        ((A2Protocol) this.protocol).sendTAFile(aCommunicationChannel, trimAreaFileParser, -1L, null);
                        ((A2Protocol) this.protocol).closeTa(aCommunicationChannel);
                        break;

                    default:
                        // Unsupported implementations are logged with EC_A3_0D1 and return false
                        // after the finally block runs; the backup stream is never read.
                        logger.error(ErrorCodes.EC_A3_0D1, TEXTS[14] + this.protocol.getProtocolImplementation() + TEXTS[12]);

                        return false;

                }

                //If it has gotten this far then the command must have gone well.
                success = true;
            }

        } catch (Exception e) {
            // Catches every exception from the backup lookup, parsing and protocol calls; the
            // message and stack trace go to the log and the method still returns normally.
            logger.warn(ErrorCodes.EC_A3_0D2, TEXTS[9] + e.getMessage(), e);

        } finally {
            /*
             * Set correct priority
             */
            session.setPriority(this.unitSize.getUnitsOfWork());
        }

        // Reached after normal completion or a caught exception, but not after the early returns
        // above; success picks the summary log entry.
        if (success) {
            ScriptLog.logRequest(logger, this);

        } else {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0D3, this, TEXTS[2]);
        }

        return success;
    }

    /**
     * Returns the units of work of unitSize, so the result does not depend on the parameter values
     * passed in.
     */
    @Override
    public int getParamCount(final DataScriptRowParamValue[] aScriptRowParameterValues) {
        return unitSize.getUnitsOfWork();
    }

    /**
     * @param fileType
     * @param ta
     * @throws LocalIoException
     */
    private void verifyPartition(final int fileType, final String ta) throws LocalIoException {
        // TaUtils.partitionToInt turns the requested partition text into the number that the
        // parsed file reports. A mismatch throws LocalIoException with both numbers in its
        // message, so nothing is sent to the device.
        int matchingFileType = TaUtils.partitionToInt(ta);
        if (fileType != matchingFileType) {
            throw new LocalIoException(TEXTS[0] + matchingFileType + TEXTS[1] + fileType + "");
        }
    }

    /**
     * Retrieve backup bytearray to be used.
     * 
     * @param userName
     *            the name of the stored backup.
     * @param trimAreaPartition
     *            the partition of the backup
     * @throws BackendException
     *             thrown if backend error occurs.
     */
    private byte[] retrieveBackup(final String userName, final TrimAreaPartition trimAreaPartition) throws BackendException {

        // Built from the backup name and partition; ResponseValidator.format runs on the operation
        // before getBackup2 is read, and doExecute treats a null result as no backup found.
        RetrieveTrimAreaBackupOperation backupOperation = new RetrieveTrimAreaBackupOperation(userName, trimAreaPartition);

        new ResponseValidator().format(backupOperation);

        return backupOperation.getBackup2();
    }

}
