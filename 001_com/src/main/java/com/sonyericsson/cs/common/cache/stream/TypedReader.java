/*
 * Decodes one record from a ChunkInputStream by choosing a reader from the block's type and flags.
 * read maps the stream's type and flags bytes to an int type id through DataBlock.typeIdOf. A
 * block that is not extended is decoded by readByType. An extended block first yields a sequence
 * value from the stream, and readByTypeAndVersion then sends it either to VersionedReader or to a
 * reader picked by the type id. Failures are logged with a messages[0] prefix and thrown as
 * FormatException, IOExceptions become StreamException, and RecoverableExceptions are unwrapped or
 * turned into RuntimeException. The static message table and logger are set once by the static
 * initializer and shared by every method.
 */
package com.sonyericsson.cs.common.cache.stream;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.exceptions.stream.RecoverableException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.c.a.c.a.records.BitmapCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.BooleanArrayCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.BooleanCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ByteCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ByteDataRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.ColorCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.DoubleArrayCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.EmptyRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.IntListCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.LengthPrefixedBlockRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.ListCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.LongArrayCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ObjectArrayCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ObjectStreamCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.PairRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.Record0;
import com.sonyericsson.cs.common.c.a.c.a.records.Record1;
import com.sonyericsson.cs.common.c.a.c.a.records.Record11;
import com.sonyericsson.cs.common.c.a.c.a.records.Record12;
import com.sonyericsson.cs.common.c.a.c.a.records.Record16;
import com.sonyericsson.cs.common.c.a.c.a.records.Record2;
import com.sonyericsson.cs.common.c.a.c.a.records.Record3;
import com.sonyericsson.cs.common.c.a.c.a.records.Record35;
import com.sonyericsson.cs.common.c.a.c.a.records.Record52;
import com.sonyericsson.cs.common.c.a.c.a.records.Record63;
import com.sonyericsson.cs.common.c.a.c.a.records.Record66;
import com.sonyericsson.cs.common.c.a.c.a.records.Record67;
import com.sonyericsson.cs.common.c.a.c.a.records.SegmentRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.SetCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.SizedRangeRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.StreamRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.StringArrayCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ValueRecord;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.ArrayBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.BooleanBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.FrameHeader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.IntBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.ListBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.MapBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.ObjectBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.PrimitiveBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.SetBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.StreamBlockReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.StreamConfig;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.TableReader;
import com.sonyericsson.cs.common.cache.store.block.stream.versioned.VersionedReader;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads AbstractRecords by block type.
 */
public abstract class TypedReader {
    /**
     * Assigned only at the end of the static initializer, together with messages.
     */
    private static Logger2 logger;
    /**
     * Eight entries, indexed 0 to 7 by the read methods.
     */
    private static final String[] messages;

    // Decodes the message table.
    static {
        // Slots are filled strictly in order. The first pass starts with next = -1 and takes the
        // default branch, which fills slot 0. Each case after that fills its slot and sets up the
        // next one, until case 6 fills slot 7 and the loop ends.
        String[] decoded = new String[8];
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
                                key = 80;
                                break;
                            case 1:
                                key = 6;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 10;
                                break;
                            default:
                                key = 58;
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
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[slot] = value;
                            // The table and the logger are published together only after the last
                            // slot is filled.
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
     * Only FormatException, StreamException and VersionException leave this method as checked
     * exceptions. A ReadException raised by rethrowCause is wrapped into a RuntimeException.
     */
    public static AbstractRecord read(ChunkInputStream is, TagProvider tagProvider) throws FormatException, StreamException,
    VersionException {
        // The header values are read from the stream before anything else, so the caller must
        // supply a stream that is positioned on a block.
        byte blockType  = is.getBlockType();
        byte blockFlags = is.getBlockFlags();
        int versioned = is.isExtended() ? 1 : 0;
        try {
            int primBlockType;
            try {
                // Maps the byte pair to the int type id that the switches below use. For example,
                // the pair produced by StreamWriter.createStreamForType for id 46 maps back to 46
                // here.
                primBlockType = DataBlock.typeIdOf(blockType, blockFlags);
            } catch (IllegalArgumentException iae) {
                // An unknown type and flags pair is reported with both raw byte values in the
                // message.
                String message = messages[4] + blockType + messages[5] + blockFlags;
                logger.logVerbose(EventCodes.UNKNOWN_BLOCK_TYPE, messages[0] + message, tagProvider);
                throw new FormatException(message);
            }
            // When AbstractRecord.instance is false, a block that is not extended goes straight to
            // readByType. Otherwise the type id is used as the selector.
            int selector = versioned;
            if (!AbstractRecord.instance) {
                if (selector == 0) {
                    return readByType(primBlockType, is, tagProvider);
                }
                selector = primBlockType;
            }
            // readSequence is called here and consumes its value from the stream, so the chosen
            // record reader starts right after it.
            return readByTypeAndVersion(selector, is, is.readSequence(tagProvider), tagProvider);
        } catch (RecoverableException exception) {
            // If rethrowCause returns without throwing, a RuntimeException with messages[6] is
            // thrown. If it throws ReadException, that is wrapped with messages[7]. Any other
            // exception it throws propagates unchanged.
            try {
                exception.rethrowCause();
                throw new RuntimeException(messages[6]);
            } catch (ReadException ex) {
                throw new RuntimeException(messages[7], exception);
            }
        } catch (IOException exception) {
            // An IOException from the header, the sequence value or a record reader becomes a
            // StreamException.
            throw new StreamException(exception);
        }
    }


    /**
     * Dispatches a non-extended block on its type id. Some ids share a reader: 2, 17 and 18 all
     * use Record2.read. The pairs 20/27, 21/28, 23/30, 24/31 and 25/32 each use one codec and pass
     * variant 0 for the lower id and variant 1 for the higher. Any id that is not listed, such as
     * 4 or 19, reaches the default branch.
     */
    private static AbstractRecord readByType(int primType, InputStream is, TagProvider p) throws FormatException, IOException {
        switch (primType) {
        case 0 :
            return Record0.read(is, p);
        case 1 :
            return Record1.read(is, p);
        case 2 :
            return Record2.read(is, p);
        case 3 :
            return Record3.read(is, p);
        case 8 :
            return StreamRecord.decode(is);
        case 11 :
            return Record11.read(is, p);
        case 12 :
            return Record12.read(is, p);
        case 13 :
            return ByteDataRecord.decode(is);
        case 14 :
            return PairRecord.readFrom(is, p);
        case 15 :
            return BooleanCodec.decode(is);
        case 16 :
            return Record16.read(is, p);
        case 17 :
            return Record2.read(is, p);
        case 18 :
            return Record2.read(is, p);
        case 20 :
            return SegmentRecord.readVariant(is, 0, p);
        case 21 :
            return StringArrayCodec.readVariant(is, 0, p);
        case 23 :
            return ColorCodec.readVariant(is, 0, p);
        case 24 :
            return BitmapCodec.readVariant(is, 0, p);
        case 25 :
            return EmptyRecord.readVariant(is, 0, p);
        case 27 :
            return SegmentRecord.readVariant(is, 1, p);
        case 28 :
            return StringArrayCodec.readVariant(is, 1, p);
        case 30 :
            return ColorCodec.readVariant(is, 1, p);
        case 31 :
            return BitmapCodec.readVariant(is, 1, p);
        case 32 :
            return EmptyRecord.readVariant(is, 1, p);
        case 35 :
            return Record35.read(is, p);
        case 40 :
            return BooleanArrayCodec.readFrom(is, p);
        case 46 :
            return SetCodec.readFrom(is, p);
        case 48 :
            return DoubleArrayCodec.readFrom(is, p);
        case 52 :
            return Record52.read(is, p);
        case 53 :
            return ByteCodec.decode(is);
        case 54 :
            return ListCodec.readFrom(is, p);
        case 60 :
            return SizedRangeRecord.readFrom(is, p);
        case 61 :
            return LongArrayCodec.readFrom(is, p);
        case 62 :
            return IntListCodec.read(is, p);
        case 63 :
            return Record63.read(is, p);
        case 64 :
            return ValueRecord.readFrom(is, p);
        case 65 :
            return LengthPrefixedBlockRecord.readFrom(is, p);
        case 66 :
            return Record66.read(is, p);
        case 67 :
            return Record67.read(is, p);
        case 68 :
            return ObjectArrayCodec.readFrom(is, p);
        case 69 :
            return ObjectStreamCodec.readFrom(is, p);
        default:
            // The message carries the type id that was rejected, and the log entry adds the
            // messages[0] prefix.
            String message = messages[1] + primType;
            logger.logVerbose(EventCodes.UNKNOWN_BLOCK_TYPE, messages[0] + message, p);
            throw new FormatException(message);
        }
    }


    /**
     * A non-zero version is handed to VersionedReader together with the type id, so for example
     * version 2 of type 46 becomes VersionedReader.read(46, is, 2, tagProvider). Only version 0
     * reaches the per-type switch below. When AbstractRecord.instance is true, the switch runs on
     * the version value rather than on the type id.
     */
    private static AbstractRecord readByTypeAndVersion(int blockType, InputStream is, int version, TagProvider tagProvider)
                    throws FormatException, IOException {
        int selector = version;
        if (!AbstractRecord.instance) {
            if (selector != 0) {
                return VersionedReader.read(blockType, is, version, tagProvider);
            }
            selector = blockType;
        }
        switch (selector) {
        // Type 0 has no reader in this table and is refused with messages[2].
        case 0 :
            String message = messages[2];
            logger.logVerbose(EventCodes.VERSIONED_TYPE_UNSUPPORTED, messages[0] + message, tagProvider);
            throw new FormatException(message);

        case 1 :
            return IntBlockReader.readFrom(is, tagProvider);

        case 2 :
            return BooleanBlockReader.readFrom(is, tagProvider);

        case 3 :
            return ListBlockReader.readFrom(is, tagProvider);

        // Every id in this group shares PrimitiveBlockReader, which receives the type id so that
        // it can tell the ids apart.
        case 8 :
        case 12 :
        case 13 :
        case 14 :
        case 15 :
        case 16 :
        case 18 :
        case 20 :
        case 21 :
        case 25 :
        case 27 :
        case 28 :
        case 32 :
        case 35 :
        case 40 :
        case 48 :
        case 53 :
        case 54 :
        case 60 :
        case 61 :
        case 62 :
        case 63 :
        case 65 :
        case 67 :
        case 69 :
            return PrimitiveBlockReader.read(blockType, is, tagProvider);

        // Type 11 is refused with messages[3] under a separate event code from type 0.
        case 11 :
            String message2 = messages[3];
            logger.logVerbose(EventCodes.VERSIONED_TYPE_REJECTED, messages[0] + message2, tagProvider);
            throw new FormatException(message2);

        case 17 :
            return MapBlockReader.readFrom(is, tagProvider);

        // Ids 23 and 30 share ArrayBlockReader and differ only in the variant argument, 0 or 1.
        // Ids 24 and 31 do the same with ObjectBlockReader.
        case 23 :
            return ArrayBlockReader.readVariant(is, 0, tagProvider);

        case 24 :
            return ObjectBlockReader.readVariant(is, 0, tagProvider);

        case 30 :
            return ArrayBlockReader.readVariant(is, 1, tagProvider);

        case 31 :
            return ObjectBlockReader.readVariant(is, 1, tagProvider);

        case 46 :
            return SetBlockReader.readFrom(is, tagProvider);

        case 52 :
            return StreamConfig.readFrom(is, tagProvider);

        case 64 :
            return StreamBlockReader.decode(is);

        case 66 :
            return TableReader.readFrom(is, tagProvider);

        case 68 :
            return FrameHeader.readFrom(is, tagProvider);

        // This branch is reached by any type id not listed, including ids that readByType does
        // accept, such as 1 versus 2. The message carries the rejected id.
        default:
            String message3 = messages[1] + blockType;
            logger.logVerbose(EventCodes.UNKNOWN_VERSIONED_BLOCK_TYPE, messages[0] + message3, tagProvider);
            throw new FormatException(message3);
        }
    }
}
