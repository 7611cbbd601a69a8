/*
 * Reads one block message from a device stream: the inherited reader returns the fixed header, and
 * this class reads a body whose size depends on a two-byte type field at offset 2. Type 2 means a
 * fixed 256-byte body, type 4 means twenty times the length field stored at lengthOffset, and any
 * other type means the length field as it stands. The header and body are returned joined in one
 * array. The static initializer fills the texts table used for the log and error messages. A
 * nonzero EmpException.errorState switches readMessage to a path where the type value itself is
 * the length and the logging and checks are skipped.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.EmpMessageReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.EmpTransferException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;
import java.io.InputStream;

public class EmpBlockReader extends EmpMessageReader {
    private static Logger2 log;
    /**
     * MODE_A and MODE_C match the block types that readMessage treats specially; MODE_B has no
     * case of its own and falls to the default length-field path.
     */
    public static final int MODE_A = 2;
    public static final int MODE_B = 3;
    public static final int MODE_C = 4;
    /**
     * Equals the fixed body size used for type 2 blocks, although readMessage writes the literal
     * 256.
     */
    public static final int BLOCK_SIZE = 256;
    /**
     * Eleven message strings indexed 0 to 10, filled once by the static initializer.
     */
    private static final String[] texts;

    static {
        // The outer loop produces one string per pass; mode starts at -1, so the default case
        // fills slot 0, and each mode k then fills slot k+1. For example, mode 9 fills slot 10,
        // publishes the array as texts, sets the logger and leaves. Each string is the source
        // chars XOR-ed with a five-char key picked by index mod 5, then interned.
        String[] strings = new String[11];
        int stringIndex = 0;
        String current = "";
        int mode = -1;
        decode: while (true) {
            int modeCopy = mode;
            char[] chars = current.toCharArray();
            int charsLength = chars.length;
            int i = 0;
            int iCopy = charsLength;
            char[] charsCopy = chars;
            boolean loopEntry = charsLength <= 1 ? true : false;
            while (true) {
                char c;
                if (loopEntry) {
                    int xorIndex = i;
                    boolean continueLoop;
                    do {
                        c = charsCopy[xorIndex];
                        char keyChar;
                        switch (i % 5) {
                        case 0:
                            keyChar = 47;
                            break;
                        case 1:
                            keyChar = 21;
                            break;
                        case 2:
                            keyChar = 18;
                            break;
                        case 3:
                            keyChar = 125;
                            break;
                        default:
                            keyChar = 41;
                            break;
                        }
                        charsCopy[xorIndex] = (char) (c ^ keyChar);
                        ++i;
                        xorIndex = iCopy;
                        continueLoop = iCopy == 0;
                    } while (continueLoop);

                    loopEntry = false;
                    continue;
                }

                if (iCopy > i) {
                    loopEntry = true;
                } else {
                    current = new String(charsCopy).intern();
                    switch (modeCopy) {
                    case 0:
                        strings[stringIndex] = current;
                        stringIndex = 2;
                        current = "";
                        mode = 1;
                        continue decode;
                    case 1:
                        strings[stringIndex] = current;
                        stringIndex = 3;
                        current = "";
                        mode = 2;
                        continue decode;
                    case 2:
                        strings[stringIndex] = current;
                        stringIndex = 4;
                        current = "";
                        mode = 3;
                        continue decode;
                    case 3:
                        strings[stringIndex] = current;
                        stringIndex = 5;
                        current = "";
                        mode = 4;
                        continue decode;
                    case 4:
                        strings[stringIndex] = current;
                        stringIndex = 6;
                        current = "";
                        mode = 5;
                        continue decode;
                    case 5:
                        strings[stringIndex] = current;
                        stringIndex = 7;
                        current = "";
                        mode = 6;
                        continue decode;
                    case 6:
                        strings[stringIndex] = current;
                        stringIndex = 8;
                        current = "";
                        mode = 7;
                        continue decode;
                    case 7:
                        strings[stringIndex] = current;
                        stringIndex = 9;
                        current = "";
                        mode = 8;
                        continue decode;
                    case 8:
                        strings[stringIndex] = current;
                        stringIndex = 10;
                        current = "";
                        mode = 9;
                        continue decode;
                    case 9:
                        strings[stringIndex] = current;
                        texts = strings;
                        log = Log.getDefaultLogger();
                        break decode;
                    default:
                        strings[stringIndex] = current;
                        stringIndex = 1;
                        current = "";
                        mode = 0;
                        continue decode;
                    }
                }
            }
        }
    }

    public EmpBlockReader(final DeviceConnection2 connection, final ScriptContext context) throws Exception {
        super(connection, context, context);
        // Sets the inherited header length and the length-field offset before any read, since
        // readMessage relies on both.
        this.headerLength = 896;
        this.lengthOffset = 744;
    }

    @Override
    public byte[] readMessage(final InputStream stream) throws EmpTransferException {
        int limit;
        // Read once, so every branch below sees the same mode for the whole message.
        boolean cState = EmpException.errorState != 0;
        byte[] blockData;
        blockData = super.readMessage(stream);
        // Two bytes at offset 2 of the header select how the body length is found.
        int blockType = ByteUtils.readInt(blockData, 2, 2, false);
        int bCount = blockType;
        if (!cState) {
            switch (bCount) {
            case 2:
                log.logDebug(EmpBlockReader.texts[4], this.logContext);
                // For example, a type 2 header yields a result of header length plus 256 bytes.
                limit = 256;
                break;
            default:
                log.logDebug(EmpBlockReader.texts[2], this.logContext);
                // For type 3, a length field of 1000 means a 1000-byte body; for type 4 it is
                // multiplied below.
                bCount = ByteUtils.readInt(blockData, this.lengthOffset, this.lengthSize, true);
                limit = bCount;
                break;
            }
        } else {
            limit = bCount;
        }
        int dataLength = blockType;
        // Rejects a negative length before it can size an array or be multiplied.
        if (limit < 0) {
            throw new EmpTransferException("Invalid data length: " + limit);
        }
        if (!cState && blockType == 4) {
            log.logDebug(EmpBlockReader.texts[7], this.logContext);
            // Integer.MAX_VALUE / 20 is 107374182; anything larger would wrap past the int range
            // when multiplied by 20. A length field of 50 becomes a 1000-byte body.
            if (limit > Integer.MAX_VALUE / 20) {
                throw new EmpTransferException("Invalid data length: " + limit);
            }
            limit *= 20;
        }
        if (!cState) {
            log.logDebug(EmpBlockReader.texts[0] + limit, this.logContext);
            dataLength = limit;
        }
        // The buffer must hold at least limit bytes, or the read loop below would write past its
        // end.
        if (dataLength < 0 || dataLength < limit) {
            throw new EmpTransferException("Invalid data length: " + dataLength);
        }
        byte[] realData = new byte[dataLength];
        int offset = 0;
        int remaining = limit;
        // InputStream.read may return fewer bytes than asked for, so the loop keeps reading and
        // shrinks remaining until offset reaches limit.
        while (offset < limit) {
            int count;
            try {
                count = stream.read(realData, offset, remaining);
            } catch (IOException e) {
                // Only the texts[3] message goes into the thrown exception; the IOException detail
                // survives only in the verbose log.
                log.logVerbose(IdConstants.STREAM_READ_FAILED, EmpBlockReader.texts[9] + e.getMessage(), e, this.logContext);
                throw new EmpTransferException(EmpBlockReader.texts[3]);
            }
            int progress = count;
            if (!cState) {
                // A return of -1 (end of stream) or 0 means the body is cut short; throwing here
                // stops the loop from spinning without progress.
                if (count <= 0) {
                    log.logError(EmpBlockReader.texts[6], this.logContext);
                    throw new EmpTransferException(EmpBlockReader.texts[5]);
                }
                offset += count;
                progress = offset;
            }
            if (progress >= limit) {
                continue;
            }
            remaining = limit - offset;
            if (cState) {
                break;
            }
        }

        if (!cState) {
            if (realData == null) {
                throw new EmpTransferException(EmpBlockReader.texts[8]);
            }

            // A final guard that the body array is exactly the declared length before it is joined
            // to the header.
            if (realData.length != limit) {
                throw new EmpTransferException(EmpBlockReader.texts[1] + realData.length + EmpBlockReader.texts[10] + limit);
            }
        }

        // The result is the header bytes followed directly by the body bytes, so a caller can find
        // the body at blockData.length.
        byte[] transmission = new byte[blockData.length + realData.length];
        System.arraycopy(blockData, 0, transmission, 0, blockData.length);
        System.arraycopy(realData, 0, transmission, blockData.length, realData.length);
        return transmission;
    }
}
