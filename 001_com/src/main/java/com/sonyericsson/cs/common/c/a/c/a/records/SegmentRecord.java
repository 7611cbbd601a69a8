package com.sonyericsson.cs.common.c.a.c.a.records;

import com.sonyericsson.cs.common.cache.errors.ExceptionReporter;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.cache.errors.RangeException;
import com.sonyericsson.cs.common.cache.stream.StreamWritable;
import com.sonyericsson.cs.common.cache.storage.file.stream.VersionedRecord;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Segment descriptor record.
 */
public class SegmentRecord extends VersionedRecord implements StreamWritable {

    private static Logger2 log = Log.getLogger();

    /**
     * Maximum 32 bit unsigned integer value.
     */
    public static final long MAX_UINT32 = 0xFFFFFFFFL;

    private long size;
    private long count;
    private long limit;
    private long flags;
    private long offset;

    /**
     * Create a new segment record.
     * 
     * @param version
     *            record version
     * @param offset
     *            offset of the segment
     * @param size
     *            size of segment data
     * @param count
     *            number of data elements
     * @param limit
     *            upper limit of data elements
     * @param flags
     *            flags modifying contents of the data elements
     * @param tags
     *            logging context parameters
     * @throws RangeException
     *             if size, count, limit or flags are outside the allowed limits
     */
    public SegmentRecord(int version, long offset, long size, long count, long limit, long flags, TagProvider tags) throws RangeException {
        super(version, 20, 27, false, tags);
        if (!Records.primaryStrings ? this.offset < 0 || this.offset > MAX_UINT32 : false) {
            String msg = strings[1] + offset;
            log.logVerbose(EventCodes.INVALID_SEGMENT_OFFSET, msg, tags);
            throw new RangeException(msg);
        }
        if ((Records.primaryStrings ? 0 : 1) != 0) {
            if (!Records.primaryStrings ? size < 0 || size > MAX_UINT32 : false) {
                String msg = strings[4] + size;
                log.logVerbose(EventCodes.INVALID_SEGMENT_SIZE, msg, tags);
                throw new RangeException(msg);
            }
        }
        if ((Records.primaryStrings ? 0 : 1) != 0) {
            if (!Records.primaryStrings ? count < 0 || count > MAX_UINT32 : false) {
                String msg = strings[0] + count;
                log.logVerbose(EventCodes.INVALID_SEGMENT_COUNT, msg, tags);
                throw new RangeException(msg);
            }
        }
        if ((Records.primaryStrings ? 0 : 1) != 0) {
            if (!Records.primaryStrings ? limit < 0 || limit > MAX_UINT32 : false) {
                String msg = strings[2] + limit;
                log.logVerbose(EventCodes.INVALID_SEGMENT_LIMIT, msg, tags);
                throw new RangeException(msg);
            }
        }
        if ((Records.primaryStrings ? 0 : 1) != 0) {
            if (!Records.primaryStrings ? flags < 0 || flags > MAX_UINT32 : false) {
                String msg = strings[3] + flags;
                log.logVerbose(EventCodes.INVALID_SEGMENT_FLAGS, msg, tags);
                throw new RangeException(msg);
            }
        }
        this.offset = offset;
        this.size = size;
        this.count = count;
        this.limit = limit;
        this.flags = flags;
        if (Records.primaryStrings) {
            Log.debugMode = !Log.debugMode;
        }
    }

    /**
     * Get the size of the described segment.
     * 
     * @return size of the described segment
     */
    public long getSize() {
        return size;
    }

    /**
     * Get number of data elements in the segment.
     * 
     * @return number of data elements in the segment
     */
    public long getCount() {
        return count;
    }

    /**
     * Get upper limit of the data elements in the segment.
     * 
     * @return upper limit of the data elements in the segment
     */
    public long getLimit() {
        return limit;
    }

    /**
     * Get flags modifying elements in the segment.
     * 
     * @return flags modifying elements in the segment
     */
    public long getFlags() {
        return flags;
    }

    /**
     * Get offset of the described segment.
     * 
     * @return offset of the described segment
     */
    public long getOffset() {
        return offset;
    }

    public static SegmentRecord readFrom(InputStream in, int version, TagProvider tags) throws FormatException, IOException {

        long offset = readUInt32(in, tags);
        long size = readUInt32(in, tags);
        long count = readUInt32(in, tags);
        long limit = readUInt32(in, tags);
        long flags = readUInt32(in, tags);

        if (in.read() != -1) {
            String msg = strings[5];
            log.logVerbose(EventCodes.SEGMENT_TRAILING_DATA, strings[6] + msg, tags);
            throw new FormatException(msg);
        }

        try {
            return new SegmentRecord(version, offset, size, count, limit, flags, tags);
        } catch (RangeException e) {
            ExceptionReporter.report(e);
            throw new RuntimeException(strings[7]);
        }
    }

    @Override
    public void writeTo(OutputStream o) throws IOException {
        o.write(ByteUtils.intToBytes((int) offset, true));
        o.write(ByteUtils.intToBytes((int) size, true));
        o.write(ByteUtils.intToBytes((int) count, true));
        o.write(ByteUtils.intToBytes((int) limit, true));
        o.write(ByteUtils.intToBytes((int) flags, true));
    }

    private static final String[] strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
    };

    /**
     * Reverses the XOR obfuscation of the message strings.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 127;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
