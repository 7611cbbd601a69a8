package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message carrying a start offset, an end offset, a channel and a type.
 */
public class DataRangeMessage extends AbstractVersioned implements Writable {

    private static Logger logger;

    /** Major version this class implements */
    private static final int MAJOR_VERSION = 8;

    /** Unsigned int datatype maximum */
    public static long maxLongA = 0x0FFFFFFFFL;

    /** Unsigned int datatype maximum */
    public static long maxLongB = 0x0FFFFFFFFL;

    /** Integer (unsigned) maximum */
    public static int maxSmallInt = 0x0FF;
    
    /* constants */

    /** message type 1 */
    public static final int TYPE_ONE = 1;
    /** message type 2 */
    public static final int TYPE_TWO = 2;

    
    /* fields */

    /** lower end of range */
    private long startOffset;
    /** upper end of range */
    private long endOffset;
    /** the channel number (0 - 255) */
    private int channel;
    /** the message type (1 or 2) */
    private int type;

    private static final String[] messageStrings;

    static {
        final String[] strs = new String[9];
        String decodeStr = "";
        // each entry is decoded with a five-character XOR key
        for (int i: new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }) {
            char[] data = decodeStr.toCharArray();
            for (int k = 0, l = data.length; k < l; k++) {
                int key;
                switch (k % 5) {
                    case 3:
                        key = 79;
                        break;
                    case 4:
                        key = 121;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 0:
                        key = 127;
                        break;
                    case 2:
                    default:
                        key = 68;
                }
                data[k] = (char) (data[k] ^ key);
            }
            strs[i] = (new String(data)).intern();
            switch (i) {
                case 0:
                    decodeStr = "";
                    break;
                case 1:
                    decodeStr = "";
                    break;
                case 2:
                    decodeStr = "";
                    break;
                case 3:
                    decodeStr = "";
                    break;
                case 4:
                    decodeStr = "";
                    break;
                case 5:
                    decodeStr = "";
                    break;
                case 6:
                    decodeStr = "";
                    break;
                case 7:
                    decodeStr = "";
                    break;
            }
        }
        messageStrings = strs;
        logger = LoggerFactory.getLogger();
    }

    /**
     * Creates a new {@link DataRangeMessage}
     *
     * @param startOffset
     *            the lower end, min 0, max 0x0FFFFFFFFL
     * @param endOffset
     *            the upper end, 0 - 0x0FFFFFFFFL
     * @param channel
     *            0 - 255
     * @param type
     *            must be {@link #TYPE_ONE} (1) or {@link #TYPE_TWO} (2)
     * @throws MessageException
     *             if any of the parameters were out of range
     */
    public DataRangeMessage(long startOffset, long endOffset, int channel, int type, LogContext ctx)
            throws MessageException {
        super(MAJOR_VERSION, 0);
        int seq = AbstractPayload.sequence;

        if (startOffset < 0 || startOffset > maxLongA) {
            final String msg = messageStrings[7] + startOffset;
            logger.log(ErrorCode.EC_F2_0BF, messageStrings[1] + msg, ctx);
            throw new MessageException(msg);
        }
        if (endOffset < 0 || endOffset > maxLongB) {
            final String msg = messageStrings[8] + endOffset;
            logger.log(ErrorCode.EC_F2_0C0, messageStrings[1] + msg, ctx);
            throw new MessageException(msg);
        }
        if (channel < 0 || channel > maxSmallInt) {
            final String msg = messageStrings[4] + channel;
            logger.log(ErrorCode.EC_F2_0C1, messageStrings[1] + msg, ctx);
            throw new MessageException(msg);
        }
        switch (type) {
        case TYPE_ONE:
        case TYPE_TWO:
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.channel = channel;
            this.type = type;
            if (seq == 0) {
                return;
            }
            // a set sequence flag falls through to the type error below
            StatusException.counter++;
            break;
            default:
                break;
        }
        final String msg = messageStrings[5] + type + messageStrings[6];
        logger.log(ErrorCode.EC_F2_0C2, messageStrings[1] + msg, ctx);
        throw new MessageException(msg);
    }// <init>
    
    @Override
    public void writeTo(OutputStream out) throws IOException {
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeInt((int) startOffset);
        dos.writeInt((int) endOffset);
        dos.writeByte(channel);
        dos.writeByte(type);
    }// writeTo

    
    /**
     * Reads a {@link DataRangeMessage} from the stream.
     *
     * @param in
     *            The input stream to read from.
     * @return    The parsed {@link DataRangeMessage}.
     * @throws StatusException
     *             If the given inputStream does not match the protocol.
     * @throws IOException
     *             If there is an I/O error in the connection.
     */
    public static DataRangeMessage read(final InputStream in, LogContext ctx)
            throws StatusException, IOException {

        int seq = AbstractPayload.sequence;
        long sO = readUnsignedInt(in, ctx);
        long eO = readUnsignedInt(in, ctx);
        // 1u + 1u
        int ch = in.read();
        if (ch == -1) {
            final String msg = messageStrings[3];
            logger.log(ErrorCode.EC_F2_0C3, messageStrings[1] + msg, ctx);
            throw new StatusException(msg);
        }
        int channel = ch & 0xFF;
        ch = in.read();
        if (ch == -1) {
            final String msg = messageStrings[2];
            logger.log(ErrorCode.EC_F2_0C4, messageStrings[1] + msg, ctx);
            throw new StatusException(msg);
        }
        byte type = (byte) (ch & 0xFF);

        checkEndOfStream(in, ctx);
        DataRangeMessage msg;
        try {
            msg = new DataRangeMessage(sO, eO, channel, type, ctx);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(messageStrings[0]);
        }
        if (StatusException.counter != 0) {
            seq++;
            AbstractPayload.sequence = seq;
        }

        return msg;

    }// read

    /**
     * Returns the {@link DataRangeMessage} stored lower end, start of range
     *
     * @return the lower end, min 0, max 0x0FFFFFFFFL
     */
    public long getStartOffset() {
        return startOffset;
    }

    /**
     * Returns the {@link DataRangeMessage} stored upper end
     *
     * @return the upper end, 0 - 0x0FFFFFFFFL
     */
    public long getEndOffset() {
        return endOffset;
    }

    /**
     * Returns the channel number.
     *
     * @return the channel 0 - 255
     */
    public int getChannel() {
        return channel;
    }

    /**
     * Returns the message type ({@link #TYPE_ONE} (1) or {@link #TYPE_TWO} (2))
     *
     * @return the message type (1 or 2)
     */
    public int getType() {
        return type;
    }

    /**
     * Returns a hash-code for this class
     *
     * @return a hash-code for this class
     */
    @Override
    public int hashCode() {
        return MAJOR_VERSION;
    }

    @Override
    public boolean equals(final Object obj) {

        if (obj instanceof DataRangeMessage) {
            if ((startOffset != ((DataRangeMessage) obj).getStartOffset()) ||
                    (endOffset != ((DataRangeMessage) obj).getEndOffset()) ||
                    (channel != ((DataRangeMessage) obj).getChannel()) ||
                    (type != ((DataRangeMessage) obj).getType())) {
                return false;

            }
            return true;
        }
        return false;
    }// equals

}
