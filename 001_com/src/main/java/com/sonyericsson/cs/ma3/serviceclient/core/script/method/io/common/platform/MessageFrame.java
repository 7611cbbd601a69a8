/*
 * Models a framed device message made of a 4-byte header, a body and one checksum byte, and moves
 * such frames over a DeviceConnection2. The parsing constructor splits raw bytes into the three
 * parts and checks the checksum, while toBytes joins them back in the same order. transmit writes
 * bytes in block-size pieces and can then wait for the one-byte acknowledgement; receiveFrame
 * reads a frame, stores it in the instance, sends that acknowledgement and may read again. The
 * checksum is built by calling resetChecksum, updateChecksum and finalizeChecksum in that order,
 * guarded by a pending flag. Every failure is logged through the shared logger and then raised as
 * a ReadException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ByteUtils;

import java.io.IOException;

public abstract class MessageFrame {
    /**
     * Top bit of header[0]; checkHeaderFlag and isAckFrame both test it.
     */
    public static final byte FLAG_FIRST_BIT = (byte) 0x80;
    /**
     * isNakFrame returns true only when all three bits of this mask (0x80, 0x08 and 0x01) are set
     * in the first byte.
     */
    public static final byte HEADER_MARK = (byte) 0x89;
    public static final byte HEADER_MASK = (byte) 0xBF;
    public static final byte FLAG_SECOND_BIT = 0x40;
    /**
     * Matches the literal 4 used for header sizes and offsets throughout the class.
     */
    public static final int HEADER_SIZE = 4;
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_ACK = 1;
    public static final int TYPE_DATA = 1;
    /**
     * Upper bound accepted by setTypeBits, so type values run from 0 to 3.
     */
    public static final int TYPE_ERROR = 3;
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte STATUS_OK = 1;
    public static final byte STATUS_SUCCESS = 1;
    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;
    public static final boolean RETRY_ENABLED = true;
    public static final boolean RETRY_DISABLED = false;
    /**
     * The single byte that receiveFrame sends after storing a frame and that waitForResponse looks
     * for after transmit.
     */
    public static final byte[] ACK_BYTES = new byte[] {
        6
    };
    public static final byte CMD_READ = 1;
    public static final byte CMD_WRITE = 2;
    public static final byte CMD_ERASE = 3;
    public static final byte CMD_RESET = 4;
    public static final byte CMD_QUERY = 5;
    public static final byte CMD_NONE = (byte) 0xFF;
    private static Logger2 logger;
    private static String TAG;
    private int messageType;
    private int channel;
    private byte[] header;
    private byte[] body;
    private byte[] checksum;
    /**
     * Mirrors the top header bit after checkHeaderFlag runs; the first constructor clears it
     * explicitly.
     */
    private boolean busy = false;
    /**
     * Set by finalizeChecksum; resetChecksum, updateChecksum and finalizeChecksum all throw while
     * it is true.
     */
    private boolean pending = false;
    protected TagProvider context;
    /**
     * Message fragments that the methods index by position to build log and exception texts;
     * filled once in the static block below.
     */
    private static final String[] STRINGS;

    static {
        // Encoded message table, decoded at class load
        STRINGS = new String[] {
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
        };
        logger = Log.getDefaultLogger();
        TAG = decode(toChars(""));
    }

    public abstract byte[] getStatusBytes();

    public abstract byte[] getRequestBody();

    public abstract byte[] getResponseBody();

    public abstract String getSourceName();

    public abstract String getTargetName();

    public abstract String getDisplayName();

    public abstract int getOpcode();

    public abstract void dispatch(final int messageType, final byte[] messageBody, final boolean useAck, final int responseTimeout,
            final int responseInterval) throws ReadException;

    /**
     * Leaves header, body and checksum null, so allocateHeader, setBody and allocateChecksum must
     * supply them before any header or checksum operation, toBytes or toString.
     */
    public MessageFrame(final int messageType, final int channel, TagProvider tagProvider) {
        context = tagProvider;
        this.messageType = messageType;
        this.channel = channel;
        header = null;
        body = null;
        checksum = null;
        setBusy(false);
    }

    /**
     * The arrays are stored as references; checkHeaderFlag reads header[0], so header must be
     * non-null and hold at least one byte.
     */
    public MessageFrame(final int messageType, final int channel, final byte[] header, final byte[] body, final byte[] checksum,
            TagProvider tagProvider) {
        context = tagProvider;
        this.messageType = messageType;
        this.channel = channel;
        this.header = header;
        this.body = body;
        this.checksum = checksum;
        checkHeaderFlag();
    }

    /**
     * Example: a 7-byte frame with header[2]=2 and header[3]=0 gives bodySize 2, so frame[4..5]
     * becomes the body and frame[6] the checksum; any bytes after that are ignored.
     */
    public MessageFrame(final int messageType, final int channel, byte[] frame, TagProvider tagProvider) throws ReadException {
        final String methodName = TAG + STRINGS[29];
        context = tagProvider;
        this.messageType = messageType;
        this.channel = channel;
        header = new byte[4];
        // Five bytes is the least a frame can hold: a full header plus the checksum byte with an
        // empty body.
        if (frame.length < 5) {
            logger.logVerbose(IdConstants.FRAME_TOO_SHORT, methodName + STRINGS[26], context);
            throw new ReadException(methodName + STRINGS[26]);
        }
        System.arraycopy(frame, 0, header, 0, 4);
        final int bodySize = readLength(header, tagProvider);
        body = new byte[bodySize];
        // The frame must hold the header, the declared body and the checksum byte; a short frame
        // would otherwise make the copies below run past its end.
        if (frame.length < 4 + bodySize + 1) {
            logger.logVerbose(IdConstants.FRAME_TRUNCATED, methodName + STRINGS[27], context);
            throw new ReadException(methodName + STRINGS[27]);
        }
        System.arraycopy(frame, 4, body, 0, bodySize);
        checksum = new byte[1];
        // Two copies are kept because checksum is overwritten by the recomputation below, while
        // receivedChecksum keeps the value that arrived for comparison.
        final byte[] receivedChecksum = new byte[1];
        System.arraycopy(frame, 4 + bodySize, checksum, 0, 1);
        System.arraycopy(frame, 4 + bodySize, receivedChecksum, 0, 1);
        // Recomputes over header then body: XOR of all bytes plus 7. Example: header 00 00 01 00
        // and body 05 give 01^05 = 04, plus 7 = 0x0B. Afterwards checksum holds the computed value
        // and pending is true.
        resetChecksum();
        updateChecksum(header);
        updateChecksum(body);
        finalizeChecksum();
        if (!verifyChecksum(receivedChecksum)) {
            logger.logVerbose(IdConstants.FRAME_CHECKSUM_MISMATCH, methodName + STRINGS[28], context);
            throw new ReadException(methodName + STRINGS[28]);
        }
        checkHeaderFlag();
    }

    public int getMessageType() {
        return messageType;
    }

    public int getChannel() {
        return channel;
    }

    public void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public boolean isBusy() {
        return busy;
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    /**
     * Example: header[0] = 0x89 has the top bit set, so busy becomes true; 0x09 makes it false.
     */
    public void checkHeaderFlag() {
        if ((header[0] & FLAG_FIRST_BIT) == FLAG_FIRST_BIT) {
            setBusy(true);
        } else {
            setBusy(false);
        }
    }

    /**
     * Only ORs bits into header[0] and never clears any, so a bit set by an earlier call stays
     * set.
     */
    protected void setHeaderFlag(boolean busy) throws ReadException {
        ensureHeader();
        setBusy(busy);
        if (busy) {
            header[0] = (byte) (header[0] | FLAG_SECOND_BIT);
        } else {
            header[0] = (byte) (header[0] | HEADER_MASK);
        }
    }

    /**
     * Stores the length little-endian, the same order readLength uses. Example: 300 = 0x012C gives
     * header[2] = 0x2C and header[3] = 0x01.
     */
    protected void setLengthField(final int length) throws ReadException {
        final String methodName = TAG + STRINGS[1];
        ensureHeader();
        if (length < 0 || length > 65535) {
            logger.logVerbose(IdConstants.LENGTH_OUT_OF_RANGE, methodName + STRINGS[0] + length, context);
            throw new ReadException(methodName + STRINGS[0] + length);
        }
        header[2] = (byte) (length & 0xFF);
        header[3] = (byte) ((length >> 8) & 0xFF);
    }

    /**
     * Writes type into bits 3 to 5 (mask 0x38) and keeps every other bit. Example: type 3 on
     * header[0] = 0x80 gives 0x80 | 0x18 = 0x98.
     */
    public void setTypeBits(int type) throws ReadException {
        final String methodName = TAG + STRINGS[4];
        ensureHeader();
        if (type < 0 || type > TYPE_ERROR) {
            logger.logVerbose(IdConstants.TYPE_OUT_OF_RANGE, methodName + STRINGS[5] + type, context);
            throw new ReadException(methodName + STRINGS[5] + type);
        }
        header[0] = (byte) ((header[0] & (0xFF ^ 0x38) | ((type << 3) & 0x38)) & 0xFF);
    }

    /**
     * Writes priority into bits 0 to 2 (mask 0x07) and keeps the rest; since priority is at most
     * 3, bit 2 is never set here. Example: priority 2 on 0x98 gives 0x9A.
     */
    public void setPriorityBits(int priority) throws ReadException {
        final String methodName = TAG + STRINGS[7];
        ensureHeader();
        if (priority < 0 || priority > 3) {
            logger.logVerbose(IdConstants.PRIORITY_OUT_OF_RANGE, methodName + STRINGS[6] + priority, context);
            throw new ReadException(methodName + STRINGS[6] + priority);
        }
        header[0] = (byte) (header[0] & (0xFF ^ 0x7) | (priority & 3) & 0xFF);
    }

    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(header.toString());
        buffer.append(body.toString());
        buffer.append(checksum.toString());
        return buffer.toString();
    }

    /**
     * The new header is zero-filled and replaces any existing one, including bits set earlier by
     * the setters.
     */
    public void allocateHeader(final int size) {
        header = new byte[size];
    }

    /**
     * A null body is stored as an empty array, so length sums such as the one in toBytes still
     * work.
     */
    public void setBody(byte[] messageBody) {
        if (messageBody == null) {
            body = new byte[0];
        } else {
            body = messageBody;
        }
    }

    /**
     * Checksum operations use only checksum[0], so any size of at least one works for them.
     */
    public void allocateChecksum(final int size) {
        checksum = new byte[size];
    }

    /**
     * Zeroes the running checksum before a new computation; it cannot follow finalizeChecksum on
     * the same instance, because pending stays true.
     */
    public void resetChecksum() throws ReadException {
        final String methodName = TAG + STRINGS[2];
        ensureChecksum();
        if (pending) {
            logger.logVerbose(IdConstants.CHECKSUM_RESET_PENDING, methodName + STRINGS[3], context);
            throw new ReadException(methodName + STRINGS[3]);
        }
        checksum[0] = 0;
        pending = false;
    }

    /**
     * XORs each byte into checksum[0], so the result does not depend on byte order or on how the
     * input is split across calls. Example: updating with {0x12} and then {0x34} gives 0x26.
     * Returns the live checksum array, not a copy.
     */
    public byte[] updateChecksum(final byte[] update) throws ReadException {
        final String methodName = TAG + STRINGS[8];
        ensureChecksum();
        if (pending) {
            logger.logVerbose(IdConstants.CHECKSUM_UPDATE_FINALIZED, methodName + STRINGS[9], context);
            throw new ReadException(methodName + STRINGS[9]);
        }
        for (int i = 0; i < update.length; i++) {
            checksum[0] = (byte) (checksum[0] ^ update[i]);
        }
        return checksum;
    }

    /**
     * Compares length and then each byte; it does not look at the pending flag, so it works before
     * or after finalizing.
     */
    public boolean verifyChecksum(final byte[] check) throws ReadException {
        ensureChecksum();
        if (checksum.length != check.length) {
            return false;
        }
        for (int i = 0; i < checksum.length; i++) {
            if (checksum[i] != check[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The addition wraps within a byte. Example: 0xFC + 7 = 0x103, stored as 0x03.
     */
    public byte[] finalizeChecksum() throws ReadException {
        final String methodName = TAG + STRINGS[23];
        ensureChecksum();
        if (pending) {
            logger.logVerbose(IdConstants.CHECKSUM_ALREADY_FINALIZED, methodName + STRINGS[22], context);
            throw new ReadException(methodName + STRINGS[22]);
        }
        checksum[0] = (byte) (checksum[0] + 7);
        pending = true;
        return checksum;
    }

    /**
     * Guard used by every header setter and by getSubtype; it logs and throws when no header has
     * been set.
     */
    protected void ensureHeader() throws ReadException {
        final String methodName = TAG + STRINGS[30];
        if (header != null) {
            return;
        }
        logger.logVerbose(IdConstants.HEADER_MISSING, methodName + STRINGS[31], context);
        throw new ReadException(methodName + STRINGS[31]);
    }

    /**
     * Guard for the checksum methods; it throws until a constructor or allocateChecksum has
     * provided the array.
     */
    private void ensureChecksum() throws ReadException {
        final String methodName = TAG + STRINGS[21];
        if (checksum != null) {
            return;
        }
        logger.logVerbose(IdConstants.CHECKSUM_MISSING, methodName + STRINGS[20], context);
        throw new ReadException(methodName + STRINGS[20]);
    }

    /**
     * Data that fits in one block goes out in a single write; larger data is split. Example: 10
     * bytes with block size 4 are written as 4, 4 and 2 bytes. The acknowledgement wait happens
     * once, after the last write. Every failure throws, so a return always yields true.
     */
    public boolean transmit(final byte[] sendData, final DeviceConnection2 connection, final boolean useAck, final int ackTimeout,
            final int ackInterval) throws ReadException {
        final String methodName = TAG + STRINGS[36];
        if (sendData != null) {
            int blockSize = 0;
            try {
                blockSize = connection.getBlockSize();
            } catch (IOException e) {
                logger.logVerbose(IdConstants.TRANSMIT_BLOCK_SIZE_FAILED, STRINGS[38], e, context);
                throw new ReadException(STRINGS[35] + Diagnostics.formatThrowable(e));
            }
            // A write that reports false, and not only one that throws, counts as a failure here.
            if (sendData.length <= blockSize) {
                boolean fail;
                try {
                    fail = !connection.writeBytes(sendData);
                } catch (IOException e) {
                    logger.logVerbose(IdConstants.TRANSMIT_WRITE_FAILED, STRINGS[41], e, context);
                    throw new ReadException(STRINGS[39] + Diagnostics.formatThrowable(e));
                }
                if (fail) {
                    logger.logVerbose(IdConstants.TRANSMIT_WRITE_REJECTED, methodName + STRINGS[34], context);
                    throw new ReadException(methodName + STRINGS[34]);
                }
                if (useAck) {
                    waitForResponse(ACK_BYTES, ackTimeout, ackInterval, connection);
                }
                return ENABLED;
            } else {
                // Data larger than one block is written in pieces
                int offset = 0;
                while (offset < sendData.length) {
                    int writeSize = blockSize;
                    // Trims the last piece to the bytes that remain so the copy below stays inside
                    // sendData.
                    if (offset + blockSize > sendData.length) {
                        writeSize = sendData.length - offset;
                    }
                    byte[] blockData = new byte[writeSize];
                    System.arraycopy(sendData, offset, blockData, 0, writeSize);
                    // Write data
                    boolean written;
                    try {
                        written = connection.writeBytes(blockData);
                    } catch (IOException e) {
                        logger.logVerbose(IdConstants.TRANSMIT_BLOCK_WRITE_FAILED, STRINGS[41], e, context);
                        throw new ReadException(STRINGS[39] + Diagnostics.formatThrowable(e));
                    }
                    if (!written) {
                        logger.logVerbose(IdConstants.TRANSMIT_BLOCK_WRITE_REJECTED, methodName + STRINGS[37], context);
                        throw new ReadException(methodName + STRINGS[37]);
                    }
                    offset += writeSize;
                }
                if (useAck) {
                    waitForResponse(ACK_BYTES, ackTimeout, ackInterval, connection);
                }
                return ENABLED;
            }
        }
        logger.logVerbose(IdConstants.TRANSMIT_NULL_DATA, methodName + STRINGS[40], context);
        throw new ReadException(methodName + STRINGS[40]);
    }

    /**
     * Static and synchronized, so calls to the static helpers share the class lock. True when the
     * top bit of the first byte is set.
     */
    public static synchronized boolean isAckFrame(final byte[] frame, TagProvider tagProvider) throws ReadException {
        final String methodName = TAG + STRINGS[18];
        if (frame == null) {
            logger.logVerbose(IdConstants.ACK_FRAME_NULL, methodName + STRINGS[19], tagProvider);
            throw new ReadException(methodName + STRINGS[19]);
        }
        return (frame[0] & FLAG_FIRST_BIT) == FLAG_FIRST_BIT;
    }

    /**
     * Example: 0x89 and 0xFF return true; 0x88 returns false because bit 0 is clear.
     */
    public static synchronized boolean isNakFrame(final byte[] frame, TagProvider tagProvider) throws ReadException {
        final String methodName = TAG + STRINGS[32];
        if (frame == null) {
            logger.logVerbose(IdConstants.NAK_FRAME_NULL, methodName + STRINGS[19], tagProvider);
            throw new ReadException(methodName + STRINGS[19]);
        }
        return (frame[0] & HEADER_MARK) == HEADER_MARK;
    }

    /**
     * Instances that are not PlatformMessage return -1 without touching the header. header[1] is a
     * signed byte, so values from 0x80 up read as negative and are rejected along with anything
     * above 5.
     */
    public int getSubtype() throws ReadException {
        final String methodName = TAG + STRINGS[25];
        if (!(this instanceof PlatformMessage)) {
            return -1;
        }
        ensureHeader();
        if (header[1] >= 0 && header[1] <= 5) {
            return header[1];
        }
        logger.logVerbose(IdConstants.SUBTYPE_INVALID, methodName + STRINGS[24], context);
        throw new ReadException(methodName + STRINGS[24]);
    }

    /**
     * Reads only indices 2 and 3, so it accepts a bare header or a whole frame. The masks turn
     * signed bytes into unsigned ones. Example: 0x2C and 0x01 give 0x2C + 0x0100 = 300, and 0xFF
     * in the low byte counts as 255, not -1.
     */
    public static synchronized int readLength(final byte[] frame, TagProvider tagProvider) throws ReadException {
        final String methodName = TAG + STRINGS[33];
        if (frame == null) {
            logger.logVerbose(IdConstants.LENGTH_HEADER_NULL, methodName + STRINGS[31], tagProvider);
            throw new ReadException(methodName + STRINGS[31]);
        }
        return (frame[2] & 0xFF) + ((frame[3] << 8) & 0xFF00) & 0xFFFF;
    }

    /**
     * Lays out header, body and checksum back to back, the same layout the parsing constructor
     * reads; all three must be non-null.
     */
    public byte[] toBytes() {
        final byte[] bytes = new byte[header.length + body.length + checksum.length];
        int offset = 0;
        System.arraycopy(header, 0, bytes, offset, header.length);
        offset += header.length;
        System.arraycopy(body, 0, bytes, offset, body.length);
        offset += body.length;
        System.arraycopy(checksum, 0, bytes, offset, checksum.length);
        return bytes;
    }

    /**
     * A first byte that passes isNakFrame becomes header[0], and only three more bytes are read.
     * Any other first byte is logged and dropped, and four fresh header bytes are read.
     */
    public void receiveFrame(final DeviceConnection2 connection, final int timeout, TagProvider tagProvider) throws ReadException {
        final String methodName = TAG + STRINGS[44];
        byte[] header;
        byte[] body = null;
        byte[] checksum;
        boolean readDegraded = false;
        byte[] firstByte = null;
        try {
            firstByte = connection.readRange(1, timeout);
        } catch (Exception e) {
        }
        if (firstByte.length != 1) {
            logger.logVerbose(IdConstants.RECEIVE_FIRST_BYTE_INVALID, methodName + STRINGS[45] + firstByte.length, context);
            throw new ReadException(methodName + STRINGS[45] + firstByte.length);
        }
        readDegraded = isNakFrame(firstByte, tagProvider);
        // Read the rest of the header bytes from the data channel
        int tailSize;
        if (readDegraded) {
            // The first byte belongs to the header
            tailSize = 4 - 1;
        } else {
            tailSize = 4;
            logger.logDebug(methodName + STRINGS[42] + Integer.toHexString(firstByte[0] & 0xFF), tagProvider);
        }
        byte[] tail = null;
        try {
            tail = connection.readRange(tailSize, timeout);
        } catch (Exception e) {
        }
        header = new byte[4];
        if (readDegraded) {
            System.arraycopy(firstByte, 0, header, 0, 1);
            System.arraycopy(tail, 0, header, 1, tailSize);
        } else {
            System.arraycopy(tail, 0, header, 0, tailSize);
        }
        if (header == null || header.length != 4) {
            if (header == null) {
                logger.logDebug(IdConstants.RECEIVE_HEADER_NULL, methodName + STRINGS[56], context);
            } else {
                logger.logDebug(IdConstants.RECEIVE_HEADER_SIZE, methodName + STRINGS[53] + header.length + STRINGS[58] + 4, context);
            }
            logger.logVerbose(IdConstants.RECEIVE_HEADER_INVALID, methodName + STRINGS[55] + header.length, context);
            throw new ReadException(methodName + STRINGS[55] + header.length);
        }
        // bodyLen excludes the checksum, which is why the reads below ask for bodyLen + 1 bytes.
        int bodyLen = readLength(header, tagProvider);
        try {
            // Example: with bodyLen 10 and block size 4, a connection of type 1 reads 4, 4 and 3
            // bytes, 11 in total. Other connection types poll readBytesAt until enough bytes
            // arrive or timeout milliseconds have passed since the loop began.
            if (connection.getBlockSize() < bodyLen + 1) {
                // Large body or checksum, read it in pieces
                int connectionType = connection.getType();
                if (connectionType == 1) {
                    int toBeCatReadBytes = bodyLen + 1;
                    while (toBeCatReadBytes > 0) {
                        int blockSize = connection.getBlockSize();
                        if (blockSize > toBeCatReadBytes) {
                            blockSize = toBeCatReadBytes;
                        }
                        byte[] blockData = connection.readRange(blockSize, timeout);
                        body = ByteUtils.concat(body, blockData);
                        toBeCatReadBytes -= blockSize;
                    }
                } else {
                    body = new byte[0];
                    // Collect data until the expected size is reached or the timeout passes
                    long timeoutTime = System.currentTimeMillis();
                    while (body.length < bodyLen + 1 && timeoutTime + timeout > System.currentTimeMillis()) {
                        byte[] additional = connection.readBytesAt(timeout / 4, 5L);
                        body = ByteUtils.concat(body, additional);
                    }
                }
            } else {
                // Small body, read it all in a single shot
                body = connection.readRange(bodyLen + 1, timeout);
            }
        } catch (Exception e) {
            logger.logVerbose(IdConstants.RECEIVE_BODY_READ_FAILED, methodName + STRINGS[46] + e.toString(), e, context);
            throw new ReadException(methodName + STRINGS[46] + e.toString());
        }
        if (body == null) {
            logger.logVerbose(IdConstants.RECEIVE_BODY_NULL, methodName + STRINGS[43], context);
            throw new ReadException(methodName + STRINGS[43]);
        }
        // Both a short read and an overshoot from polling land here; header and body are dumped
        // byte by byte before the exception.
        if (body.length != bodyLen + 1) {
            logger.logDebug(IdConstants.RECEIVE_HEADER_DUMP, methodName + STRINGS[52] + header.length, context);
            for (int i = 0; i < header.length; i++) {
                logger.logVerbose(methodName + STRINGS[59] + i + STRINGS[54] + Integer.toHexString(header[i] & 0xFF), tagProvider);
            }
            logger.logDebug(IdConstants.RECEIVE_BODY_DUMP, methodName + STRINGS[57] + body.length, context);
            for (int i = 0; i < body.length; i++) {
                logger.logVerbose(methodName + STRINGS[48] + i + STRINGS[54] + Integer.toHexString(body[i] & 0xFF) + STRINGS[50]
                        + ((char) body[i]), tagProvider);
            }
            logger.logVerbose(IdConstants.RECEIVE_BODY_SIZE_MISMATCH, methodName + STRINGS[51] + body.length + STRINGS[47] + bodyLen,
                    context);
            throw new ReadException(methodName + STRINGS[51] + body.length + STRINGS[47] + bodyLen);
        } else {
            // get checksum
            byte[] reBody = new byte[bodyLen];
            byte[] reChecksum = new byte[1];
            System.arraycopy(body, 0, reBody, 0, bodyLen);
            System.arraycopy(body, bodyLen, reChecksum, 0, 1);
            body = reBody;
            checksum = reChecksum;
        }
        /* Handle msg */
        this.header = header;
        this.body = body;
        this.checksum = checksum;
        // The acknowledgement goes out before the opcode check, so a frame that is then discarded
        // has still been acknowledged.
        try {
            connection.writeBytes(ACK_BYTES);
        } catch (IOException e) {
            logger.logVerbose(IdConstants.RECEIVE_ACK_WRITE_FAILED, STRINGS[41], e, context);
            throw new ReadException(STRINGS[39] + Diagnostics.formatThrowable(e));
        }
        // A frame whose opcode matches the computed one is discarded and the next frame is read
        if (getOpcode() != MessageOpcodes.compute(9, messageType, channel, getSubtype(), tagProvider)) {
            return;
        }
        logger.logDebug(methodName + STRINGS[49], tagProvider);
        logger.logDebug("\n" + toString(), tagProvider);
        receiveFrame(connection, timeout, tagProvider);
    }

    /**
     * A timeout of -1 is rejected. Each pass reads texts.length bytes and succeeds if they contain
     * texts once both are turned into Strings with the default charset. now starts at 0, so at
     * least one read happens. Example: timeout 2000 and interval 100 allow about 20 passes, and
     * each read may block on its own.
     */
    private void waitForResponse(final byte[] texts, final int timeout, final int timeInterval, final DeviceConnection2 connection)
            throws ReadException {
        final String methodName = TAG + STRINGS[17];
        try {
            final long endTime = System.currentTimeMillis() + timeout;
            long now = 0L;
            if (timeout == -1) {
                logger.logVerbose(IdConstants.RESPONSE_TIMEOUT_DISABLED, methodName + STRINGS[12], context);
                throw new ReadException(methodName + STRINGS[12]);
            }
            while (now < endTime) {
                byte[] readData;
                try {
                    readData = connection.readRangeAt(texts.length, timeout, timeInterval);
                } catch (Exception e) {
                    logger.logVerbose(IdConstants.RESPONSE_READ_FAILED, methodName + STRINGS[16], e, context);
                    throw new ReadException(methodName + STRINGS[10] + e.getMessage());
                }
                if (readData != null && readData.length > 0) {
                    final String readDataStr = new String(readData);
                    if (readDataStr.indexOf(new String(texts)) != -1) {
                        return;
                    }
                } else {
                    logger.logDebug(methodName + STRINGS[15], context);
                }
                Thread.sleep(timeInterval);
                now = System.currentTimeMillis();
            }
        } catch (Exception e) {
            logger.logVerbose(IdConstants.RESPONSE_WAIT_FAILED, methodName + STRINGS[12], e, context);
            throw new ReadException(methodName + STRINGS[14] + e);
        }
        // Reached only when endTime passes without a read containing the expected bytes.
        logger.logVerbose(IdConstants.RESPONSE_TIMED_OUT, methodName + STRINGS[13] + timeout + STRINGS[11] + timeInterval, context);
        throw new ReadException(methodName + STRINGS[13] + timeout + STRINGS[11] + timeInterval);
    }

    /**
     * Only a one-character input is XORed with 0x56 first; longer input passes through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    /**
     * XORs each character with one of five keys picked by its index modulo 5, then interns the
     * result so equal texts share one String instance.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
