/*
 * Runs one script row against a device by sending a command frame chosen by the row's operation
 * and checking what the device sends back. doExecute parses the row into the inherited
 * clientRequest field and builds a frame with CommandBuilder. It writes that frame, then,
 * depending on the operation, waits for an acknowledgement, a ready frame or a data frame. Results
 * go out through ScriptEvents and are returned as a boolean. Every reply is read by readFrame,
 * which first calls waitForByte to find a start byte of 2, then reads a four-byte little-endian
 * length and the rest of the frame. Operation names and log texts come from a static string table,
 * which is filled in the static initializer together with the shared logger.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.client.script.ClientRequest2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Script I/O method that maps each operation name in a script row to a write of one command frame,
 * followed by the matching wait on the connection's replies.
 */
public class StandardIoMethod extends ScriptIoMethod {

    /**
     * The acknowledgement wait used after boolean, end and abort commands; sync sends no wait, and
     * ping and stop use fixed 5000 and 1000 values instead.
     */
    public static final int DEFAULT_TIMEOUT_MS = 60 * 1000;

    /**
     * Static, so every instance logs through the one logger assigned in the static initializer.
     */
    private static Logger2 log;

    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow collection, DeviceConnection2 connection) {
        try {
            // clientRequest is an inherited field that each call overwrites, so concurrent calls
            // on one instance would replace each other's request.
            clientRequest = new ClientRequest2(collection.aScriptRowParameters);
            ScriptEvents.reportStarted(log, this, clientRequest, context);
            String operation = clientRequest.getOperation();
            ScriptFrame requestFrame;

            if (operation.equals(strings[18])) {
                requestFrame = new CommandBuilder().buildSync(context);
                logResponse(requestFrame, context);
                if (connection.writeBytes(requestFrame.toBytes(context))) {
                    // Sync reads no reply: the session is marked synchronized as soon as the write
                    // succeeds.
                    context.getSession().markSynchronized();
                    ScriptEvents.reportSuccess(log, this, context);
                    return true;
                } else {
                    ScriptEvents.reportError(log, IdConstants.SYNC_WRITE_FAILED, this,
                            strings[15], context);
                    return false;
                }
            } else if (operation.equals(strings[8])) {
                // The flag is true only when the parameter equals table entry 10; any other value
                // sends false.
                boolean part = clientRequest.getParameter().equals(strings[10]);
                requestFrame = new CommandBuilder().buildBoolean(part, context);
                logResponse(requestFrame, context);
                if (connection.writeBytes(requestFrame.toBytes(context))) {
                    if (waitForAck(connection, DEFAULT_TIMEOUT_MS, context)) {
                        ScriptEvents.reportSuccess(log, this, context);
                        return true;
                    } else {
                        ScriptEvents.reportError(log, IdConstants.BOOLEAN_ACK_MISSING, this,
                                strings[13], context);
                        return false;
                    }
                } else {
                    ScriptEvents.reportError(log, IdConstants.BOOLEAN_WRITE_FAILED, this,
                            strings[25], context);
                    return false;
                }
            } else if (operation.equals(strings[2])) {
                // Only the first character is sent. An empty parameter throws an index exception,
                // which the outer handler reports.
                char letter = clientRequest.getParameter().toCharArray()[0];
                requestFrame = new CommandBuilder().buildLetter(letter, context);
                logResponse(requestFrame, context);
                if (connection.writeBytes(requestFrame.toBytes(context))) {
                    // A letter command is confirmed by a ready frame, not an acknowledgement;
                    // waitForReady allows up to 120000 for it.
                    if (waitForReady(connection, context)) {
                        ScriptEvents.reportSuccess(log, this, context);
                        return true;
                    } else {
                        ScriptEvents.reportError(log, IdConstants.LETTER_NOT_READY, this,
                                strings[6], context);
                        return false;
                    }
                } else {
                    ScriptEvents.reportError(log, IdConstants.LETTER_WRITE_FAILED, this,
                            strings[23], context);
                    return false;
                }
            } else if (operation.equals(strings[17])) {
                ScriptFrame responseFrame;
                // Unlike the other operations, the stop frame is written without being logged
                // first.
                if (connection.writeBytes(new CommandBuilder().buildStop(context).toBytes(context))) {
                    // Read response frame
                    responseFrame = readFrame(connection, 5000, context);
                    // Only a reply of type -74 counts as the stop result; any other type fails
                    // without storing anything.
                    if (responseFrame.getType() != -74) {
                        ScriptEvents.reportError(log, IdConstants.STOP_WRONG_RESPONSE, this,
                                strings[21], context);
                        return false;
                    }
                    String fileId = clientRequest.getFileId();
                    byte[] payload = responseFrame.getPayload();
                    int payloadLength = payload.length;
                    // Omit a trailing null terminator
                    if (payload[payload.length - 1] == 0) {
                        payloadLength--;
                    }
                    // With no file id, the reply is still checked but its payload is discarded.
                    if (fileId != null) {
                        if (!context.storeFile(fileId, payload, payloadLength)) {
                            ScriptEvents.reportError(log, IdConstants.STOP_STORE_FAILED, this,
                                    strings[0] + fileId, context);
                            return false;
                        }
                    }
                    ScriptEvents.reportSuccess(log, this, context);
                    return true;
                } else {
                    ScriptEvents.reportError(log, IdConstants.STOP_WRITE_FAILED, this,
                            strings[9], context);
                    return false;
                }
            } else if (operation.equals(strings[5]) || operation.equals(strings[7])) {
                requestFrame = new CommandBuilder().buildPing(context);
                logResponse(requestFrame, context);
                if (connection.writeBytes(requestFrame.toBytes(context))) {
                    ScriptFrame responseFrame = readFrame(connection, 5000, context);
                    // Type 6 is the acknowledgement type used throughout. One leading
                    // acknowledgement is skipped, but a second one in a row reaches the check
                    // below and fails it.
                    if (responseFrame.getType() == 6) {
                        // An ACK came first; read the following frame
                        log.logDebug(strings[14], context);
                        responseFrame = readFrame(connection, 5000, context);
                    }

                    // The error text appends the received type, so an unexpected frame can be
                    // identified from the log.
                    if (responseFrame.getType() != -89) {
                        ScriptEvents.reportError(log, IdConstants.PING_WRONG_RESPONSE, this,
                                strings[12] + responseFrame.getType(), context);
                        return false;
                    }

                    String fileId = clientRequest.getFileId();
                    byte[] payload = responseFrame.getPayload();
                    int payloadLength = payload.length;
                    // Omit a trailing null terminator
                    if (payload[payload.length - 1] == 0) {
                        payloadLength--;
                    }
                    if (fileId != null) {
                        if (!context.storeFile(fileId, payload, payloadLength)) {
                            ScriptEvents.reportError(log, IdConstants.PING_STORE_FAILED, this,
                                    strings[4] + fileId, context);
                            return false;
                        }
                    }
                    if (operation.equals(strings[7])) {
                        // A missing closing acknowledgement is only logged with the payload text;
                        // the operation still reports success.
                        if (!waitForAck(connection, 1000, context)) {
                            log.logError(strings[11] + new String(
                                            responseFrame.getPayload()),
                                    context);
                        }
                    }
                    ScriptEvents.reportSuccess(log, this, context);
                    return true;
                } else {
                    ScriptEvents.reportError(log, IdConstants.PING_WRITE_FAILED, this,
                            strings[22], context);
                    return false;
                }
            } else if (operation.equals(strings[26])) {
                // End and abort follow the same pattern: write the frame, then wait up to the
                // default timeout for an acknowledgement.
                requestFrame = new CommandBuilder().buildEnd(context);
                logResponse(requestFrame, context);
                if (connection.writeBytes(requestFrame.toBytes(context))) {
                    if (waitForAck(connection, DEFAULT_TIMEOUT_MS, context)) {
                        ScriptEvents.reportSuccess(log, this, context);
                        return true;
                    } else {
                        ScriptEvents.reportError(log, IdConstants.END_ACK_MISSING, this,
                                strings[24], context);
                        return false;
                    }
                } else {
                    ScriptEvents.reportError(log, IdConstants.END_WRITE_FAILED, this,
                            strings[19], context);
                    return false;
                }
            } else if (operation.equals(strings[1])) {
                requestFrame = new CommandBuilder().buildAbort(context);
                logResponse(requestFrame, context);
                if (connection.writeBytes(requestFrame.toBytes(context))) {
                    if (waitForAck(connection, DEFAULT_TIMEOUT_MS, context)) {
                        ScriptEvents.reportSuccess(log, this, context);
                        return true;
                    } else {
                        ScriptEvents.reportError(log, IdConstants.ABORT_ACK_MISSING, this,
                                       strings[24], context);
                        return false;
                    }
                } else {
                    ScriptEvents.reportError(log, IdConstants.ABORT_WRITE_FAILED, this,
                                   strings[3], context);
                    return false;
                }
            } else {
                // Any operation name outside the table's known entries ends here without writing
                // to the device.
                ScriptEvents.reportError(log, IdConstants.UNKNOWN_OPERATION, this,
                        strings[16] + operation, context);
                return false;
            }
        } catch (Exception e) {
            ScriptEvents.reportError(log, IdConstants.EXECUTION_EXCEPTION, this, strings[20] + e.getMessage(), context);
            return false;
        }
    }

    /**
     * Reads frames until one has type 6, logging and discarding every other frame. Each readFrame
     * call gets the full timeout, so a steady stream of other frames can keep it waiting well past
     * that value. It ends only on an acknowledgement, giving true, or on an exception such as a
     * start-byte timeout, giving false.
     */
    private boolean waitForAck(DeviceConnection2 connection, int timeout, TagProvider tags) {
        log.logVerbose(strings[30]
                + timeout + strings[28]);
        try{
            ScriptFrame frame;
            do {
                frame = readFrame(connection, timeout, tags);
                if(frame.getType() != 6)
                    log.logDebug(strings[27]
                            + Integer.toHexString(frame.getType()) + strings[29]
                            + new String(frame.getPayload()), tags);
            } while(frame.getType() != 6);
            return true;
        }catch (Exception e){
            log.logDebug(strings[20] + e.getMessage(), tags);
            return false;
        }
    }

    /**
     * Reads exactly one frame. Type 21 is logged as a separate rejection, and only type -110 is
     * accepted. The time taken is logged on success.
     */
    private boolean waitForReady(DeviceConnection2 connection, TagProvider tags) {
        try {
            long startTime = System.currentTimeMillis();
            ScriptFrame frame = readFrame(connection, 120000, tags);
            if (frame.getType() == 21) {
                log.logDebug(strings[34], tags);
                return false;
            }
            if (frame.getType() != -110) {
                log.logDebug(strings[33], tags);
                return false;
            }
            long endTime = System.currentTimeMillis();
            log.logDebug(strings[32] + ((endTime - startTime)) + strings[28], tags);
            return true;
        } catch (Exception e) {
            log.logDebug(strings[20] + e.getMessage(), tags);
            return false;
        }
    }

    /**
     * waitForByte has already consumed the start byte, so the header is rebuilt with header[0] set
     * to 2 and the next four bytes read after it. The second argument to readRange is the same
     * wait argument that waitForByte passes its timeout in, so the header bytes get only 10.
     */
    private ScriptFrame readFrame(DeviceConnection2 connection, int timeout, TagProvider tags) throws Exception {
        boolean result = waitForByte(connection, timeout);
        if (!result) {
            throw new Exception(strings[38]);
        }
        byte[] headerSuffix;
        byte[] header;
        int headerLength = 4;
        headerSuffix = connection.readRange(headerLength, 10);
        header = new byte[headerLength + 1];
        header[0] = 2;
        // If readRange returns fewer than four bytes, the remaining header bytes stay 0 and the
        // length below comes out smaller.
        System.arraycopy(headerSuffix, 0, header, 1, headerSuffix.length);
        if(header.length == 0){
            throw new Exception(strings[37]);
        }
        else if (header.length < headerLength + 1){
            throw new Exception(strings[39] + header.length);
        }
        else if (header[0] != 2){
            throw new Exception(strings[36] + header[0]);
        }

        // Bytes 1 to 4 hold the total frame length, little-endian, and each is masked so it counts
        // as unsigned. The 5 header bytes are then subtracted. For example, 0x0C,0,0,0 gives 12 -
        // 5 = 7 more bytes to read. A total below 5 makes the result negative, so the loop reads
        // nothing.
        int length = 0
                + ((header[1] & 0xFF))
                + ((header[2] << 8) & 0xFF00)
                + ((header[3] << 16) & 0xFF0000)
                + ((header[4] << 24) & 0xFF000000)
                - header.length;

        // The body is read in chunks of at most 2048. For example, 5000 remaining bytes are read
        // as 2048, 2048 and 904. Each chunk must arrive complete within 2000, or the read throws.
        int bufferSize = 2048;
        int offset = 0;
        byte[] buffer = header;
        while (offset < length) {
            int numBytes = Math.min(length - offset, bufferSize);
            byte[] newData = connection.readRange(numBytes, 2000);
            if (newData == null || newData.length != numBytes) {
                throw new Exception(strings[35]);
            }
            offset += newData.length;
            // The buffer grows by concatenation, so the frame handed to ScriptFrame is the rebuilt
            // header followed by the whole body.
            buffer = ScriptFrame.concat(new byte[][]{buffer, newData}, tags);
        }
        return new ScriptFrame(buffer);
    }

    /**
     * Reads one byte at a time, dropping every byte other than 2, until a 2 arrives or the elapsed
     * time reaches the timeout. Each single read may itself wait the full timeout. The result
     * depends only on the last byte read, so a 2 that arrives just as time runs out still gives
     * true.
     */
    private boolean waitForByte(DeviceConnection2 connection, int timeout) {
        long startTime = System.currentTimeMillis();
        byte[] buffer;
        do {
            try {
                buffer = connection.readRange(1, timeout);
            } catch (Exception e) {
                // Failed to read byte
                return false;
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= timeout)
                break;

        } while ((buffer == null) ||
                (buffer.length < 1) ||
                (buffer[0] != 2));

        if (buffer == null)
            return false;

        if (buffer.length == 0) {
            return false;
        }

        if (buffer[0] == 2)
            return true;
        else
            return false;
    }

    /**
     * Writes the frame as hex at debug level. A formatting failure is printed to standard error
     * and swallowed, so logging can never stop a command.
     */
    private void logResponse(ScriptFrame frame, TagProvider tags) {
        try {
            log.logDebug(strings[31] + frame.toHexString(tags), tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looked up by fixed index both for operation names, which doExecute compares against, and for
     * log and error texts.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Every entry goes through decode once when the class loads, so lookups later never decode
        // again.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // Assigned in the same static block, so the logger exists before any instance method can
        // run.
        log = Log.getDefaultLogger();
    }

    // Reverses the XOR obfuscation of the string table.
    private static String decode(String value) {
        // Each character is XORed with a mask chosen by its position modulo 5, cycling 21, 53, 62,
        // 40, 36. For example, index 7 gives 7 % 5 = 2 and so mask 62. Because XOR undoes itself,
        // applying the same masks again restores the input. The result is interned, so equal
        // entries share one String instance.
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] ^= mask;
            index++;
        }
        return new String(chars).intern();
    }
}
