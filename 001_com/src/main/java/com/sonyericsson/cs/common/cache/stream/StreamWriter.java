/*
 * Creates chunked output and input streams that all share one AbstractLink registry, and runs a
 * full write-then-read round trip for a record. write turns the record's type id into a block type
 * and flags through DataBlock, serializes the record into a ChunkOutputStream and closes it. It
 * then opens a ChunkInputStream under the same id, decodes the block with TypedReader.read and
 * passes the result to checkVersion, which compares it against the type id that was written. The
 * message table and logger are static, are set once in the static initializer, and are shared by
 * write and checkVersion. When AbstractRecord.instance is true, the StreamWritable, validity and
 * VersionedReader checks are skipped.
 */
package com.sonyericsson.cs.common.cache.stream;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.exceptions.stream.RecoverableException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.VersionedReader;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps one registry reference for its whole lifetime, so every reader and writer it creates is
 * attached to that same registry.
 */
public class StreamWriter {
    /**
     * Assigned only at the end of the static initializer, together with messages.
     */
    private static Logger2 logger;
    private AbstractLink registry;
    /**
     * Seven entries, indexed 0 to 6 by write and checkVersion when they build log and exception
     * text.
     */
    private final static String[] messages;

    // Decodes the message table.
    static {
        // Slots are filled strictly in order. The first pass starts with next = -1 and takes the
        // default branch, which fills slot 0. Each case after that fills its slot and sets up the
        // next one, until case 5 fills slot 6 and the loop ends.
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int decodedFlag;
            if (length <= 1) {
                decodedFlag = 0;
            } else {
                decodedFlag = 1;
            }
            // Alternates between transforming the current buffer and checking whether every
            // position has been processed.
            while (true) {
                if (decodedFlag == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        // The key depends only on pos % 5, so the same five keys repeat along the
                        // string in a cycle.
                        switch (pos % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 38;
                                break;
                            case 2:
                                key = 103;
                                break;
                            case 3:
                                key = 51;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        index = remaining;
                    }
                    decodedFlag = 1;
                    continue;
                }
                if (remaining <= pos) {
                    // Interned, so each table entry is the canonical String instance for its text.
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            // The table and the logger are published together only after the last
                            // slot is filled, so both are set before any other code in the class
                            // can run.
                            messages = decoded;
                            logger = Log.getDefaultLogger();
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                decodedFlag = 0;
            }
        }
    }

    /**
     * Each stream created later receives this same registry.
     */
    public StreamWriter(AbstractLink registry) {
        this.registry = registry;
    }

    /**
     * Get the source of segments used in the input/output streams returned by this writer.
     * @return the source of segments
     */
    public AbstractLink getRegistry() {
        return registry;
    }

    /**
     * Create a new OutputStream to store a data block.
     *
     * @param dataBlockType the block type
     * @param dataBlockFlags the block flags
     * @param writerId the writer buffer id
     * @param params the writer params
     * @return a new output stream for a data block
     * @throws WriteException error creating the stream
     */
    public OutputStream createStream(byte dataBlockType, byte dataBlockFlags, long writerId, TagProvider params)
                    throws WriteException {
        // The raw type and flag bytes are passed straight to the stream together with the shared
        // registry.
        return new ChunkOutputStream(dataBlockType, dataBlockFlags, registry, writerId, params);
    }

    /**
     * Derives both the type byte and the flags byte from the same int id with the same params. The
     * reader maps the pair back with DataBlock.typeIdOf, and the type check in write fails
     * whenever the two mappings disagree.
     */
    public OutputStream createStreamForType(int dataBlockType, long writerId, TagProvider params) throws WriteException {
        return createStream(DataBlock.blockTypeOf(dataBlockType, params), DataBlock.blockFlagsOf(dataBlockType, params),
                        writerId, params);
    }

    /**
     * Create input stream for reading.
     *
     * @param readerId the ReaderId
     * @param params the reader params
     * @return a ChunkInputStream linked to the registry
     */
    public ChunkInputStream createReader(long readerId, TagProvider params) {
        // Reads from whatever the registry holds under readerId.
        return new ChunkInputStream(registry, readerId, params);
    }

    /**
     * Write a StreamWritable AbstractRecord and read it back.
     *
     * @param value the value to store in a block
     * @param writerId the BlockWriterId
     * @param params the writer params
     * @return the AbstractRecord read back by the TypedReader.
     * @throws FormatException data formatting error, or the written and read type is not identical
     * @throws ReadException data reading error
     * @throws StreamException data streaming error
     * @throws VersionException version error
     * @throws WriteException data writing error
     */
    public AbstractRecord write(AbstractRecord value, long writerId, TagProvider params) throws FormatException,
    ReadException, StreamException, VersionException, WriteException {
        // When AbstractRecord.instance is false, a value that is not StreamWritable is logged at
        // debug level and rejected with an unchecked IllegalArgumentException. When it is true,
        // such a value writes nothing, but the method still goes on to read back.
        try {
            if (!AbstractRecord.instance) {
                if ( !(value instanceof StreamWritable) ) {
                    String message = messages[0] + StreamWritable.class;
                    logger.logDebug(EventCodes.NOT_STREAM_WRITABLE, message, params);
                    throw new IllegalArgumentException(message);
                }
            }
            if (value instanceof StreamWritable) {
                // The record's own type id picks the block type and flags of the new stream.
                OutputStream os = createStreamForType(value.getTypeId(), writerId, params);
                ((StreamWritable)value).writeTo(os);
                // The stream is closed before the reader below is created, so the read-back
                // follows the finished write.
                os.close();
            }
        } catch (RecoverableException exception) {
            // A RecoverableException is unwrapped by rethrowCause, and an IOException is wrapped
            // into StreamException.
            exception.rethrowCause();
        } catch (IOException exception) {
            throw new StreamException(exception);
        }
        // The writer id is reused as the reader id, so the round trip reads the block stored under
        // the id it just wrote to.
        ChunkInputStream ci = createReader(writerId, params);
        AbstractRecord returnValue = TypedReader.read(ci, params);
        // The expected value is the type id of the input record, so the record read back must
        // report the same type id.
        checkVersion(returnValue, value.getTypeId(), params);
        return returnValue;
    }

    /**
     * Runs three checks in order. A record that is not valid raises FormatException. A record that
     * is a VersionedReader raises ReadException carrying vr.getDetail(p). A type id that differs
     * from expectedVersion raises FormatException. The local actualVersion is reused, first as the
     * validity flag, then as the VersionedReader flag, and finally as the record's type id.
     */
    public static void checkVersion(AbstractRecord record, int expectedVersion, TagProvider p) throws FormatException,
    ReadException {
        // When bypass is true, the first two checks are skipped, but the final comparison still
        // runs.
        boolean bypass = AbstractRecord.instance;
        int actualVersion = record.isValid() ? 1 : 0;
        if (!bypass) {
            if (actualVersion == 0) {
                String message = messages[1] + record;
                logger.logVerbose(EventCodes.INVALID_RECORD, messages[3] + message, p);
                throw new FormatException(message);
            }
            actualVersion = record instanceof VersionedReader ? 1 : 0;
        }
        if (!bypass) {
            if (actualVersion != 0) {
                VersionedReader vr = (VersionedReader)record;
                String message2 = messages[5] + vr.toString();
                logger.logVerbose(EventCodes.VERSIONED_RECORD_READ, message2, p);
                throw new ReadException(message2, vr.getDetail(p));
            }
            // For example, a record of type 17 with expectedVersion 17 passes. With
            // expectedVersion 18, the message joins messages[2], 17, messages[4] and
            // DataBlock.nameOf(17), then messages[6], 18, messages[4] and DataBlock.nameOf(18).
            actualVersion = record.getTypeId();
        }
        if (actualVersion != expectedVersion) {
            String message3 =
                            messages[2] + record.getTypeId() + messages[4] + DataBlock.nameOf(record.getTypeId())
                                            + messages[6] + expectedVersion + messages[4]
                                            + DataBlock.nameOf(expectedVersion) + "";
            logger.logVerbose(EventCodes.RECORD_TYPE_MISMATCH, messages[3] + message3, p);
            throw new FormatException(message3);
        }
    }
}
