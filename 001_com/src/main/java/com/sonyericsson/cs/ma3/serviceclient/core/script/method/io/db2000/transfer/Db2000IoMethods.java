package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.client.script.ClientRequest2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.CommandFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.MessageFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.OpcodeTranslator;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util.Db2000Exception;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.ByteArrayOutputStream;

/**
 * Methods implementing the DB2000 binary file transfer protocol.
 * <ul>
 * <li>Logical file identification is done by one-byte Opcode and two-byte Handle.</li>
 * <li>Every record is composed of: Key (1 byte) - Checksum (2 bytes) - Length (4 bytes) - Data bytes.</li>
 * </ul>
 * The checksum value is always dismissed.
 *
 */
public class Db2000IoMethods {

    /** Logger. */
    private static Logger2 logger = Log.getDefaultLogger();

    /** Large block size in bytes. */
    public static final int BLOCK_SIZE_LARGE = 896;

    /** Small block size in bytes. */
    public static final int BLOCK_SIZE_SMALL = 744;

    /** USB packet size. */
    public static final int BLOCK_LENGTH = 20;

    /** Length of the size field in the file stream. */
    public static final int SIZE_FIELD_LENGTH = 4;

    /** Expected Status byte indicating success. */
    private static byte expectedStatus = 0x00;

    /** Length of response prefix (status byte). */
    private static int prefixLength = 1;

    /** Length of the stream size field preceding the file stream in the first response. */
    private static int chunkHeaderLength = 4;

    /** Key length. */
    private static int keyLength = 1;

    /** Checksum field length. */
    private static int checksumLength = 2;

    /** Length of field 'Length of the following data' in file stream record. */
    private static int lengthFieldLength = 4;

    /** Length of file stream single record header (Key field + Checksum field + Length field). */
    private static int recordLength = keyLength + checksumLength + lengthFieldLength;

    /** Error code for file stream handling methods indicating that file record parsing has failed. */
    private static int errorResult = -1;

    /** Strings. */
    private static final String[] stringTable = new String[46];
    /** Names of the device status codes. */
    private static final String[] errorNames = new String[7];

    // Decoding of the string tables
    static {
        stringTable[0] = decodeString(xorChars(""));
        stringTable[1] = decodeString(xorChars(""));
        stringTable[2] = decodeString(xorChars(""));
        stringTable[3] = decodeString(xorChars(""));
        stringTable[4] = decodeString(xorChars(""));
        stringTable[5] = decodeString(xorChars(""));
        stringTable[6] = decodeString(xorChars(""));
        stringTable[7] = decodeString(xorChars(""));
        stringTable[8] = decodeString(xorChars(""));
        stringTable[9] = decodeString(xorChars(""));
        stringTable[10] = decodeString(xorChars(""));
        stringTable[11] = decodeString(xorChars(""));
        stringTable[12] = decodeString(xorChars(""));
        stringTable[13] = decodeString(xorChars(""));
        stringTable[14] = decodeString(xorChars(""));
        stringTable[15] = decodeString(xorChars(""));
        stringTable[16] = decodeString(xorChars(""));
        stringTable[17] = decodeString(xorChars(""));
        stringTable[18] = decodeString(xorChars(""));
        stringTable[19] = decodeString(xorChars(""));
        stringTable[20] = decodeString(xorChars(""));
        stringTable[21] = decodeString(xorChars(""));
        stringTable[22] = decodeString(xorChars(""));
        stringTable[23] = decodeString(xorChars(""));
        stringTable[24] = decodeString(xorChars(""));
        stringTable[25] = decodeString(xorChars(""));
        stringTable[26] = decodeString(xorChars(""));
        stringTable[27] = decodeString(xorChars(""));
        stringTable[28] = decodeString(xorChars(""));
        stringTable[29] = decodeString(xorChars(""));
        stringTable[30] = decodeString(xorChars(""));
        stringTable[31] = decodeString(xorChars(""));
        stringTable[32] = decodeString(xorChars(""));
        stringTable[33] = decodeString(xorChars(""));
        stringTable[34] = decodeString(xorChars(""));
        stringTable[35] = decodeString(xorChars(""));
        stringTable[36] = decodeString(xorChars(""));
        stringTable[37] = decodeString(xorChars(""));
        stringTable[38] = decodeString(xorChars(""));
        stringTable[39] = decodeString(xorChars(""));
        stringTable[40] = decodeString(xorChars(""));
        stringTable[41] = decodeString(xorChars(""));
        stringTable[42] = decodeString(xorChars(""));
        stringTable[43] = decodeString(xorChars(""));
        stringTable[44] = decodeString(xorChars(""));
        stringTable[45] = decodeString(xorChars(""));
        // Names of the device status codes
        errorNames[0] = decodeString(xorChars(""));
        errorNames[1] = decodeString(xorChars(""));
        errorNames[2] = decodeString(xorChars(""));
        errorNames[3] = decodeString(xorChars(""));
        errorNames[4] = decodeString(xorChars(""));
        errorNames[5] = decodeString(xorChars(""));
        errorNames[6] = decodeString(xorChars(""));
    }

    /**
     * Reports that the current connection does not support a certain method.
     * @param logTag
     *            log tag.
     * @return Boolean.
     */
    public static boolean reportUnsupported(TagProvider logTag) {
        logger.logVerbose(IdConstants.DB2000_UNSUPPORTED_METHOD, stringTable[10], logTag);
        return false;
    }

    /**
     * Sets up the connection to the device.
     * @param logTag
     *            log info
     * @param connection
     *            a device connection
     * @param device
     *            device number
     * @param slot
     *            slot number
     * @param initTimeout
     *            initialization timeout
     * @param initRetries
     *            number of initialization retry attempts
     * @param setupTimeout
     *            setup timeout
     * @return Boolean indicating success of operation.
     */
    public static boolean setupDevice(TagProvider logTag, DeviceConnection2 connection, int device, int slot,
            int initTimeout, int initRetries, int setupTimeout) {
        logger.logDebug(stringTable[24], logTag);
        try {
            CommandFrame frame = new CommandFrame(device, slot, logTag);
            frame.dispatch(13, MessageFrame.EMPTY_BYTES, false, 1, 1);
            byte[] commandData = frame.toBytes();
            frame.transmit(commandData, connection, true, initTimeout, initRetries);
            frame.receiveFrame(connection, setupTimeout, logTag);
            logger.logDebug(stringTable[22], logTag);
            return true;
        } catch (Exception e) {
            logger.logVerbose(IdConstants.DB2000_SETUP_DEVICE_FAILED, stringTable[23], e, logTag);
            return false;
        }
    }

    /**
     * Poll the current status of the connection.
     * @param connection
     *            a device connection
     * @param scriptDevice
     *            device number
     * @param scriptSlot
     *            slot number
     * @param timeout
     *            time out
     * @param initRetries
     *            number of retry attempts
     * @param setupTimeout
     *            setup timeout
     * @param logTag
     *            log info
     * @return boolean
     */
    public static boolean verifyStatus(DeviceConnection2 connection, int scriptDevice, int scriptSlot, int timeout,
            int initRetries, int setupTimeout, TagProvider logTag) {
        logger.logDebug(stringTable[9], logTag);
        try {
            CommandFrame frame = new CommandFrame(scriptDevice, scriptSlot, logTag);
            frame.dispatch(34, MessageFrame.EMPTY_BYTES, false, 1, 1);
            byte[] commandData = frame.toBytes();
            frame.transmit(commandData, connection, true, timeout, initRetries);
            frame.receiveFrame(connection, setupTimeout, logTag);
            if (frame.getOpcode() != OpcodeTranslator.translate(29, scriptDevice, scriptSlot, logTag)) {
                logger.logVerbose(IdConstants.DB2000_VERIFY_STATUS_WRONG_OPCODE, stringTable[6] + frame.getOpcode(),
                        logTag);
                return false;
            }
            byte[] commandResponse = frame.getResponseBody();
            if ((commandResponse == null) || (commandResponse.length < 1)) {
                logger.logVerbose(IdConstants.DB2000_VERIFY_STATUS_NO_RESPONSE, stringTable[5], logTag);
                return false;
            }
            if (commandResponse[0] != expectedStatus) {
                logger.logVerbose(IdConstants.DB2000_VERIFY_STATUS_ERROR, stringTable[4] + commandResponse[0],
                        logTag);
                return false;
            }
            logger.logDebug(stringTable[8], logTag);
            return true;
        } catch (Exception e) {
            logger.logVerbose(IdConstants.DB2000_VERIFY_STATUS_FAILED, stringTable[7], e);
        }
        return false;
    }

    /**
     * Requests a DB2000 database entry identified by opcode and index and records the returned data in the
     * script results.
     * @param scriptContext
     *            ScriptContext
     * @param connection
     *            a device connection
     * @param clientRequest
     *            the client request
     * @param scriptDevice
     *            device number
     * @param scriptSlot
     *            slot number
     * @param initTimeout
     *            initialization timeout
     * @param initRetries
     *            number of initialization retry attempts
     * @param setupTimeout
     *            setup timeout
     * @return Boolean indicating success
     */
    public static boolean writeRecord (ScriptContext scriptContext, DeviceConnection2 connection,
            ClientRequest2 clientRequest, int scriptDevice, int scriptSlot, int initTimeout, int initRetries,
            int setupTimeout) {
        logger.logDebug(stringTable[11], scriptContext);
        try {
            String dbId = clientRequest.getName();
            String opcode = clientRequest.getOpcode();
            String index = clientRequest.getIndex();
            if (dbId != null && opcode != null && index != null) {
                // transform ID (stored as two bytes)
                byte dbId1 = 0;
                byte[] dbId2 = new byte[2];
                try {
                    // ID -> Opcode + Db Index
                    dbId1 = (byte) ByteUtils.parseHexInt(opcode, "");
                    dbId2 = ByteUtils.intToBytes(ByteUtils.parseHexInt(index, ""), 2, true, "");
                } catch (Exception e) {
                    logger.logVerbose(IdConstants.DB2000_WRITE_RECORD_INVALID_ID, stringTable[15], e);
                    return false;
                }
                //putting it together
                byte[] packet = new byte[3];
                packet[0] = dbId1;
                packet[1] = dbId2[0];
                packet[2] = dbId2[1];

                CommandFrame frame = new CommandFrame(scriptDevice, scriptSlot, scriptContext);
                frame.dispatch(33, packet, false, 1, 1);

                byte[] commandData = frame.toBytes();

                frame.transmit(commandData, connection, true, initTimeout, initRetries);

                frame.receiveFrame(connection, setupTimeout, scriptContext);

                if (frame.getOpcode() != OpcodeTranslator.translate(29, scriptDevice,
                        scriptSlot, scriptContext)) {
                    logger.logError(stringTable[6] + frame.getOpcode(), scriptContext);
                    return false;
                }
                // Body parse for errors
                byte[] commandResponse = frame.getResponseBody();
                if (commandResponse == null || commandResponse.length < 1) {
                    logger.logError(stringTable[5], scriptContext);
                    return false;
                }
                // Report an error status of the device.
                if (commandResponse[0] != expectedStatus) {
                    String errName = errorNames[3];
                    if (commandResponse[0] > -1
                            && commandResponse[0] < errorNames.length) {
                        errName = errorNames[commandResponse[0]];
                    }
                    logger.logError(stringTable[4] + commandResponse[0]
                            + stringTable[16] + errName, scriptContext);
                    return false;
                }
                // discard the first byte
                byte[] trim = new byte[commandResponse.length - 1];
                System.arraycopy(commandResponse, 1, trim, 0, commandResponse.length - 1);

                // Trim the data to remove the padding
                commandResponse = ByteUtils.trimZeros(trim);

                logger.logDebug(stringTable[14] + opcode
                        + stringTable[18] + index + stringTable[12]
                        + ByteUtils.bytesToHex(commandResponse, 0, commandResponse.length), scriptContext);

                // Record data in the results
                boolean setData = scriptContext.sendBytes(clientRequest.getName(), commandResponse,
                        commandResponse.length);
                if (!setData) {
                    logger.logError(stringTable[19], scriptContext);
                    return false;
                } else {
                    logger.logDebug(stringTable[17], scriptContext);
                    return true;
                }
            } else {
                logger.logVerbose(IdConstants.DB2000_WRITE_RECORD_MISSING_ARGUMENTS, stringTable[20], scriptContext);
                return false;
            }
        } catch (Exception e) {
            logger.logVerbose(IdConstants.DB2000_WRITE_RECORD_FAILED, stringTable[13], e, scriptContext);
            return false;
        }
    }

    /**
     * Sends the given content to the device under the opcode and index of the request.
     * @param scriptContext
     *            ScriptContext
     * @param connection
     *            a device connection
     * @param clientRequest
     *            the client request
     * @param fileContent
     *            the content to send
     * @param initTimeout
     *            initialization timeout
     * @param initRetries
     *            number of initialization retry attempts
     * @param setupTimeout
     *            setup timeout
     * @return Boolean indicating success
     */
    public static boolean writeBlock(ScriptContext scriptContext, DeviceConnection2 connection,
            ClientRequest2 clientRequest, byte[] fileContent, int initTimeout, int initRetries,
            int setupTimeout) {
        logger.logDebug(stringTable[26], scriptContext);
        // transform ID (stored as two bytes)
        int id;
        byte opCode;
        String opcode = clientRequest.getOpcode();
        String index = clientRequest.getIndex();
        try {
            opCode = (byte) ByteUtils.parseHexInt(opcode, "");
            id = ByteUtils.parseHexInt(index, "");
        } catch (Db2000Exception e) {
            logger.logVerbose(IdConstants.DB2000_WRITE_BLOCK_INVALID_ID, stringTable[25], e, scriptContext);
            return false;
        }
        if (opcode == null || index == null) {
            logger.logError(stringTable[27], scriptContext);
            return false;
        }
        try {
            sendFrame(scriptContext, connection, initTimeout, initRetries, setupTimeout, opCode, (short) id,
                    fileContent);
        } catch (EmpProtocolException e) {
            logger.logVerbose(IdConstants.DB2000_WRITE_BLOCK_FAILED, stringTable[29], e, scriptContext);
            return false;
        }
        logger.logDebug(stringTable[28], scriptContext);
        return true;
    }

    /**
     * Helper method for sending the specified data.
     * @param tag
     *            log info
     * @param connection
     *            the connection to the attached device
     * @param timeout
     *            transmit timeout
     * @param timeoutRetries
     *            number of transmit retries
     * @param timeoutTimeout
     *            receive timeout
     * @param ma3000Opcode
     *            the data base ID
     * @param ma3000Handle
     *            the database Expansion index
     * @param dataToSend
     *            the payload to send
     * @throws EmpProtocolException
     *             if the communication fails or is otherwise declared as failed
     */
    private static void sendFrame(TagProvider tag, DeviceConnection2 connection, int timeout, int timeoutRetries,
            int timeoutTimeout, byte ma3000Opcode, short ma3000Handle, byte[] dataToSend)
                throws EmpProtocolException {
        logger.logDebug(stringTable[30] + Integer.toHexString(ma3000Opcode) + stringTable[31]
                + Integer.toHexString(ma3000Handle) + stringTable[12]
                + ByteUtils.bytesToHex(dataToSend, 0, dataToSend.length), tag);
        try {
            byte[] fullPayload;
            int dataLength = dataToSend.length;
            try {
                byte[] index2Bytes = ByteUtils.intToBytes(ma3000Handle, 2, true, "");
                byte[] lengthBytes = ByteUtils.intToBytes(dataLength, 4, true, "");
                fullPayload = new byte[dataLength + 7];
                fullPayload[0] = ma3000Opcode;
                fullPayload[1] = index2Bytes[0];
                fullPayload[2] = index2Bytes[1];
                fullPayload[3] = lengthBytes[0];
                fullPayload[4] = lengthBytes[1];
                fullPayload[5] = lengthBytes[2];
                fullPayload[6] = lengthBytes[3];
                System.arraycopy(dataToSend, 0, fullPayload, 7, dataToSend.length);
            } catch (Exception e) {
                logger.logVerbose(IdConstants.DB2000_SEND_FRAME_INVALID_PAYLOAD, stringTable[34], e);
                throw new EmpProtocolException(stringTable[35]);
            }
            final CommandFrame frame = new CommandFrame(2, 1, tag);
            frame.dispatch(32, fullPayload, false, 1, 1);
            final byte[] data = frame.toBytes();
            frame.transmit(data, connection, true, timeout, timeoutRetries);
            frame.receiveFrame(connection, timeoutTimeout, tag);
            if (frame.getOpcode() != OpcodeTranslator.translate(29, 2, 1, tag)) {
                String error = stringTable[32] + frame.getOpcode();
                logger.logError(error, tag);
                throw new EmpProtocolException(error);
            }
            byte[] commandResponse = frame.getResponseBody();
            if (commandResponse == null
                    || commandResponse.length < 1) {
                String error = stringTable[5] + frame.getOpcode();
                logger.logError(error, tag);
                throw new EmpProtocolException(error);
            }
            if (commandResponse[0] != expectedStatus) {
                String errName = errorNames[3];
                if (commandResponse[0] > -1
                        && commandResponse[0] < errorNames.length) {
                    errName = errorNames[commandResponse[0]];
                }
                String error = stringTable[4] + commandResponse[0]
                        + stringTable[16] + errName;
                logger.logError(error, tag);
                throw new EmpProtocolException(error);
            }
        } catch (Exception e) {
            String error = stringTable[33] + e.getClass().getName() + stringTable[36]
                    + e.getMessage();
            logger.logVerbose(IdConstants.DB2000_SEND_FRAME_FAILED, error, e, tag);
            throw new EmpProtocolException(error);
        }
    }

    /**
     * Reads a sequence of file chunks from the attached device as a binary file array.
     * @param scriptContext
     *            ScriptContext
     * @param connection
     *            the connection to the attached device
     * @param clientRequest
     *            the client request
     * @param scriptDevice
     *            the device number, used for device communication
     * @param scriptSlot
     *            the slot number, used for device communication
     * @param initTimeout
     *            transmit timeout
     * @param initRetries
     *            number of transmit retries
     * @param setupTimeout
     *            receive timeout
     * @return Boolean indicating success of operation.
     */
    public static boolean readStream(ScriptContext scriptContext, DeviceConnection2 connection,
            ClientRequest2 clientRequest, int scriptDevice, int scriptSlot, int initTimeout,
            int initRetries, int setupTimeout) {
        logger.logDebug(stringTable[41], scriptContext);
        try {
            String name = clientRequest.getName();
            if (name == null) {
                logger.logError(stringTable[43]);
                return false;
            }
            byte[] commandResponse;
            final CommandFrame frame = new CommandFrame(scriptDevice, scriptSlot, scriptContext);
            frame.dispatch(54, MessageFrame.EMPTY_BYTES, false, 1, 1);
            final byte[] data = frame.toBytes();
            frame.transmit(data, connection, true, initTimeout, initRetries);
            boolean done = false;
            byte[] streamBytes;
            byte[] streamBytesTail = new byte[0];
            int streamIndex = 0;
            int streamSize = 0;
            int recordsNumber = 0;
            boolean firstPiece = true;
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            // transfer file in separate chunks
            while (!done) {
                frame.receiveFrame(connection, setupTimeout, scriptContext);
                if (frame.getOpcode() == OpcodeTranslator.translate(29, scriptDevice, scriptSlot, scriptContext)) {
                    commandResponse = frame.getResponseBody();
                } else {
                    logger.logError(stringTable[6] + frame.getOpcode(), scriptContext);
                    return false;
                }
                if (commandResponse == null || commandResponse.length < prefixLength) {
                    logger.logError(stringTable[5], scriptContext);
                    return false;
                }
                // Parse result code
                if (commandResponse[0] != expectedStatus) {
                    String errName = errorNames[3];
                    if (commandResponse[0] > -1 && commandResponse[0] < errorNames.length) {
                        errName = errorNames[commandResponse[0]];
                    }
                    logger.logError(stringTable[4] + commandResponse[0] + stringTable[16] + errName, scriptContext);
                    return false;
                }
                // Cut result code from the response data.
                byte[] outStream = new byte[commandResponse.length - prefixLength];
                System.arraycopy(commandResponse, prefixLength, outStream, 0, commandResponse.length - prefixLength);
                // Get stream size and cut the field.
                if (firstPiece) {
                    firstPiece = false;
                    byte[] sizeData = new byte[chunkHeaderLength];
                    System.arraycopy(outStream, 0, sizeData, 0, chunkHeaderLength);
                    streamSize = ByteUtils.bytesToInt(sizeData, 0, chunkHeaderLength,
                            true, "");
                    logger.logDebug(stringTable[45] + ByteUtils.bytesToHex(sizeData,
                            0, sizeData.length) + stringTable[39] + streamSize, scriptContext);

                    outStream = new byte[commandResponse.length - prefixLength - chunkHeaderLength];
                    System.arraycopy(commandResponse, prefixLength + chunkHeaderLength, outStream, 0,
                            outStream.length);
                }
                // Parse the cut record tail together with the current stream.
                int[] parseRecordsResult = parseRecords(ByteUtils.concat(streamBytesTail, outStream),
                        (recordsNumber > 0) ? recordsNumber : 0, scriptContext);
                if (parseRecordsResult[0] == errorResult) {
                    logger.logError(stringTable[40], scriptContext);
                    return false;
                }
                recordsNumber = parseRecordsResult[1];
                int streamTailLength = parseRecordsResult[2];
                streamBytesTail = new byte[0];
                if (streamTailLength > 0) {
                    // Cut tail of the incomplete record out of the stream.
                    streamBytesTail = new byte[streamTailLength];
                    System.arraycopy(outStream, outStream.length - streamTailLength, streamBytesTail, 0,
                            streamTailLength);
                }
                streamIndex += parseRecordsResult[0];
                // Write record stream to a temporary stream.
                payload.write(outStream);
                done = streamIndex >= streamSize;
            }
            // Get file array
            streamBytes = payload.toByteArray();
            payload.close();
            logger.logDebug(stringTable[38] + streamIndex + stringTable[37] + streamBytes.length, scriptContext);
            // Record data in the results
            boolean setData = scriptContext.sendBytes(clientRequest.getName(), streamBytes, streamBytes.length);
            if (!setData) {
                logger.logError(stringTable[19], scriptContext);
                return false;
            } else {
                logger.logError(stringTable[42], scriptContext);
                return true;
            }
        } catch (Exception e) {
            logger.logVerbose(IdConstants.DB2000_READ_STREAM_FAILED, stringTable[44], e, scriptContext);
            return false;
        }
    }

    /**
     * Scans a byte array representing a sequence of file chunks (records) and returns a triplet of values.
     * @param data
     *            binary file array
     * @param startIndex
     *            offset of the first record
     * @param tag
     *            log info
     * @return Integer array including following values:
     *         <ul>
     *         <li>Number of parsed records, or the error code if parsing has failed</li>
     *         <li>Number of bytes by which the last record exceeds the tested file array</li>
     *         <li>Number of bytes of an incomplete record header at the end of the file array</li>
     *         </ul>
     */
    private static int[] parseRecords(byte[] data, int startIndex, TagProvider tag) {
        int[] returnValue = new int[3];
        int recordsCounter = 0;
        int recordsOverrun = 0;
        int recordsRemainder = 0;
        int currentIndex = startIndex;
        // The first record may start past the array (the last one spans it) or leave no room for its header.
        boolean done = currentIndex + recordLength > data.length;
        if (done) {
            recordsOverrun = Math.max(currentIndex - data.length, 0);
            recordsRemainder = Math.max(data.length - currentIndex, 0);
        }
        while (!done) {
            try {
                byte[] recordHeader = new byte[recordLength];
                System.arraycopy(data, currentIndex, recordHeader, 0, recordLength);
                byte[] tempKey = new byte[keyLength];
                System.arraycopy(recordHeader, 0, tempKey, 0, keyLength);
                // Checksum is read but not verified
                byte[] tempChecksum = new byte[checksumLength];
                System.arraycopy(recordHeader, keyLength, tempChecksum, 0, checksumLength);
                byte[] tempLength = new byte[lengthFieldLength];
                System.arraycopy(recordHeader, keyLength + checksumLength, tempLength, 0,
                        lengthFieldLength);
                int dataLengthDez = ByteUtils.bytesToInt(tempLength, 0, lengthFieldLength, true,
                        "");
                // count successfully parsed records
                recordsCounter++;
                currentIndex = currentIndex + recordLength + dataLengthDez;
                if (currentIndex > data.length) {
                    // Stream bytes has been smaller than the last record.
                    recordsOverrun = currentIndex - data.length;
                    done = true;
                } else {
                    if (currentIndex >= data.length) {
                        done = true;
                    }
                    if (currentIndex + recordLength > data.length) {
                        // Not enough bytes left for a complete record header.
                        recordsRemainder = data.length - currentIndex;
                        done = true;
                    }
                }
            } catch (Exception e) {
                logger.logVerbose(IdConstants.DB2000_PARSE_RECORDS_FAILED, stringTable[21], e, tag);
                recordsCounter = errorResult;
                done = true;
            }
        }
        returnValue[0] = recordsCounter;
        returnValue[1] = recordsOverrun;
        returnValue[2] = recordsRemainder;
        return returnValue;
    }

    /**
     * Queries the status of the device.
     * @param tag
     *            log info
     * @param connection
     *            device connection
     * @param scriptDevice
     *            device
     * @param scriptSlot
     *            slot
     * @param initTimeout
     *            initial timeout value
     * @param initRetries
     *            initial retries value
     * @param setupTimeout
     *            setup timeout value
     * @return Boolean indicating the success of the operation.
     */
    public static boolean queryStatus(TagProvider tag, DeviceConnection2 connection, int scriptDevice, int scriptSlot,
            int initTimeout, int initRetries, int setupTimeout) {
        logger.logDebug(stringTable[3], tag);
        try {
            CommandFrame frame = new CommandFrame(scriptDevice, scriptSlot, tag);
            frame.dispatch(42, MessageFrame.EMPTY_BYTES, false, 1, 1);
            byte[] commandData = frame.toBytes();
            frame.transmit(commandData, connection, true, initTimeout, initRetries);
            frame.receiveFrame(connection, setupTimeout, tag);
            final int opCode = frame.getOpcode();
            if (opCode == 43) {
                logger.logDebug(stringTable[1], tag);
                return true;
            }
            logger.logError(stringTable[0] + frame.getOpcode(), tag);
        } catch (Exception e) {
            logger.logVerbose(IdConstants.DB2000_QUERY_STATUS_FAILED, stringTable[2] + e.getMessage(), e, tag);
        }
        return false;
    }

    /**
     * Xor a string and return a char array.
     * @param str the string to modify
     * @return the modified char array
     */
    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        for (; chars.length >= 2;) {
            return chars;
        }
        for (; chars.length == 0;) {
            return chars;
        }
        chars[0] ^= 't';
        return chars;
    }

    /**
     * Decode a char array and return a string.
     * @param chars the input char array
     * @return the decoded string
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            int key;
            switch (index % 5) {
            case 0:
                key = ':';
                break;
            case 1:
                key = '\u0011';
                break;
            case 2:
                key = 'I';
                break;
            case 3:
                key = '|';
                break;
            default:
                key = 't';
                break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }
}
