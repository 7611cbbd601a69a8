/*
 * Wraps a CryptoLinkAPI session over a device connection and moves bytes between the two as the
 * library's command codes direct. Construction loads the library from a configured path and
 * immediately runs a handshake keyed on the IMEI, so any instance that exists has completed it.
 * Each public operation selects an operation code with setOperation, then loops on getNextCommand:
 * command 1 moves bytes read from the device into the library, command 2 writes library output to
 * the device, command 3 asks for caller data, and a closing code (4 or 12) ends the loop. All
 * operations share one library session, which destroySession ends, and log messages come from a
 * static table built when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.iocommunication.CryptoLinkAPI;
import com.sonyericsson.cs.common.utils.PathUtils;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Nothing here synchronizes calls; every method drives the same CryptoLinkAPI and device
 * connection, so interleaved calls on one instance would mix their command streams.
 */
public final class CryptoLinkIo {

    /**
     * Every pump loop reads from and writes to this channel, including the handshake run inside
     * the constructor.
     */
    private DeviceConnection2 deviceChannel;
    /**
     * Handed to the library during the handshake; it must be non-null because imei.length() is
     * called outside the handshake's try block.
     */
    private String imei;
    /**
     * Set only by parseResponse, so it stays null until an authenticate call whose command has
     * byte 5 equal to 77 succeeds.
     */
    private String response;
    /**
     * Tag passed with most log calls so messages can be attributed to the caller.
     */
    private TagProvider logSource;
    /**
     * Created once in the constructor; every operation in this class runs through this single
     * session.
     */
    private CryptoLinkAPI cryptoLink;

    public CryptoLinkIo(DeviceConnection2 deviceChannel, String imei, TagProvider logSource) throws IOException {
        this.imei = imei;
        // The settings entry named by strings[45] is resolved by PathUtils and then made absolute,
        // so the library receives a full file path rather than one relative to the working
        // directory.
        String cryptoLinkLib = new File(PathUtils.resolvePath(SettingsFile.getProperty(CryptoLinkIo.strings[45]))).getAbsolutePath();
        this.logSource = logSource;
        cryptoLink = new CryptoLinkAPI(cryptoLinkLib, this.logSource);
        // Assigned before initialize() because the handshake reads and writes through this
        // channel; if it were still null, the handshake would fail and the constructor would
        // throw.
        this.deviceChannel = deviceChannel;
        // A failed handshake becomes an IOException, so callers never receive an instance whose
        // handshake did not finish.
        boolean success = this.initialize();
        if (!success) {
            throw new IOException(CryptoLinkIo.strings[44]);
        }
    }

    /**
     * Returns what the last successful parseResponse stored; null if authenticate never took the
     * byte-5-equals-77 path.
     */
    public String getResponse() {
        return response;
    }

    /**
     * Decodes the bytes with the platform default charset, splits them with StringUtils.tokenize
     * on a single space, and joins the tokens with nothing between them. The joined text is stored
     * in response and true is returned; an exception inside the try is logged and gives false.
     * Null data throws before the try and propagates to authenticate's caller.
     */
    private boolean parseResponse(byte[] data) throws Exception {
        String fullResponse = new String(data);
        String response_short = "";

        try {
            String splittedResponse[] = StringUtils.tokenize(fullResponse, " ");

            for (int i = 0; i < splittedResponse.length; i++) {
                response_short += splittedResponse[i];
            }
            if (response_short != null) {
                this.response = response_short;
                return true;
            }
        } catch (Exception e) {
            log.logDebug(CryptoLinkIo.strings[28], logSource);
        }
        return false;
    }

    public boolean setOption(boolean verbose) {
        // Operation 109 takes 1 for verbose and 0 otherwise; only the return code 4 counts as
        // success, and any other code is logged together with the requested flag.
        int operation = cryptoLink.setOperation(109, verbose ? 1 : 0);
        boolean success = operation == 4;
        if (!success) {
            log
                    .logDebug(CryptoLinkIo.strings[30] + verbose + CryptoLinkIo.strings[29] + operation, logSource);
        }
        return success;
    }

    public boolean destroySession() {
        // Passes the library's own result through unchanged.
        return cryptoLink.destroy();
    }

    /**
     *
     * @return Remaining data
     * @throws Exception
     */
    public byte[] receive() throws Exception {
        // Only the return code 5 means the operation did not start; any other value proceeds. This
        // failure is thrown as an IOException, whereas send reports the same case by returning
        // false.
        boolean success = cryptoLink.setOperation(106, 0) != 5;

        if (!success) {
            log.logVerbose(IdConstants.RECEIVE_START_FAILED, CryptoLinkIo.strings[14], logSource);
            throw new IOException(CryptoLinkIo.strings[17]);
        }

        int nextCommand;
        // Runs until the library issues command 12. Each pass either feeds device bytes in (1) or
        // writes library output out (2), and any other code throws, so the loop has no silent
        // exit.
        while (true) {
            nextCommand = cryptoLink.getNextCommand();
            if (nextCommand == 1) {
                // Uses the same read arguments as send, authenticate and the stream methods; the
                // handshake passes 20L instead.
                byte[] data = deviceChannel.readBytesAt(30000, 10L);

                // A null or empty read is thrown as a plain Exception rather than an IOException,
                // which matters to callers that catch only IOException.
                if (data != null && data.length >= 1) {
                    success = cryptoLink.putData(data, data.length);
                } else {
                    log.logVerbose(IdConstants.RECEIVE_NO_DATA, CryptoLinkIo.strings[18], logSource);
                    throw new Exception(CryptoLinkIo.strings[16]);
                }

                if (!success) {
                    log.logVerbose(IdConstants.RECEIVE_PUT_DATA_FAILED, CryptoLinkIo.strings[1], logSource);
                    throw new IOException(CryptoLinkIo.strings[13]);
                }

            } else if (nextCommand == 2) {
                byte[] data = cryptoLink.getData();

                // Empty library output is treated as an error here rather than being skipped.
                if (data.length < 1) {
                    log.logVerbose(IdConstants.RECEIVE_EMPTY_DATA, CryptoLinkIo.strings[20], logSource);
                    throw new Exception(CryptoLinkIo.strings[15]);
                }

                deviceChannel.writeBytes(data);

            } else if (nextCommand == 12) {
                // Whatever the library holds at command 12 becomes the result; none of it is
                // written to the device.
                return cryptoLink.getData();

            } else {
                log.logVerbose(IdConstants.RECEIVE_UNKNOWN_COMMAND, CryptoLinkIo.strings[10] + nextCommand, logSource);
                throw new IOException(CryptoLinkIo.strings[19]);
            }
        }
    }

    /**
     * Uses the same loop as receive under operation 105, but every failure logs and returns false
     * instead of throwing. Code 4 ends with true, and the payload is handed to the library when it
     * issues command 3.
     */
    public boolean send(byte[] data) throws Exception {
        int operation = cryptoLink.setOperation(105, 0);
        boolean success = operation != 5;

        if (!success) {
            log.logDebug(CryptoLinkIo.strings[21], logSource);
            return false;
        }

        // Records whether the payload was already put, so a repeated command 3 ends the call with
        // false instead of delivering the payload twice.
        boolean dataSent = false;
        while (true) {
            operation = cryptoLink.getNextCommand();
            if (operation == 1) {
                byte[] srcData = deviceChannel.readBytesAt(30000, 10L);

                // An empty read from the device ends the send with false.
                if (srcData.length < 1) {
                    log.logDebug(CryptoLinkIo.strings[22], logSource);
                    return false;
                }

                success = cryptoLink.putData(srcData, srcData.length);

                if (!success) {
                    log.logDebug(CryptoLinkIo.strings[27], logSource);
                    return false;
                }
            } else if (operation == 2) {
                byte[] primarySendData = cryptoLink.getData();

                // Empty library output ends the send with false instead of writing nothing to the
                // device.
                if (primarySendData.length < 1) {
                    log.logDebug(CryptoLinkIo.strings[26], logSource);
                    return false;
                }

                deviceChannel.writeBytes(primarySendData);

            } else if (operation == 4) {
                log.logVerbose(CryptoLinkIo.strings[25]);
                return true;
            }
            else if (operation == 3) {
                // The payload may only be handed over once
                if (!dataSent) {
                    // The whole array goes in one putData call, unlike sendStream, which splits
                    // its input into chunks of at most 256 bytes.
                    success = cryptoLink.putData(data, data.length);
                } else {
                    log.logDebug(CryptoLinkIo.strings[24], logSource);
                    return false;
                }

                if (!success) {
                    log.logDebug(CryptoLinkIo.strings[1], logSource);
                    return false;
                }

                dataSent = true;
            } else {
                log.logDebug(CryptoLinkIo.strings[23] + operation, logSource);
                return false;
            }
        }
    }

    /**
     * Initializes CryptoLinkIo
     *
     * @return true if initialization was successful, false otherwise
     */
    private boolean initialize() {
        if (cryptoLink == null) {
            return false;
        }

        return handshake();
    }

    /**
     * Runs the handshake operation with the device
     *
     * @return true if CryptoLinkIo handshakes successfully, false otherwise
     */
    private boolean handshake() {
        boolean success;
        byte[] data;

        log.logDebug(CryptoLinkIo.strings[42] + imei);

        // A null imei fails here, outside the try, so the error leaves the constructor directly
        // instead of turning into a false return.
        cryptoLink.setImei(ByteUtils.stringToBytes(imei), imei.length());
        cryptoLink.setOperation(103, 0);

        // The first command is fetched before the loop, and each case fetches the next one itself;
        // a case that skipped this would handle the same command forever.
        int operation = cryptoLink.getNextCommand();

        try {
            while (true) {
                switch (operation) {
                    case 1:
                        // Waits with 20L, where the other operations pass 10L.
                        data = deviceChannel.readBytesAt(30000, 20L);

                        if (data == null || data.length < 1) {
                            log.logDebug(CryptoLinkIo.strings[41], logSource);
                            return false;
                        }

                        success = cryptoLink.putData(data, data.length);

                        if (!success) {
                            log.logDebug(CryptoLinkIo.strings[40], logSource);
                            return false;
                        }

                        operation = cryptoLink.getNextCommand();
                        break;
                    case 2:
                        data = cryptoLink.getData();
                        if (data == null || data.length == 0) {
                            log.logDebug(CryptoLinkIo.strings[39], logSource);
                            success = false;
                        } else {
                            // Here the writeBytes result decides success, so a failed write to the
                            // device ends the handshake with false.
                            success = deviceChannel.writeBytes(data);
                        }

                        if (!success) {
                            return false;
                        } else {
                            operation = cryptoLink.getNextCommand();
                        }
                        break;
                    case 4:
                        log.logDebug(CryptoLinkIo.strings[43]);
                        // Code 4 is the only way to return true; any other code, missing data or
                        // exception gives false.
                        return true;
                    default:
                        log.logDebug(CryptoLinkIo.strings[37] + operation, logSource);
                        return false;
                }

            }
        } catch (Exception ex) {
            // All exceptions from the channel or the library become false. The constructor then
            // throws its own IOException, and the original message survives only in this debug
            // log.
            log.logDebug(CryptoLinkIo.strings[38] + ex.getMessage(), logSource);
            return false;
        }
    }

    /**
     * Runs the CryptoLink authenticate operation with the given command
     *
     * @param authString Authentication string to handshake with
     * @param feedback Authentication feedback
     * @return true if CryptoLinkIo authenticates successfully, false otherwise
     */
    public boolean authenticate(String authString, String feedback) throws Exception {
        boolean success = true;
        boolean parseFeedback = false;
        byte data[] = null;
        log.logDebug(CryptoLinkIo.strings[36]);

        // Both strings become byte arrays; only the first byte of the feedback array is used
        // later.
        byte[] authCommand = ByteUtils.stringToBytes(authString);
        byte[] authCommandFeedback = ByteUtils.stringToBytes(feedback);
        // The check below uses the feedback's character count, while the rebuild uses its encoded
        // byte array.
        int feedbackLength = feedback.length();

        // Commands without the expected header are rejected
        if (feedbackLength != 1 || authCommand[0] != 64 || authCommand[1] != 50 || authCommand[2] != 95
                || authCommand[4] != 95) {
            return false;
        }

        byte b[];
        // When byte 5 is 77, only the first six bytes are kept in an array of the original length,
        // so any later bytes become zero, and the library's reply is later parsed into response.
        // Example: a 10-byte command keeps bytes 0-5 and sends bytes 6-9 as zeros.
        if (authCommand[5] == 77) {

            b = new byte[authCommand.length];

            System.arraycopy(authCommand, 0, b, 0, 6);
            authCommand = b;
            parseFeedback = true;
        } else {
            // Otherwise the command is rebuilt as header bytes 0-4, a length byte, original bytes
            // 5 onward, a byte 1, and then the first feedback byte. Example: an 8-byte command
            // with one feedback byte gives 8+1+2 = 11 bytes: b[5]=3, original bytes 5-7 land at
            // 6-8, b[9]=1 and b[10] is the feedback byte.
            b = new byte[authCommand.length + authCommandFeedback.length + 2];

            System.arraycopy(authCommand, 0, b, 0, 5);
            // The length is stored as a signed byte. More than 127 bytes after the header make
            // b[5] negative, so the indexes computed from it below become negative and throw
            // ArrayIndexOutOfBoundsException.
            b[5] = ((byte) (authCommand.length - 5));

            System.arraycopy(authCommand, 5, b,
                    6, authCommand.length - 5);

            // Because the index is computed from b[5], the marker lands directly after the copied
            // tail.
            b[(6 + b[5])] =
                    ((byte) 1);

            // If the feedback encoded to more than one byte, the array was sized for all of them,
            // but only this first byte is written and the remaining slots stay zero.
            b[(6 + b[5] + 1)] =
                    authCommandFeedback[0];

            authCommand = b;
        }

        // Operation 107 starts authentication; as elsewhere, only the return code 5 means it did
        // not start.
        int operation = cryptoLink.setOperation(107, 0);
        success = operation != 5;

        if (!success) {
            log.logDebug(CryptoLinkIo.strings[35], logSource);
            return false;
        }

        // Ensures the rebuilt command is handed over at most once, mirroring dataSent in send.
        boolean commandSent = false;
        while (true) {
            operation = cryptoLink.getNextCommand();
            if (operation == 1) {
                byte[] srcData = deviceChannel.readBytesAt(30000, 10L);

                if (srcData.length < 1) {
                    log.logDebug(CryptoLinkIo.strings[22], logSource);
                    return false;
                }

                success = cryptoLink.putData(srcData, srcData.length);

                if (!success) {
                    log.logDebug(CryptoLinkIo.strings[27], logSource);
                    return false;
                }
            } else if (operation == 2) {
                byte[] primarySendData = cryptoLink.getData();

                if (primarySendData.length < 1) {
                    log.logDebug(CryptoLinkIo.strings[32], logSource);
                    return false;
                }

                deviceChannel.writeBytes(primarySendData);

            } else if (operation == 12) {
                log.logDebug(CryptoLinkIo.strings[33]);
                // Code 12 leaves the loop with break rather than return, so the reply can be read
                // and parsed below.
                break;
            }
            else if (operation == 3) {
                // The command may only be handed over once
                if (!commandSent) {
                    success = cryptoLink.putData(authCommand, authCommand.length);
                } else {
                    log.logDebug(CryptoLinkIo.strings[34], logSource);
                    return false;
                }

                if (!success) {
                    log.logDebug(CryptoLinkIo.strings[1], logSource);
                    return false;
                }

                commandSent = true;
            } else {
                log.logDebug(CryptoLinkIo.strings[10] + operation, logSource);
                return false;
            }
        }

        // The reply is fetched on both paths, but it is only parsed and stored when byte 5 was 77;
        // a failed parse turns the whole call false.
        data = cryptoLink.getData();

        if (parseFeedback && !parseResponse(data)) {
            log.logDebug(CryptoLinkIo.strings[31], logSource);
            return false;
        }
        return true;
    }

    /**
     * Sends streamSize bytes of inputStream under operation 100, with the size as its argument;
     * the library pulls the data through command 3 in chunks of at most 256 bytes. It returns true
     * only on code 4, and every failure, including exceptions, is logged and returns false.
     */
    public boolean sendStream(InputStream inputStream, int streamSize) {
        log.logDebug(CryptoLinkIo.strings[5] + streamSize, logSource);

        int operation = cryptoLink.setOperation(100, streamSize);
        boolean success = operation != 5;

        if (!success) {
            log.logDebug(CryptoLinkIo.strings[3]);
            return false;
        }

        // Counts the stream bytes already handed over, which sizes the final chunk.
        int dataRead = 0;
        byte[] data;

        try {
            while (true) {
                operation = cryptoLink.getNextCommand();

                if (operation == 1) {
                    // Data channel => Cryptolink
                    data = deviceChannel.readBytesAt(30000, 10L);
                    // A putData failure here breaks out of the loop instead of returning, which
                    // reaches the final false.
                    success = cryptoLink.putData(data, data.length);
                    if (!success) {
                        log.logDebug(CryptoLinkIo.strings[1]);
                        break;
                    }
                } else if (operation == 2) {
                    data = cryptoLink.getData();
                    // Cryptolink => Data channel
                    deviceChannel.writeBytes(data);
                } else if (operation == 4) {
                    log.logDebug(CryptoLinkIo.strings[7], logSource);
                    return true;
                } else if (operation == 3) {
                    // Caller => Cryptolink
                    int sendSize;
                    // Example: streamSize 600 gives chunks of 256, 256 and 88; streamSize 512
                    // gives 256 and then 256, because 256+256 < 512 is false and the remaining 256
                    // is used.
                    if (dataRead + 256 < streamSize) {
                        sendSize = 256;
                    } else {
                        sendSize = streamSize - dataRead;
                    }

                    data = new byte[sendSize];
                    int bytesRead = ByteUtils.readFully(inputStream, data);

                    // A short read means the stream ended early, so the stream must hold at least
                    // streamSize bytes.
                    if (bytesRead != data.length) {
                        log.logDebug(CryptoLinkIo.strings[2], logSource);
                        return false;
                    } else {
                        dataRead += data.length;
                    }

                    success = cryptoLink.putData(data, data.length);
                    if (!success) {
                        log.logDebug(CryptoLinkIo.strings[0], logSource);
                        return false;
                    }
                } else {
                    log.logDebug(CryptoLinkIo.strings[4] + operation, logSource);
                    return false;
                }
            }
        } catch (Exception ex) {
            log.logDebug(CryptoLinkIo.strings[6] + ex.getMessage(), logSource);
            return false;
        }
        // Reached only through the break after a failed putData while forwarding device data.
        return false;
    }

    public boolean sendStreamWithSize(InputStream inputStream, long size, int metaStreamSize) {
        // The argument is metaStreamSize+8 because the first command 3 receives an 8-byte header,
        // after which metaStreamSize stream bytes follow in chunks of at most 256. The size value
        // only appears in that header; the stream is read for metaStreamSize bytes.
        int operation = cryptoLink.setOperation(108, metaStreamSize + 8);
        boolean success = operation != 5;
        // Stays true until the header has been put, so the first command 3 always takes the header
        // branch.
        boolean doCopy = true;
        byte[] data;
        int dataRead = 0;

        if (!success) {
            log.logDebug(CryptoLinkIo.strings[11]);
            return false;
        }

        try {
            while (true) {
                operation = cryptoLink.getNextCommand();

                if (operation == 1) {
                    data = deviceChannel.readBytesAt(30000, 10L);

                    success = cryptoLink.putData(data, data.length);
                    if (!success) {
                        log.logDebug(CryptoLinkIo.strings[8], logSource);
                        return false;
                    }
                } else if (operation == 3) {
                    if (!doCopy) {
                        int copySize;

                        // Uses the same chunk rule as sendStream, measured against metaStreamSize.
                        if (dataRead + 256 < metaStreamSize) {
                            copySize = 256;
                        } else {
                            copySize = metaStreamSize - dataRead;
                        }

                        data = new byte[copySize];
                        int readSize = ByteUtils.readFully(inputStream, data);
                        // A stream that ends before metaStreamSize bytes have been read ends the
                        // call with false.
                        if (readSize != data.length) {
                            log.logDebug(CryptoLinkIo.strings[9], logSource);
                            return false;
                        }
                        dataRead += data.length;
                    } else {
                        // First chunk: both sizes as little-endian 32-bit values
                        data = new byte[8];

                        // Example: size 0x01020304 and metaStreamSize 300 (0x12C) give bytes 04 03
                        // 02 01 2C 01 00 00. Only the low 32 bits of size are kept.
                        for (int i = 0; i < 4; i++) {
                            int shift = i * 8;
                            data[i] = ((byte) (size >> shift & 0xFF));
                            data[(i + 4)] = ((byte) (metaStreamSize >> shift & 0xFF));
                        }

                        doCopy = false;
                    }

                    success = cryptoLink.putData(data, data.length);

                    if (!success) {
                        log.logDebug(CryptoLinkIo.strings[0], logSource);
                        return false;
                    }
                } else {
                    if (operation == 2) {
                        data = cryptoLink.getData();
                        deviceChannel.writeBytes(data);
                    } else if (operation == 4) {
                        return true;
                    } else {
                        log.logDebug(CryptoLinkIo.strings[10] + operation, logSource);
                        return false;
                    }
                }
            }
        } catch (IOException ex) {
            log.logDebug(CryptoLinkIo.strings[12] + ex.getMessage());
        }
        return false;
    }

    /**
     * Encoded message strings, decoded when the class is loaded
     */
    private static final String[] strings;

    static {
        {
            // Holds 46 messages, indexes 0 to 45, matching the indexes the methods use.
            String[] obStrings = new String[46];

            int obIndex = 0;
            String obAccum = "";
            // The phase starts at -1, so the first pass takes the default branch and fills index
            // 0. Each later phase p stores at index p+1 and advances, so every slot is written
            // once, in order.
            int obPase = -1;

            decoding:
            while (true) {
                int obPosInChunk = obPase;
                char[] obChars = obAccum.toCharArray();
                int obEncodedLength = obChars.length;
                int obPosInString = 0;

                boolean obDecodeFirst = false;
                // Each character is XORed with one of five key values chosen by its position
                // modulo 5; applying the same loop again would restore the input.
                while (obDecodeFirst || obPosInString < obEncodedLength) {
                    obDecodeFirst = false;
                    char obDecodedChar = obChars[obPosInString];
                    char obKeyString = 0;
                    switch (obPosInString % 5)
                    {
                        case 0:
                            obKeyString = 96;
                            break;
                        case 1:
                            obKeyString = 77;
                            break;
                        case 2:
                            obKeyString = 98;
                            break;
                        case 3:
                            obKeyString = 83;
                            break;
                        default:
                            obKeyString = 104;
                            break;
                    }
                    obChars[obPosInString] = ((char)(obDecodedChar ^ obKeyString));
                    obPosInString++;
                }
                // Interning lets equal messages share a single String instance.
                obAccum = new String(obChars).intern();
                switch (obPosInChunk)
                {
                    case 0:
                        obStrings[obIndex] = obAccum;
                        obIndex = 2;
                        obAccum = "";
                        obPase = 1;
                        break;
                    case 1:
                        obStrings[obIndex] = obAccum;
                        obIndex = 3;
                        obAccum = "";
                        obPase = 2;
                        break;
                    case 2:
                        obStrings[obIndex] = obAccum;
                        obIndex = 4;
                        obAccum = "";
                        obPase = 3;
                        break;
                    case 3:
                        obStrings[obIndex] = obAccum;
                        obIndex = 5;
                        obAccum = "";
                        obPase = 4;
                        break;
                    case 4:
                        obStrings[obIndex] = obAccum;
                        obIndex = 6;
                        obAccum = "";
                        obPase = 5;
                        break;
                    case 5:
                        obStrings[obIndex] = obAccum;
                        obIndex = 7;
                        obAccum = "";
                        obPase = 6;
                        break;
                    case 6:
                        obStrings[obIndex] = obAccum;
                        obIndex = 8;
                        obAccum = "";
                        obPase = 7;
                        break;
                    case 7:
                        obStrings[obIndex] = obAccum;
                        obIndex = 9;
                        obAccum = "";
                        obPase = 8;
                        break;
                    case 8:
                        obStrings[obIndex] = obAccum;
                        obIndex = 10;
                        obAccum = "";
                        obPase = 9;
                        break;
                    case 9:
                        obStrings[obIndex] = obAccum;
                        obIndex = 11;
                        obAccum = "";
                        obPase = 10;
                        break;
                    case 10:
                        obStrings[obIndex] = obAccum;
                        obIndex = 12;
                        obAccum = "";
                        obPase = 11;
                        break;
                    case 11:
                        obStrings[obIndex] = obAccum;
                        obIndex = 13;
                        obAccum = "";
                        obPase = 12;
                        break;
                    case 12:
                        obStrings[obIndex] = obAccum;
                        obIndex = 14;
                        obAccum = "";
                        obPase = 13;
                        break;
                    case 13:
                        obStrings[obIndex] = obAccum;
                        obIndex = 15;
                        obAccum = "";
                        obPase = 14;
                        break;
                    case 14:
                        obStrings[obIndex] = obAccum;
                        obIndex = 16;
                        obAccum = "";
                        obPase = 15;
                        break;
                    case 15:
                        obStrings[obIndex] = obAccum;
                        obIndex = 17;
                        obAccum = "";
                        obPase = 16;
                        break;
                    case 16:
                        obStrings[obIndex] = obAccum;
                        obIndex = 18;
                        obAccum = "";
                        obPase = 17;
                        break;
                    case 17:
                        obStrings[obIndex] = obAccum;
                        obIndex = 19;
                        obAccum = "";
                        obPase = 18;
                        break;
                    case 18:
                        obStrings[obIndex] = obAccum;
                        obIndex = 20;
                        obAccum = "";
                        obPase = 19;
                        break;
                    case 19:
                        obStrings[obIndex] = obAccum;
                        obIndex = 21;
                        obAccum = "";
                        obPase = 20;
                        break;
                    case 20:
                        obStrings[obIndex] = obAccum;
                        obIndex = 22;
                        obAccum = "";
                        obPase = 21;
                        break;
                    case 21:
                        obStrings[obIndex] = obAccum;
                        obIndex = 23;
                        obAccum = "";
                        obPase = 22;
                        break;
                    case 22:
                        obStrings[obIndex] = obAccum;
                        obIndex = 24;
                        obAccum = "";
                        obPase = 23;
                        break;
                    case 23:
                        obStrings[obIndex] = obAccum;
                        obIndex = 25;
                        obAccum = "";
                        obPase = 24;
                        break;
                    case 24:
                        obStrings[obIndex] = obAccum;
                        obIndex = 26;
                        obAccum = "";
                        obPase = 25;
                        break;
                    case 25:
                        obStrings[obIndex] = obAccum;
                        obIndex = 27;
                        obAccum = "";
                        obPase = 26;
                        break;
                    case 26:
                        obStrings[obIndex] = obAccum;
                        obIndex = 28;
                        obAccum = "";
                        obPase = 27;
                        break;
                    case 27:
                        obStrings[obIndex] = obAccum;
                        obIndex = 29;
                        obAccum = "";
                        obPase = 28;
                        break;
                    case 28:
                        obStrings[obIndex] = obAccum;
                        obIndex = 30;
                        obAccum = "";
                        obPase = 29;
                        break;
                    case 29:
                        obStrings[obIndex] = obAccum;
                        obIndex = 31;
                        obAccum = "";
                        obPase = 30;
                        break;
                    case 30:
                        obStrings[obIndex] = obAccum;
                        obIndex = 32;
                        obAccum = "";
                        obPase = 31;
                        break;
                    case 31:
                        obStrings[obIndex] = obAccum;
                        obIndex = 33;
                        obAccum = "";
                        obPase = 32;
                        break;
                    case 32:
                        obStrings[obIndex] = obAccum;
                        obIndex = 34;
                        obAccum = "";
                        obPase = 33;
                        break;
                    case 33:
                        obStrings[obIndex] = obAccum;
                        obIndex = 35;
                        obAccum = "";
                        obPase = 34;
                        break;
                    case 34:
                        obStrings[obIndex] = obAccum;
                        obIndex = 36;
                        obAccum = "";
                        obPase = 35;
                        break;
                    case 35:
                        obStrings[obIndex] = obAccum;
                        obIndex = 37;
                        obAccum = "";
                        obPase = 36;
                        break;
                    case 36:
                        obStrings[obIndex] = obAccum;
                        obIndex = 38;
                        obAccum = "";
                        obPase = 37;
                        break;
                    case 37:
                        obStrings[obIndex] = obAccum;
                        obIndex = 39;
                        obAccum = "";
                        obPase = 38;
                        break;
                    case 38:
                        obStrings[obIndex] = obAccum;
                        obIndex = 40;
                        obAccum = "";
                        obPase = 39;
                        break;
                    case 39:
                        obStrings[obIndex] = obAccum;
                        obIndex = 41;
                        obAccum = "";
                        obPase = 40;
                        break;
                    case 40:
                        obStrings[obIndex] = obAccum;
                        obIndex = 42;
                        obAccum = "";
                        obPase = 41;
                        break;
                    case 41:
                        obStrings[obIndex] = obAccum;
                        obIndex = 43;
                        obAccum = "";
                        obPase = 42;
                        break;
                    case 42:
                        obStrings[obIndex] = obAccum;
                        obIndex = 44;
                        obAccum = "";
                        obPase = 43;
                        break;
                    case 43:
                        obStrings[obIndex] = obAccum;
                        obIndex = 45;
                        obAccum = "";
                        obPase = 44;
                        break;
                    case 44:
                        obStrings[obIndex] = obAccum;
                        // Phase 44 fills the last slot, index 45, and this labeled break is the
                        // only exit from the loop.
                        break decoding;
                    default:
                        obStrings[obIndex] = obAccum;
                        obIndex = 1;
                        obAccum = "";
                        obPase = 0;
                        break;
                }
            }
            // Published once, after all 46 slots are filled.
            strings = obStrings;
        }
    }

    /**
     * A single logger shared by all instances; it is initialised after the message table, and most
     * calls pass logSource as the tag.
     */
    private static Logger2 log = Log.getDefaultLogger();

}
