/*
 * Reassembles one logical byte stream from a run of frame packets that the Channel returns for a
 * fixed position. Nothing is received at construction: the first call to read() or to any header
 * getter triggers fill(), which takes the type, subtype, extended flag and extra value from the
 * first packet and checks that every later packet matches them. read() serves bytes from the
 * current chunk's buffer and calls fill() again only once that buffer is used up and the last
 * chunk has not yet arrived. The buffer, offset, hasMore and header fields are shared by read()
 * and the getters, and both are guarded by this object's monitor through fill().
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;

public class FrameInputStream extends InputStream {

    private static Logger logger;

    /**
     * Log and exception texts, built once by the static block and picked by index.
     */
    private static final String[] strings;

    // decodes the obfuscated message table
    static {
        // Each character is XORed with one of five fixed masks, chosen by its index modulo 5, and
        // the result is interned; the logger is fetched only after the table is complete.
        String[] chunks = {"", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[chunks.length];
        for (int index = 0; index < chunks.length; index++) {
            char[] glyphs = chunks[index].toCharArray();
            int cursor = 0;
            while (cursor < glyphs.length) {
                int mask;
                switch (cursor % 5) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                glyphs[cursor] = (char) (glyphs[cursor] ^ mask);
                cursor++;
            }
            decoded[index] = new String(glyphs).intern();
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }

    private Channel source;

    /**
     * Passed to every receive call, so a change through setPosition affects only packets fetched
     * afterwards.
     */
    private long position;

    /**
     * Data of the current chunk; it stays null until the first fill, which is why read() tests for
     * null before it tests length.
     */
    private byte[] buffer = null;

    private int offset = 0;

    /**
     * Starts true so that the first read() fills; it becomes false once a chunk reports no more
     * data, and after that no packet is requested.
     */
    private boolean hasMore = true;

    private byte type;

    private byte subtype;

    private boolean extended;

    private int extra;

    /**
     * Set by the first accepted packet; from then on the header fields are references that later
     * packets are checked against.
     */
    private boolean initialized = false;

    private LogContext context;

    public FrameInputStream(Channel connection, long sequence, LogContext context) {
        this.source = connection;
        this.position = sequence;
        this.context = context;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public synchronized int read() throws IOException {
        // Any of the three checked frame errors is rewrapped in ChainedException, since read()
        // declares only IOException.
        if ((buffer == null || offset >= buffer.length) && hasMore) {
            try {
                fill();
            } catch (StatusException e) {
                throw new ChainedException(e);
            } catch (IOWrapperException e) {
                throw new ChainedException(e);
            } catch (FlaggedException e) {
                throw new ChainedException(e);
            }
        }

        // Once the final chunk is drained, each further call returns -1 without touching the
        // channel.
        if (offset >= buffer.length) {
            return -1;
        }

        // The mask turns a signed byte into 0..255, e.g. byte -1 becomes 255, so data is never
        // mistaken for end of stream.
        int result = buffer[offset++] & 0xff;

        return result;
    }

    /**
     * The first call receives the first packet; its data stays in the buffer and is what read()
     * returns next.
     */
    public byte getType() throws StatusException, IOWrapperException, FlaggedException {
        if (!initialized) {
            fill();
        }
        return type;
    }

    public byte getSubtype() throws StatusException, IOWrapperException, FlaggedException {
        if (!initialized) {
            fill();
        }
        return subtype;
    }

    public boolean isExtended() throws StatusException, IOWrapperException, FlaggedException {
        if (!initialized) {
            fill();
        }
        return extended;
    }

    /**
     * Fails with a RuntimeException, after a fatal log entry, when the stream is not extended;
     * otherwise it returns the extra value taken from the first chunk.
     */
    public int readExtra(LogContext logContext)
            throws StatusException,
            IOWrapperException,
            FlaggedException {
        if (!isExtended()) {
            String msg = strings[0];
            logger.fatal(ErrorCode.EC_F2_114, msg, logContext);
            throw new RuntimeException(msg);
        }
        if (!initialized) {
            fill();
        }
        return extra;
    }

    /**
     * Loops on the channel until it gets a chunk that has data or is marked last, so callers never
     * see an empty buffer while more chunks remain.
     */
    private synchronized void fill()
            throws StatusException,
            IOWrapperException,
            FlaggedException {
        Packet packet;
        BufferSizes block;
        do {
            packet = source.receive(position, context);

            // Only BufferSizes packets are accepted; any other packet goes to the else branch and
            // ends the stream with a StatusException.
            if (packet instanceof BufferSizes) {

                block = (BufferSizes) packet;
                byte blockType = block.getType();
                byte blockSubtype = block.getSubtype();

                boolean blockExtended = false;
                int blockExtra = 0;

                // An ExtendedFrame is what makes a chunk extended and carries the extra value;
                // plain chunks keep extra at 0.
                if (block instanceof ExtendedFrame) {
                    blockExtended = true;
                    blockExtra = ((ExtendedFrame) block).getExtra();
                }

                if (initialized) {
                    // consistency checks
                    if (type != blockType || subtype != blockSubtype) {
                        StringBuffer errMsg = new StringBuffer();
                        errMsg.append(strings[3]);
                        errMsg.append(strings[9]);
                        // Type and subtype are masked to 0..255 so values above 127 print as
                        // positive numbers.
                        errMsg.append((type & 0xff) + strings[2]);
                        errMsg.append((subtype & 0xff) + "");
                        errMsg.append(strings[7]);
                        errMsg.append((block.getType() & 0xff));
                        errMsg.append(strings[2]);
                        errMsg.append((block.getSubtype() & 0xff));
                        errMsg.append("");
                        errMsg.append("");
                        String errorString = errMsg.toString();
                        logger.error(ErrorCode.EC_F2_115,
                                strings[5]
                                        + packet,
                                context);
                        throw new StatusException(errorString);
                    }

                    if (extended != blockExtended) {
                        String errorString = strings[8];
                        logger.error(ErrorCode.EC_F2_06C,
                                strings[5]
                                        + packet,
                                context);
                        throw new StatusException(errorString);
                    }

                    // Compared after the extended check, so here both sides are extended or both
                    // are 0; e.g. an extra of 0x10 followed by 0x11 is rejected with both values
                    // in hex.
                    if (extra != blockExtra) {
                        String errorString =
                                strings[4]
                                        + Integer.toHexString(extra)
                                        + strings[6]
                                        + Integer.toHexString(blockExtra);
                        logger.error(ErrorCode.EC_F2_06D,
                                strings[5]
                                        + packet,
                                context);
                        throw new StatusException(errorString);
                    }

                } else {
                    // happens once, at the beginning
                    initialized = true;
                    this.type = blockType;
                    this.subtype = blockSubtype;
                    this.extended = blockExtended;
                    this.extra = blockExtra;
                }

                // The previous buffer is replaced and the offset reset; this is safe only because
                // fill runs when the old buffer is exhausted or was never set.
                buffer = block.getData();
                offset = 0;
                hasMore = block.hasMore();

                // continue until a chunk with more == false or non-zero buffer len
                if (buffer.length > 0 || !hasMore) {
                    break;
                }
            } else {
                String errorString = strings[1];
                logger.error(ErrorCode.EC_F2_06E,
                        strings[5]
                                + packet,
                        context);
                throw new StatusException(errorString);
            }
        } while (true);
    }

}
