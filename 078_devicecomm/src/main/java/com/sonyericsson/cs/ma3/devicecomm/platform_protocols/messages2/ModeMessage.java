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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message carrying a mode value.
 */
public class ModeMessage extends AbstractVersioned implements Writable {

    private static Logger logger;

    /** Major version this class implements */
    private static final int MAJOR_VERSION = 9;

    
    /**
     * Mode 1.
     */
    public static final int MODE_ONE = 1;

    /**
     * Mode 2.
     */
    public static final int MODE_TWO = 2;

    /** The mode */
    private int value;

    private static final String[] messageStrings;

    static {
        final String[] strs = new String[5];
        String decodeStr = "";
        // each entry is decoded with a five-character XOR key
        for (int i: new int[] { 0, 1, 2, 3, 4 }) {
            char[] data = decodeStr.toCharArray();
            for (int k = 0, l = data.length; k < l; k++) {
                int key;
                switch (k % 5) {
                    case 3:
                        key = 72;
                        break;
                    case 4:
                        key = 14;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 0:
                        key = 61;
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
                case 1:
                    decodeStr = "";
                    break;
                case 2:
                    decodeStr = "";
                    break;
                case 3:
                    decodeStr = "";
                    break;
            }
        }
        messageStrings = strs;
        logger = LoggerFactory.getLogger();
    }

    /**
     * Creates a new {@link ModeMessage}.
     *
     * @param m
     *            must be {@link #MODE_ONE} (1) or {@link #MODE_TWO} (2)
     * @throws MessageException
     *             if <b>m</b> is out of range
     */
    public ModeMessage(int m, LogContext ctx) throws MessageException {
        super(MAJOR_VERSION, 0);
        switch (m) {
        case MODE_ONE:
        case MODE_TWO:
            value = m;
            // a set sequence flag falls through to the mode error below
            if (AbstractPayload.sequence != 0) {
                break;
            }
            return;
            default:
                break;
        }
        final String msg = messageStrings[4] + m + messageStrings[3];
        logger.log(ErrorCode.EC_F2_0E6, messageStrings[1] + msg, ctx);
        throw new MessageException(msg);
    }// <init>

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(value);
    }// writeTo

    
    /**
     * Reads a {@link ModeMessage} from the stream.
     *
     * @param in
     *            The input stream to read from.
     * @return    The parsed {@linkplain ModeMessage}.
     * @throws StatusException
     *             If the given inputStream does not match the protocol.
     * @throws IOException
     *             If there is an I/O error in the connection.
     */
    public static ModeMessage read(final InputStream in, final LogContext ctx)
            throws StatusException, IOException {
        
        int mm;
        if ((mm = in.read()) == -1) {
            final String msg = messageStrings[0];
            logger.log(ErrorCode.EC_F2_0E7, messageStrings[1] + msg, ctx);
            throw new StatusException(msg);
        }
        checkEndOfStream(in, ctx);

        try {
            return new ModeMessage(mm, ctx);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(messageStrings[2]);
        }
    }// read


    /**
     * Returns the value
     *
     * @return the mode. (1 or 2)
     */
    public int getValue() {
        return value;
    }

    
    @Override
    public int hashCode() {
        return MAJOR_VERSION;
    }//hashCode


    @Override
    public boolean equals(final Object obj) {

        if (obj instanceof ModeMessage) {
            if (value != ((ModeMessage) obj).getValue()) {
                return false;
            }
            return true;
        }
        return false;
    }// equals

}
