package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Special message containing two integers.
 */
public class TwoIntMessage extends AbstractVersioned implements Writable {

    private static Logger logger;

    /** Major version this class implements */
    private static final int MAJOR_VERSION = 14;

    /** The first integer */
    private int first;

    /** The second integer */
    private int second;

    private static final String[] messageStrings;

    static {
        final String[] strs = new String[2];
        String decodeStr = "";
        // each entry is decoded with a five-character XOR key
        for (int i: new int[] { 0, 1 }) {
            char[] data = decodeStr.toCharArray();
            for (int k = 0, l = data.length; k < l; k++) {
                int key;
                switch (k % 5) {
                    case 3:
                        key = 103;
                        break;
                    case 4:
                        key = 88;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 0:
                        key = 23;
                        break;
                    case 2:
                    default:
                        key = 31;
                }
                data[k] = (char) (data[k] ^ key);
            }
            strs[i] = (new String(data)).intern();
            switch (i) {
                case 0:
                    decodeStr = "";
                    break;
            }
        }
        messageStrings = strs;
        logger = LoggerFactory.getLogger();
    }

    /**
     * TwoIntMessage constructor.
     *
     * @param first
     *            the first integer
     * @param second
     *            the second integer
     */
    public TwoIntMessage(int first, int second) {
        super(MAJOR_VERSION, 0);
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(ByteUtils.toBytes(first, 4, false));
        out.write(ByteUtils.toBytes(second, 4, false));
    }

    
    /**
     * Reads a {@link TwoIntMessage} from the stream.
     *
     * @param in
     *            The input stream to read from.
     * @return    The parsed{@linkplain TwoIntMessage}.
     * @throws StatusException
     *             If the given inputStream does not match the protocol.
     * @throws IOException
     *             If there is an I/O error in the connection.
     */
    public static TwoIntMessage read(InputStream in, final LogContext ctx)
            throws StatusException, IOException {
        try {
            DataInputStream dis = new DataInputStream(in);
            int _first;
            int _second;
            byte[] data = new byte[4];
            dis.readFully(data);
            _first = ByteUtils.toInt(ByteUtils.subArray(data, 0, data.length),
                    false);
            dis.readFully(data);
            _second = ByteUtils.toInt(ByteUtils
                    .subArray(data, 0, data.length), false);
    
            return new TwoIntMessage(_first, _second);
        } catch (EOFException eofe) {
            final String msg = messageStrings[0];
            logger.log(ErrorCode.EC_F2_0C5, messageStrings[1] + msg, ctx);
            throw new StatusException(msg);
        }
    }// read

    /**
     * Returns the first integer.
     *
     * @return the first integer
     */
    public int getFirst() {
        return first;
    }

    /**
     * Returns the second integer.
     *
     * @return the second integer
     */
    public int getSecond() {
        return second;
    }

    /**
     * Returns a hash-code for this class
     *
     * @return a hash-code for this class
     */
    @Override
    public int hashCode() {
        return getMajor();
    }

    @Override
    public boolean equals(final Object obj) {

        if (obj instanceof TwoIntMessage) {
            if ((((TwoIntMessage) obj).getFirst() != first) ||
                    (((TwoIntMessage) obj).getSecond() != second)) {
                return false;
            }
            return true;
        }
        return false;
    }// equals

}
