/*
 * Runs one script row against a connected device: the row's parameters are split into a command
 * word and an argument, the command word picks which frame to build and send, and the reply frames
 * are read and checked to decide success. Each branch writes a frame and may wait for an ack, a
 * completion frame or a data frame whose payload is stored in a script variable. Reading goes from
 * awaitSyncByte (find the start byte), to readFrame (header and body), to waitForAck or
 * waitForCompletion (check frame types). The static HandlerFlags.mode switches how strictly sync
 * bytes, frame bodies and one missing ack are handled.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.script.parser.tokens.ParameterTokenizer;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.DataFrame;

public class DeviceCommandHandler extends BaseScriptCommand {
    /**
     * One minute, in milliseconds; the ack wait used after the acknowledged, flag and confirmed
     * commands.
     */
    public static final int timeoutMillis = 60000;

    /**
     * Created in the static block only after MESSAGES is filled, and shared by every instance.
     */
    private static LoggerInterface logger;

    /**
     * Replaced at the start of every doExecute call, so it always holds the parameters of the row
     * being run.
     */
    private ParameterTokenizer parameterTokenizer;

    // Key for the XOR-encoded texts below
    private static final char[] KEY = {44, 96, 73, 19, 116};

    /**
     * Filled once by the static block with 42 entries, indices 0 to 41, each at the same index as
     * its encoded source; all log texts and command words below are looked up here by index.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""};
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
        logger = LoggingHandler.createLogger();
    }

    /**
     * Each char is XORed with the key char at the same position modulo 5, so position 7 uses
     * KEY[2], which is 73; XOR undoes itself, so applying this twice gives back the input, and the
     * result is interned.
     */
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Returns true only when the chosen branch finishes all its steps. Any exception, such as one
     * thrown by readFrame, becomes warning EC_01_142 and false. The finally block reports units of
     * work on every return path.
     */
    @Override
    protected boolean doExecute(ScriptSession aScriptSession, DataScriptRow aRow,
            GenericCommunicationChannel aChannel, ProgressMonitor aProgressMonitor) {
        try {
            parameterTokenizer = new ParameterTokenizer(aRow.aScriptRowParameters);
            ScriptLog.logResult(logger, this, parameterTokenizer);

            final String deviceCommand = parameterTokenizer.getCommand();
            final String deviceCommandParameter = parameterTokenizer.getParameter();

            // Acknowledged command: written, then the device must send an ack frame (type 6)
            // within timeoutMillis.
            if (deviceCommand.equals(MESSAGES[40])) {
                final DataFrame command = new CommandBuilder().createAcknowledgedCommand();
                logResponse(command);
                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_132, this, MESSAGES[14]);
                    return false;
                }
                if (!waitForAck(aChannel, timeoutMillis)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_133, this, MESSAGES[15]);
                    // With HandlerFlags.mode other than 0, a missing ack is only warned about and
                    // the branch still reports success.
                    if (HandlerFlags.mode == 0) {
                        return false;
                    }
                }
                ScriptLog.logRequest(logger, this);
                return true;
            } else if (deviceCommand.equals(MESSAGES[35])) {
                // Nothing is read back after this command; a successful write alone counts as
                // success.
                final DataFrame command = new CommandBuilder().createUnacknowledgedCommand();
                logResponse(command);
                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_134, this, MESSAGES[29]);
                    return false;
                }
                ScriptLog.logRequest(logger, this);
                return true;
            }

            else if (deviceCommand.equals(MESSAGES[19])) {
                // buildFlag receives true only when the parameter equals MESSAGES[32]; any other
                // parameter sends the false variant.
                final DataFrame command = new CommandBuilder().buildFlag(deviceCommandParameter
                        .equals(MESSAGES[32]));
                logResponse(command);
                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_135, this, MESSAGES[37]);
                    return false;
                }

                if (!waitForAck(aChannel, timeoutMillis)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_136, this, MESSAGES[20]);
                    return false;
                }
                ScriptLog.logRequest(logger, this);
                return true;
            } else if (deviceCommand.equals(MESSAGES[36])) {
                // Only the first char of the parameter is sent; an empty parameter makes the index
                // throw, which ends in the catch block.
                final DataFrame command = new CommandBuilder().buildCharCommand(
                        deviceCommandParameter.toCharArray()[0]);
                logResponse(command);
                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_137, this, MESSAGES[21]);
                    return false;
                }

                // Unlike the ack branches, this one waits up to two minutes for a completion frame
                // rather than for an ack.
                if (!waitForCompletion(aChannel)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_138, this, MESSAGES[39]);
                    return false;
                }
                ScriptLog.logRequest(logger, this);
                return true;
            }

            else if (deviceCommand.equals(MESSAGES[16])
                    || deviceCommand.equals(MESSAGES[33]) && parameterTokenizer.getParameter().equals(MESSAGES[24])
                    || deviceCommand.equals(MESSAGES[33]) && parameterTokenizer.getParameter().equals(MESSAGES[28])) {
                // Since && binds tighter than ||, this branch runs for command MESSAGES[16], or
                // for MESSAGES[33] with parameter MESSAGES[24] or MESSAGES[28].
                DataFrame command = new CommandBuilder().buildStatusA();

                logResponse(command);

                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_139, this, MESSAGES[27]);
                    return false;
                }

                // The first frame may be a leading ack; it is skipped once and the next frame
                // read, so a second ack would then fail the type check below.
                DataFrame d3GetResponse = readFrame(aChannel, 5000);
                if (d3GetResponse.getType() == 6) {
                    logger.debug(MESSAGES[38]);
                    d3GetResponse = readFrame(aChannel, 5000);
                }
                if (d3GetResponse.getType() != -89) {
                    String unexpectedCmd = MESSAGES[23] + d3GetResponse.getType();
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_13A, this, unexpectedCmd);
                    return false;
                }

                // Store the received payload into the script variable if
                // provided.
                String versionVar = parameterTokenizer.getVariableName();
                byte[] verdata = d3GetResponse.getPayload();

                // A trailing zero byte is left out of the stored value: a 6-byte payload ending in
                // 0 stores 5 bytes. An empty payload makes the index -1 throw and fail the
                // command.
                int verlen = verdata.length;
                if (verdata[verdata.length - 1] == 0) {
                    verlen -= 1;
                }

                // Storing is skipped when the row names no variable; a failed store fails the
                // command.
                if (versionVar != null && !aScriptSession.storeBytesAt(versionVar, verdata, verlen)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_13B, this, MESSAGES[26] + versionVar);
                    return false;// ERROR
                }

                // Only MESSAGES[16] and MESSAGES[33] with MESSAGES[24] wait for a trailing ack;
                // the MESSAGES[28] case returns straight after storing.
                if (deviceCommand.equals(MESSAGES[16])
                        || deviceCommand.equals(MESSAGES[33])
                        && parameterTokenizer.getParameter().equals(MESSAGES[24])) {
                    // These requests should also get a terminating
                    // Ack from the device.
                    if (!waitForAck(aChannel, 1000)) {
                        // A missing trailing ack within one second is only logged with the payload
                        // as text; the command still returns true.
                        logger.info(MESSAGES[13] + new String(d3GetResponse.getPayload()));
                        // The command got through, so allow script to continue
                        // as usual.
                    }
                }
                ScriptLog.logRequest(logger, this);
                return true;

            } else if (deviceCommand.equals(MESSAGES[34])) {
                // The outgoing frame is not logged here, and no leading ack is skipped: the first
                // frame read must already be the result frame, type -74.
                DataFrame command = new CommandBuilder().createResultQueryCommand();
                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_13C, this, MESSAGES[25]);
                    return false;
                }
                DataFrame d3GetResponse = readFrame(aChannel, 5000);

                if (d3GetResponse.getType() != -74) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_13D, this, MESSAGES[30]);
                    return false;
                }
                // Store the received payload into the script variable if
                // provided.
                String versionVar = parameterTokenizer.getVariableName();
                byte[] verdata = d3GetResponse.getPayload();

                int verlen = verdata.length;
                if (verdata[verdata.length - 1] == 0) {
                    verlen -= 1;
                }

                if (versionVar != null && !aScriptSession.storeBytesAt(versionVar, verdata, verlen)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_13E, this, MESSAGES[22] + versionVar);
                    return false;// ERROR
                }

                ScriptLog.logRequest(logger, this);
                return true;
            } else if (deviceCommand.equals(MESSAGES[18])) {
                // Unlike the acknowledged-command branch, a missing ack here fails the command
                // whatever HandlerFlags.mode is.
                final DataFrame command = new CommandBuilder().createConfirmedCommand();
                logResponse(command);
                if (!aChannel.writeBytes(command.toBytes())) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_13F, this, MESSAGES[31]);
                    return false;
                }

                if (!waitForAck(aChannel, timeoutMillis)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_01_140, this, MESSAGES[15]);
                    return false;
                }
                ScriptLog.logRequest(logger, this);
                return true;
            } else {
                // Unrecognized command
                ScriptLog.warnRequest(logger, ErrorCodes.EC_01_141, this, MESSAGES[17] + deviceCommand);
                return false;
            }
        } catch (Exception ex) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_01_142, this, MESSAGES[5]
                    + ex.getMessage());
            return false;
        } finally {
            reportUnitsOfWork(aScriptSession, aRow);
        }
    }

    /**
     * Wait for the device to send a simple ack. Other frames received in the
     * meantime are logged and skipped.
     */
    private boolean waitForAck(GenericCommunicationChannel aChannel, int aTimeout) {
        logger.trace(MESSAGES[11] + aTimeout + MESSAGES[6]);

        try {
            DataFrame df = null;
            do {
                df = readFrame(aChannel, aTimeout);
                if (df.getType() != 6) {
                    String dfData = new String(df.getPayload());
                    logger.debug(MESSAGES[12] + Integer.toHexString(df.getType()) + MESSAGES[10] + dfData);
                }
            } while (df.getType() != 6);
            return true;
        } catch (Exception ex) {
            logger.debug(MESSAGES[5] + ex.getMessage());
            return false;
        }
    }

    /**
     * Wait up to two minutes for the device to report the outcome of a command.
     * 
     * @param aChannel the communication channel to use.
     * @return true on success, false on error
     */
    private boolean waitForCompletion(GenericCommunicationChannel aChannel) {
        try {
            long timeBefore = System.currentTimeMillis();
            DataFrame df = readFrame(aChannel, 120000);
            if (df.getType() == 21) {
                logger.debug(MESSAGES[7]);
                return false;
            } else if (df.getType() == -110) {
                logger.debug(MESSAGES[9] + (System.currentTimeMillis() - timeBefore) + MESSAGES[6]);
                return true;
            } else {
                logger.debug(MESSAGES[8]);
                return false;
            }
        } catch (Exception ex) {
            logger.debug(MESSAGES[5] + ex.getMessage());
            return false;
        }
    }

    /**
     * A frame starts with byte 0x02 and a 4-byte little-endian length that covers the whole frame,
     * header included. Once the start byte is found, only 10 ms are allowed for the length bytes.
     */
    private DataFrame readFrame(GenericCommunicationChannel aChannel, int aTimeout)
            throws Exception {
        int mode = HandlerFlags.mode;
        // First wait for the start-of-frame byte to arrive
        if (!awaitSyncByte(aChannel, aTimeout)) {
            throw new Exception(MESSAGES[4]);
        }

        int lengthBytes = 4;
        aChannel.setReadTimeout(10L);
        byte[] lengthData = aChannel.readBytes(lengthBytes);

        // Rebuild the header with the start-of-frame byte in front.
        byte[] data = new byte[5];
        data[0] = 0x02;
        // If fewer than 4 length bytes arrive, the missing header bytes stay 0 and the frame
        // length is read as smaller.
        System.arraycopy(lengthData, 0, data, 1, lengthData.length);

        // Checks the data.
        if (data.length == 0) {
            throw new Exception(MESSAGES[1]);
        } else if (data.length < 5) {
            throw new Exception(MESSAGES[3] + data.length);
        }

        if (data[0] != 0x02) {
            throw new Exception(MESSAGES[2] + data[0]);
        }

        int numBytesRead = 0;
        // The 5 header bytes are subtracted: length bytes 0x0D 0 0 0 give 13, so 8 body bytes must
        // still be read. A stated length of 5 or less leaves nothing to read.
        int numBytesRequired = 0 + (data[1] & 0xff) + ((data[2] << 8) & 0xff00)
                + ((data[3] << 16) & 0xff0000) + ((data[4] << 24) & 0xff000000) - data.length;
        boolean reChunk = mode != 0;
        int chunkSize = 0;
        // In mode 0 the loop starts by checking completeness: while bytes are missing it reads a
        // chunk of at most 2048 bytes with a 2-second timeout and appends it. For 5000 missing
        // bytes the reads are 2048, 2048 and 904, and then the frame is returned.
        while (true) {
            if (!reChunk) {
                if (numBytesRead < numBytesRequired) {
                    reChunk = true;
                    continue;
                }
                final DataFrame toReturn = new DataFrame(data);
                if (mode == 0) {
                    return toReturn;
                }
            } else {
                chunkSize = Math.min(numBytesRequired - numBytesRead, 2048);
                aChannel.setReadTimeout(2000L);
            }

            final byte moreData[] = aChannel.readBytes(chunkSize);

            // A null or short chunk means the frame cannot be finished, so the whole read fails
            // with an exception.
            if (moreData == null || moreData.length != chunkSize) {
                throw new Exception(MESSAGES[0]);
            }
            numBytesRead += moreData.length;
            // Piggyback on to previously read data..
            data = DataFrame.concat(new byte[][]{data, moreData});
            // ..and check whether the frame is complete
            reChunk = false;
        }
    }

    /**
     * Reads and discards bytes until a start byte is found. The read is
     * attempted during aTimeout milliseconds.
     */
    private boolean awaitSyncByte(GenericCommunicationChannel aChannel, int aTimeout) {
        int mode = HandlerFlags.mode;

        // Keep trying to read for a certain amount of time
        final long timeBefore = System.currentTimeMillis();
        byte[] data = null;
        while (true) {
            try {
                aChannel.setReadTimeout(aTimeout);
                data = aChannel.readBytes(1);
            } catch (Exception aException) {
                return false;
            }

            // Inside the window, null reads are retried. In mode 0 any byte other than 0x02 is
            // discarded, while in other modes any single byte is accepted.
            if (System.currentTimeMillis() - timeBefore < aTimeout) {
                if (data == null) {
                    continue;
                }
                if (mode != 0) {
                    return data.length == 1;
                }
                if (data.length < 1 || data[0] != 0x02) {
                    continue;
                }
            }
            // After the window ends, only the last byte read counts: nothing read means timeout,
            // otherwise success only if that byte is 0x02.
            if (data.length == 0) {
                return false;// timeout
            } else {
                return data[0] == 0x02;
            }

        }
    }

    /**
     * Logs the hex dump of the frame about to be sent; errors while formatting are printed and
     * swallowed, so logging cannot abort a command.
     */
    private void logResponse(DataFrame aDataFrame) {
        try {
            logger.debug(MESSAGES[41] + aDataFrame.toHexString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
