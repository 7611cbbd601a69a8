/*
 * Sends a cached file to a device over a communication channel as one step of a script. doExecute
 * loads the file named by the script row and collects a few named file properties. It then picks
 * one path by the file's type tag: an upload task, a block transfer, a stream transfer, a header
 * frame followed by raw data, a parameter applier, or plain block-wise writing of the stream. The
 * static mode value is copied once per call and decides whether a successful path returns at once
 * (zero) or carries on into later steps. Helper tasks in the package reach the private
 * acknowledgement and completion readers through static bridge methods, and those readers expect
 * frames made of a 0x02 start byte, four little-endian length bytes and a payload.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.DataFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.scripting.ParameterApplier;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * Script command whose transfer helpers (upload, block and stream tasks) receive this instance so
 * they can use its logger and frame readers.
 */
public class FileSendCommand extends BaseScriptCommand {

    /**
     * Created once at the end of the static initializer and shared by every instance and by the
     * package-level accessors below.
     */
    private static LoggerInterface logger;
    /**
     * Table of 31 message and property-name strings filled by the static initializer, indexed by
     * fixed slots throughout the class.
     */
    private static final String[] strings;

    public static final int TIMEOUT_MILLIS = 60000;

    /**
     * Global switch read at the start of doExecute and writeFrame; zero makes a successful branch
     * return immediately, any other value lets execution continue into extra steps.
     */
    public static int mode;
    public static int controlFlag;

    /**
     * Rebuilt from the row's parameters on every doExecute call, so it always reflects the row of
     * the most recent execution.
     */
    private ScriptParameters scriptParameters;

    /**
     * Loads the file entry referenced by the script row and sends it over the channel.
     * 
     * @param session Session the command runs in.
     * @param dataRow Script row describing the file to send.
     * @param communicationChannel Communication channel instance.
     * @param progressMonitor Progress information provider.
     * @return true if sending was successful, false otherwise.
     */
    @Override
    protected boolean doExecute(ScriptSession session, DataScriptRow dataRow,
            GenericCommunicationChannel communicationChannel, ProgressMonitor progressMonitor) {
        // Copied once so that every branch of this call sees the same mode, even if the static
        // field changes during the transfer.
        int currentMode = mode;
        scriptParameters = new ScriptParameters(dataRow.getScriptRowParameters());
        InputStream inputStream = null;
        try {
            ScriptLog.logResult(logger, this, scriptParameters);
            FileEntryLoader entryLoader;
            entryLoader = new FileEntryLoader(session.getTaskQueue());
            // Resolves the row's file reference through the session's task queue; a null result
            // means the file could not be provided and ends the command with false.
            CachedFile cachedFile = entryLoader.openEntry(dataRow, scriptParameters.getFileReference(), progressMonitor);
            if (cachedFile == null) {
                ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0C0, this, strings[12]);
                return false;
            }

            logger.debug(describeFile(cachedFile));

            // The stream is opened before dispatch and closed in the finally block whatever branch
            // returns or throws.
            inputStream = cachedFile.openStream();

            String payloadLength = null;
            String transferType = null;
            String content8A = null;
            String typeTag = null;
            String stringPayloadLength = null;

            // Each matching property overwrites the slot, so with duplicate categories the last
            // one in the array wins; null entries and unmatched categories are skipped.
            DataFileProperty[] properties = cachedFile.getProperties();
            for(int i=0;i<properties.length;i++){
                if (properties[i] != null &&
			    properties[i].aFilePropertyCategoryName.equals(strings[25])) {
                    payloadLength = properties[i].aFilePropertyValue;
                }
                if (properties[i] != null &&
			    properties[i].aFilePropertyCategoryName.equals(strings[27])) {
                    transferType = properties[i].aFilePropertyValue;
                }
                if (properties[i] != null &&
			    properties[i].aFilePropertyCategoryName.equals(strings[19])) {
                    content8A = properties[i].aFilePropertyValue;
                }
                if (properties[i] != null &&
			    properties[i].aFilePropertyCategoryName.equals(strings[17])) {
                    typeTag = properties[i].aFilePropertyValue;
                }
                if (properties[i] != null &&
			    properties[i].aFilePropertyCategoryName.equals(strings[22])) {
                    stringPayloadLength = properties[i].aFilePropertyValue;
                }
            }

            // Transfer start time.
            long startTime = System.currentTimeMillis();
            // Content length of the file.
            long contentLength = cachedFile.getContentLength();

            // First dispatch: this branch needs both the matching file type tag and a type-tag
            // property, otherwise control moves on to the next checks.
            String fileTypeTag = cachedFile.getTypeTag();
            if (fileTypeTag != null && cachedFile.getTypeTag().equals(strings[24]) && typeTag != null) {
                try {
                    long length = cachedFile.getContentLength();
                    boolean result;
                    // For the matching type tag a block transfer runs first; with non-zero mode
                    // the upload task then runs too and its result replaces the block transfer's.
                    if (strings[23].equals(typeTag)) {
                        result = sendBlockTransfer(session, communicationChannel, inputStream, (int) length);
                        if (currentMode != 0) {
                            result = sendFileData(session, communicationChannel, payloadLength, typeTag, inputStream, (int) length);
                        }
                    } else {
                        // Any other type tag goes straight to the upload task, with the type-tag
                        // property used as the transfer type.
                        result = sendFileData(session, communicationChannel, payloadLength, typeTag, inputStream, (int) length);
                    }
                    // On success with mode zero the method returns true here; with non-zero mode
                    // it still logs the warning and returns the same result.
                    if (result) {
                        logTransferStatistics(contentLength, startTime);
                        ScriptLog.logRequest(logger, this);
                        if (currentMode == 0) {
                            return result;
                        }
                    }
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0C4, this, strings[18]);
                    return result;
                } catch (Exception exception) {
                    logger.warn(ErrorCodes2.EC_03_10A, strings[8], exception);
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0C5, this, strings[18]);
                    return false;
                }
            }
            // Block-transfer branch; unlike the others, an exception here is only logged and
            // control falls through to the later branches and finally to raw block writing.
            if (cachedFile.getTypeTag() != null && cachedFile.getTypeTag().equals(strings[15])) {
                try {
                    boolean result = sendBlockTransfer(session, communicationChannel, inputStream, (int) cachedFile.getContentLength());
                    if (result) {
                        logTransferStatistics(contentLength, startTime);
                        ScriptLog.logRequest(logger, this);
                        if (currentMode == 0) {
                            return result;
                        }
                    }
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0C6, this, strings[18]);
                    return result;
                } catch (Exception exception) {
                    logger.warn(ErrorCodes2.EC_03_10B, strings[8], exception);
                }
            }
            // Stream-transfer branch, taken only when the content property is present; when it is
            // absent the same type tag goes to the header path below.
            if (cachedFile.getTypeTag() != null && cachedFile.getTypeTag().equals(strings[14]) && content8A != null) {
                try {
                    boolean result = sendStreamTransfer(session, communicationChannel, content8A, inputStream, (int) cachedFile.getContentLength());
                    if (result) {
                        logTransferStatistics(contentLength, startTime);
                        ScriptLog.logRequest(logger, this);
                        if (currentMode == 0) {
                            return result;
                        }
                    }
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0C7, this, strings[18]);
                    return result;
                } catch (Exception exception) {
                    logger.warn(ErrorCodes2.EC_03_10C, strings[8], exception);
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_113, this, strings[18]);
                    return false;
                }
            }
            // Labelled block so that a sent header can jump past the parameter-applier check
            // straight to the raw data write.
            headerSection:
            {
                // Needs the payload-length property as a hex string starting with two prefix
                // characters, decoded into header bytes 4 onward.
                if (cachedFile.getTypeTag() != null && cachedFile.getTypeTag().equals(strings[14])
                        && payloadLength != null && content8A == null) {
                    // Header: type code (or high length byte), three length bytes, then the decoded hex value.
                    byte[] header = new byte[8];
                    // With a transfer-type property the first byte is a type code (8, 4, 2, 1, or
                    // 0 when nothing matches); without one it holds bits 24 to 31 of the content
                    // length.
                    if (transferType != null) {
                        int typeCode;
                        if (transferType.equals(strings[10])) {
                            typeCode = 8;
                        } else if (transferType.equals(strings[26])) {
                            typeCode = 4;
                        } else if (transferType.equals(strings[13])) {
                            typeCode = 2;
                        } else if (transferType.equals(strings[28])) {
                            typeCode = 1;
                        } else {
                            typeCode = 0;
                        }
                        header[0] = (byte) typeCode;
                    } else {
                        header[0] = (byte)((contentLength >> 24) & 0x000000FF);
                    }
                    // Big-endian low three bytes of the length, e.g. 0x00012345 gives 0x01, 0x23,
                    // 0x45.
                    header[1] = (byte)((contentLength >> 16) & 0x000000FF);
                    header[2] = (byte)((contentLength >> 8) & 0x000000FF);
                    header[3] = (byte)(contentLength & 0x000000FF);
                    byte[] payloadBytes = decodeHex(payloadLength);
                    // The decoded value must fit the four bytes left in the header; a longer hex
                    // value makes the copy throw outside the try, out of doExecute.
                    System.arraycopy(payloadBytes, 0, header, 4, payloadBytes.length);
                    try {
                        // Sent reversed, so the decoded value goes out first and the type or
                        // length byte last; the pause gives the device time before the raw data
                        // follows.
                        writeFrame(header, true, communicationChannel);
                        Thread.sleep(500L);
                        break headerSection;
                    } catch (Exception exception) {
                        logger.warn(ErrorCodes2.EC_03_10D, strings[8], exception);
                        // With mode zero a failed header still continues to the raw data write;
                        // with non-zero mode control falls to the parameter-applier check.
                        if (currentMode == 0) {
                            break headerSection;
                        }
                    }
                }
                // Parameter-applier branch: the session level is set before processing, and the
                // applier's result decides the command's result.
                if (cachedFile.getTypeTag() != null && cachedFile.getTypeTag().equals(strings[11])) {
                    ParameterApplier parameterApplier = new ParameterApplier(
                            session, dataRow, cachedFile);
                    session.setLevel(CoreMessages.ERROR_METHOD_IO_SENDFILE_GDFS);
                    boolean result = parameterApplier.process(communicationChannel);
                    if (result) {
                        logTransferStatistics(contentLength, startTime);
                        ScriptLog.logRequest(logger, this);
                        if (currentMode == 0) {
                            return result;
                        }
                    }
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0C9, this, strings[18]);
                    return result;
                }
            }
            try {
                // Fixed pause before the raw write; an interrupt is only logged and the write
                // still goes ahead.
                Thread.sleep(2000L);
            } catch (InterruptedException interruptedException) {
                logger.warn(ErrorCodes2.EC_03_10F, new StringBuilder().append(strings[16]).append(interruptedException.getMessage()).toString(), interruptedException);
            }
            try {
                // Default block size of 2048 bytes, replaced by the numeric property when it
                // parses; an unparsable value keeps the default after a warning.
                int blockSize = 2048;
                if (!(stringPayloadLength == null)) {
                    try {
                        blockSize = Integer.parseInt(stringPayloadLength);
                    } catch (NumberFormatException numberFormatException) {
                        logger.warn(ErrorCodes2.EC_03_113, strings[21], numberFormatException);
                    }
                }
                // Only an IOException ends this path with false; after a complete write the
                // statistics and request are logged and the command succeeds.
                writeStreamBlocks(session, communicationChannel, inputStream, cachedFile.getContentLength(), blockSize);
            } catch (IOException ioException) {
                ScriptLog.warnRequestException(logger, ErrorCodes2.EC_03_110, this, new StringBuilder().append(strings[20]).append(ioException.getMessage()).toString(), ioException);
                return false;
            }
            logTransferStatistics(contentLength, startTime);
            ScriptLog.logRequest(logger, this);
            return true;
        } finally {
            // Runs for every exit, including the early returns of the dispatch branches.
            StreamUtils.closeInputStream(inputStream);
        }
    }

    /**
     * Sends the file with an upload task chosen by the transfer type.
     * 
     * @param session Session the command runs in.
     * @param communicationChannel Channel for the data transfer.
     * @param payloadLength Numeric value passed to the upload task.
     * @param transferType Selects the upload task.
     * @param inputStream File content.
     * @param payloadSize Size of the file content.
     * 
     * @return true if transfer was successful, false otherwise.
     */
    private boolean sendFileData(ScriptSession session, GenericCommunicationChannel communicationChannel, String payloadLength, String transferType, InputStream inputStream, int payloadSize)
            throws Exception {
        // Long.decode accepts decimal, 0x or # hex, and leading-zero octal forms, e.g. "0x1F"
        // gives 31.
        long checksum;
        try {
            checksum = Long.decode(payloadLength);
        } catch (Exception exception) {
            // Any parse failure, including a null value, becomes a plain Exception carrying only
            // the table message, without the original cause.
            throw new Exception(strings[1]);
        }
        // A case-insensitive match on the transfer type selects the checksum upload task; every
        // other type uses the plain upload task with the same arguments.
        if(transferType.equalsIgnoreCase(strings[0])) {
            return new ChecksumUploadTask(this, inputStream, checksum, transferType, communicationChannel, session, payloadSize).upload();
        }
        return new UploadTask(this, inputStream, checksum, transferType, communicationChannel, session, payloadSize).upload();
    }

    /**
     * Hands the content length, already cast to int by the caller, to a block transfer that drives
     * the exchange and reports success as a boolean.
     */
    private boolean sendBlockTransfer(ScriptSession session, GenericCommunicationChannel communicationChannel, InputStream fileData, int offset) {
        BlockTransfer blockTransfer = new BlockTransfer(this, fileData, communicationChannel, session, offset);
        return blockTransfer.runTransfer();
    }

    /**
     * Like the block transfer, but also passes the content property string to the stream transfer;
     * helper exceptions propagate to the caller.
     */
    private boolean sendStreamTransfer(ScriptSession session,GenericCommunicationChannel communicationChannel,String stream,InputStream fileData, int offset)
            throws Exception {
        StreamTransfer streamTransferOb = new StreamTransfer(this, fileData,stream, communicationChannel, session, offset);
        return streamTransferOb.send();
    }

    /**
     * Waits until the frame start byte (0x02) is received or the timeout elapses.
     * 
     * @param communicationChannel Data communication channel instance.
     * @param timeOutMillis Timeout for waiting for the start byte.
     * @return true if the start byte has been received, false otherwise.
     */
    private boolean waitForAck(GenericCommunicationChannel communicationChannel,int timeOutMillis) {
        // Start of the overall wait; the read timeout is set again before each single-byte read.
        long currentTimeMillis = System.currentTimeMillis();
        while (true) {
            byte[] acknowledgeData;
            try {
                communicationChannel.setReadTimeout(timeOutMillis);
                acknowledgeData = communicationChannel.readBytes(1);
            } catch (Exception exception) {
                return false;
            }
            // Any other byte is dropped and the loop reads again until the start byte arrives or
            // the total elapsed time reaches the timeout; a read exception returns false at once.
            boolean received = acknowledgeData != null && acknowledgeData.length >= 1 && acknowledgeData[0] == 2;
            if (received || System.currentTimeMillis() - currentTimeMillis >= timeOutMillis) {
                return received;
            }
        }
    }

    // Reads frames until one with status 6 arrives; other frames are logged.
    private boolean waitForCompletion(GenericCommunicationChannel communicationChannel,int timeOutMillis) {
        try {
            DataFrame dataFrame;
            while (true) {
                dataFrame = readFrame(communicationChannel, timeOutMillis);
                if (dataFrame.getType() != 0x00000006) {
                    // Payload decoded with the platform default charset, only for the log line.
                    String payloadText = new String(dataFrame.getPayload());
                    logger.warn(ErrorCodes2.EC_03_111, new StringBuilder().append(strings[7]).append(Integer.toHexString(dataFrame.getType())).append(strings[9]).append(payloadText).toString());
                }
                if (dataFrame.getType() == 0x00000006) {
                    break;
                }
            }
        } catch (Exception exception) {
            logger.warn(ErrorCodes2.EC_03_112, strings[8], exception);
            return false;
        }
        return true;
    }

    /**
     * Receives a data frame after the start byte has been received.
     * 
     * @param communicationChannel Data communication channel.
     * @param timeOutMillis Timeout for the start byte and the length bytes.
     * @return Received frame.
     */
    private DataFrame readFrame(GenericCommunicationChannel communicationChannel, int timeOutMillis)
            throws Exception {
        // The start byte is consumed here, so the header below re-inserts it as the first byte
        // before the four length bytes.
        if (!waitForAck(communicationChannel, timeOutMillis)) {
            throw new Exception(strings[3]);
        }
        communicationChannel.setReadTimeout(timeOutMillis);
        // Length bytes are taken in little-endian order and give the total frame size including
        // the five header bytes.
        byte[] lengthBytes = communicationChannel.readBytes(4);
        byte[] header = new byte[5];
        header[0] = 2;
        System.arraycopy(lengthBytes,0,header,1,lengthBytes.length);
        if (header.length == 0) {
            throw new Exception(strings[2]);
        }
        if (header.length < 5) {
            throw new Exception(new StringBuilder().append(strings[6]).append(header.length).toString());
        }
        if (header[0] != 2) {
            throw new Exception(new StringBuilder().append(strings[5]).append(header[0]).toString());
        }
        byte[] remaining = header;
        // E.g. length bytes 0x10 0x00 0x00 0x00 give 16, minus the 5 header bytes leaves 11
        // payload bytes to read.
        int bytesLeft = 0 + (header[1] & 0x000000FF)
                + ((header[2] << 8) & 65280)
                + ((header[3] << 16) & 16711680)
                + ((header[4] << 24) & -16777216)
                - header.length;
        int totalReadBytes = 0;
        int toRead = 0;
        while (totalReadBytes < bytesLeft) {
            // Reads at most 2048 bytes per call with a two-second timeout each; a null or short
            // chunk aborts the frame with an exception.
            toRead = Math.min(bytesLeft - totalReadBytes, 0x00000800);
            communicationChannel.setReadTimeout(2000L);
            byte[] chunk = communicationChannel.readBytes(toRead);
            if (chunk == null || chunk.length != toRead) {
                throw new Exception(strings[4]);
            }
            totalReadBytes += chunk.length;
            // Appends each chunk so the frame handed to DataFrame holds header and payload
            // together.
            remaining = DataFrame.concat(new byte[][]{ remaining, chunk });
        }
        return new DataFrame(remaining);
    }

    /**
     * Skips the first two characters of the string and parses the rest as hex pairs, e.g. "0x1A2B"
     * gives {0x1A, 0x2B}; an odd trailing digit is ignored and a string shorter than two
     * characters throws.
     */
    public byte[] decodeHex(String hexString) {
        String digits = hexString.substring(2);
        int byteCount = digits.length() / 2;
        byte[] bytes = new byte[byteCount];
        int index = 0;
        while (index < byteCount) {
            bytes[index] = (byte)Short.parseShort(digits.substring(index * 2, (index * 2) + 2), 16);
            index++;
        }
        return bytes;
    }

    /**
     * Sends the stream in blocks of at most the given size until the declared length has been
     * written, e.g. 5000 bytes with size 2048 go out as 2048, 2048 and 904 when the stream has the
     * bytes ready.
     */
    private void writeStreamBlocks(ScriptSession session,GenericCommunicationChannel communicationChannel,InputStream inputStream, long payloadLength, int payloadSize)
            throws IOException {
        int toByte = payloadSize;
        long sentBytes = 0L;
        while (sentBytes < payloadLength) {
            int filled = 0;
            byte[] block = new byte[toByte];
            byte[] buffer = new byte[toByte];
            int size = 0;
            // Fills one block only from bytes the stream reports as available, shrinking the read
            // buffer so a block never exceeds the block size.
            while (size < toByte && inputStream.available() > 0) {
                int size2 = inputStream.read(buffer);
                size += size2;
                if (size2 <= buffer.length && size2 > -1) {
                    System.arraycopy(buffer,0,block,filled,size2);
                    filled += size2;
                }
                buffer = new byte[toByte - size];
            }
            // A partly filled block is trimmed so that only the bytes actually read are written
            // and counted.
            if (filled < toByte) {
                byte[] temp = new byte[filled];
                System.arraycopy(block,0,temp,0,filled);
                block = temp;
            }
            // A channel that reports a failed write ends the transfer with an IOException carrying
            // a table message.
            if (!communicationChannel.writeBytes(block)) {
                throw new IOException(strings[30]);
            }
            sentBytes += (long) block.length;
        }
        // Data left after the declared length means the stream is longer than the file's content
        // length, which is reported as an IOException.
        if (inputStream.read() >= 0) { // Check for remaining bytes
            throw new IOException(strings[29]);
        }
    }

    // Writes the bytes to the channel, in reverse order when requested.
    private void writeFrame(byte[] frame, boolean reverseOrder,GenericCommunicationChannel communicationChannel) throws Exception {
        // With reverseOrder false and mode zero only the bytes as given are written; with non-zero
        // mode the reversed copy is written after them as well.
        int currentMode = mode;
        if (!reverseOrder) {
            communicationChannel.writeBytes(frame);
            if (currentMode == 0) {
                return;
            }
        }
        byte[] reversed = new byte[frame.length];
        // Mirrors the array, e.g. {a, b, c, d} becomes {d, c, b, a}.
        for (int index = 0; index < frame.length; index++) {
            reversed[frame.length - (index + 1)] = frame[index];
        }
        communicationChannel.writeBytes(reversed);
    }

    /**
     * Package-level access to the shared logger for the transfer helpers; logger() below returns
     * the same instance.
     */
    static LoggerInterface getLogger() {
        return logger;
    }

    static LoggerInterface logger() {
        return logger;
    }

    /**
     * Static bridge that lets package code call the private start-byte wait on a given command
     * instance.
     */
    static boolean waitForAck(FileSendCommand command, GenericCommunicationChannel communicationChannel, int timeOutMillis) {
        return command.waitForAck(communicationChannel, timeOutMillis);
    }

    /**
     * Static bridge to the private completion wait, returning false on timeout or read failure.
     */
    static boolean awaitCompletion(FileSendCommand command, GenericCommunicationChannel communicationChannel, int timeOutMillis) {
        return command.waitForCompletion(communicationChannel, timeOutMillis);
    }

    static {
        String[] string = null;

        // Builds the string table in one loop: each pass transforms the current input character by
        // character with a key chosen by position modulo 5, interns the result, and stores it in
        // the slot given by the label.
        String[] sTmp = new String[31];
        String orig = "";
        // The label starts at -1 so the first pass goes to the default case and fills slot 0; each
        // case then moves the label to the next slot.
        int label = -1;
        lbl0:
        while (true) {
            String out = "";
            int i = 0;
            while (i < orig.length()) {
                char ch = orig.charAt(i);
                switch (i % 5) {
                case 0: ch ^= 0x49; break;
                case 1: ch ^= 0x77; break;
                case 2: ch ^= 0x55; break;
                case 3: ch ^= 0x14; break;
                default: ch ^= 0x7c;
                }
                out += ch;
                i++;
            }
            out = out.intern();
            switch (label) {
            case 0: sTmp[1] = out; label = 1; orig = ""; continue lbl0;
            case 1: sTmp[2] = out; label = 2; orig = ""; continue lbl0;
            case 2: sTmp[3] = out; label = 3; orig = ""; continue lbl0;
            case 3: sTmp[4] = out; label = 4; orig = ""; continue lbl0;
            case 4: sTmp[5] = out; label = 5; orig = ""; continue lbl0;
            case 5: sTmp[6] = out; label = 6; orig = ""; continue lbl0;
            case 6: sTmp[7] = out; label = 7; orig = ""; continue lbl0;
            case 7: sTmp[8] = out; label = 8; orig = ""; continue lbl0;
            case 8: sTmp[9] = out; label = 9; orig = ""; continue lbl0;
            case 9: sTmp[10] = out; label = 10; orig = ""; continue lbl0;
            case 10: sTmp[11] = out; label = 11; orig = ""; continue lbl0;
            case 11: sTmp[12] = out; label = 12; orig = ""; continue lbl0;
            case 12: sTmp[13] = out; label = 13; orig = ""; continue lbl0;
            case 13: sTmp[14] = out; label = 14; orig = ""; continue lbl0;
            case 14: sTmp[15] = out; label = 15; orig = ""; continue lbl0;
            case 15: sTmp[16] = out; label = 16; orig = ""; continue lbl0;
            case 16: sTmp[17] = out; label = 17; orig = ""; continue lbl0;
            case 17: sTmp[18] = out; label = 18; orig = ""; continue lbl0;
            case 18: sTmp[19] = out; label = 19; orig = ""; continue lbl0;
            case 19: sTmp[20] = out; label = 20; orig = ""; continue lbl0;
            case 20: sTmp[21] = out; label = 21; orig = ""; continue lbl0;
            case 21: sTmp[22] = out; label = 22; orig = ""; continue lbl0;
            case 22: sTmp[23] = out; label = 23; orig = ""; continue lbl0;
            case 23: sTmp[24] = out; label = 24; orig = ""; continue lbl0;
            case 24: sTmp[25] = out; label = 25; orig = ""; continue lbl0;
            case 25: sTmp[26] = out; label = 26; orig = ""; continue lbl0;
            case 26: sTmp[27] = out; label = 27; orig = ""; continue lbl0;
            case 27: sTmp[28] = out; label = 28; orig = ""; continue lbl0;
            case 28: sTmp[29] = out; label = 29; orig = ""; continue lbl0;
            // The last slot completes the table, which is published and the logger created before
            // the loop exits.
            case 29: sTmp[30] = out; string = sTmp; logger = LoggingHandler.createLogger(); break lbl0;
            default: sTmp[0] = out; label = 0; orig = ""; continue lbl0;
            }
        }
        strings = string;
    }
}
