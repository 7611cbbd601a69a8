/*
 * Carries a name, mode flags and a size as a response that also supplies a stream. read parses a
 * string and two unsigned ints, builds the packet through the constructor, and keeps the same
 * stream so that getInputStream hands back whatever follows those fields. wrap writes the fields
 * to an output stream and returns it for further writing. The constructor's range check on the
 * size is what lets wrap cast the size to int without losing bits.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ModeFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.StreamSource;

public class NamedLongPacket extends Response implements StreamSource
{
    // Encoded message strings, decoded when the class is loaded
    private static final String[] strings = {
        decode(""), decode("")
    };

    private static Logger logger = LoggerFactory.getLogger();

    private static long MAX_VALUE = 0xFFFFFFFFL; //Unsigned int = 0..4294967295

    /**
     * Set only by read, so a packet built with the constructor returns null from getInputStream.
     */
    private InputStream stream = null;
    private String name;
    private ModeFlags descriptor;
    private long size;

    public NamedLongPacket(String fileName, ModeFlags fileDescriptor, long fileSize, LogContext logContext) throws MessageException {
        super(48, false);

        // Sizes below 0 or above MAX_VALUE are rejected. For example, 4294967295 passes and later
        // casts to int -1, which has the same low 32 bits, while 4294967296 is refused because it
        // would not fit in four bytes.
        if (fileSize < 0 || fileSize > MAX_VALUE) {
            String error = strings[0] + fileDescriptor;
            logger.error(ErrorCode.EC_F2_03C, error, logContext);
            throw new MessageException(error);
        }
        this.name = fileName;
        this.descriptor = fileDescriptor;
        this.size = fileSize;
    }

    public ModeFlags getDescriptor() {
        return this.descriptor;
    }

    public long getSize() {
        return this.size;
    }

    public String getName() {
        return this.name;
    }

    public static NamedLongPacket read(InputStream stream, LogContext logContext) throws StatusException, IOException
    {
        NamedLongPacket result;

        // Fields are read in wire order: name, then mode bits, then size. The helpers that read
        // them are inherited, and their failures propagate unchanged.
        String name = readString(stream, logContext);
        long fileDescriptor = readUnsignedInt(stream, logContext);
        long fileSize = readUnsignedInt(stream, logContext);

        try {
            result = new NamedLongPacket(name, new ModeFlags(fileDescriptor, logContext), fileSize, logContext);
        } catch (MessageException ex) {
            // A rejected size reaches the caller as StatusException carrying the same message.
            throw new StatusException(ex.getMessage());
        }
        // The stream is attached without reading further, which leaves the rest of it for whoever
        // calls getInputStream.
        result.stream = stream;
        return result;
    }

    @Override
    public OutputStream wrap(OutputStream out) throws IOException
    {
        // The name is encoded with the charset named in strings[1] and followed by two zero bytes.
        // The mode bits and the size then follow as four bytes each.
        out.write(name.getBytes(strings[1]));
        out.write(new byte[2]);
        out.write(ByteUtils.toBytes((int) descriptor.getBits(), 4, true));
        out.write(ByteUtils.toBytes((int) size, 4, true));
        return out;
    }

    @Override
    public InputStream getInputStream()
    {
        return stream;
    }

    // XORs every character with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
