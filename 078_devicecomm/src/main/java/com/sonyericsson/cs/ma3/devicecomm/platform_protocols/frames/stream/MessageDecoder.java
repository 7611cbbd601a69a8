/*
 * Turns one incoming frame into a Response object. It maps the frame's type and subtype bytes to
 * an integer code, then hands the body to the reader for that code. read is the only public entry
 * point: it takes the header fields from the FrameInputStream and, for extended frames, reads one
 * extra int (a version) before choosing between two dispatch tables. readByType serves plain
 * frames, while readByTypeAndVersion serves extended ones, sending every nonzero version to
 * VersionedBlock and using its own table for version 0. Unknown or refused codes are logged under
 * an error code and raised as StatusException, and I/O failures leave as IOWrapperException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.AuthRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.BinaryMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.BlobMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.CloseMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.ConfigRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.CreateFolderRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.DataMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.DurationRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Encoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage0;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage11;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage16;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage3;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage35;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.FiveValueMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.messages.FourValueMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.NamedLongPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.OffsetRangeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.OpenMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet1;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet62;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet63;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.ProbeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.RawDataMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.SequenceMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.StreamPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.SyncMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TextMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.messages.ThreeValueMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TwoValueMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TypeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.UnsignedIntPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.BlockMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.BoundedUInt32Block;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload.ByteBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.CapabilityFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.DataResponse;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.EmptyBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.EntryListBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.EntryListMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.IdDataBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload.RawBufferBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.RawDataBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload.ShortBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.ShortPairMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.StatusResponse;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload.TextBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.TimedMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.UInt32ValueBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload.VersionedBlock;

import java.io.IOException;
import java.io.InputStream;

/**
 * Has only static members, so callers use MessageDecoder.read directly; being abstract, it cannot
 * be instantiated.
 */
public abstract class MessageDecoder {

    /**
     * Assigned at the end of the static initializer, after the string table is built; every error
     * path below logs through it.
     */
    private static Logger logger;

    /**
     * Message fragments chosen by index: 0 comes before an unknown code, 1 prefixes log lines
     * only, 2 and 4 surround the type and subtype in a mapping failure, 3 and 5 are the
     * RuntimeException texts, and 6 and 7 are the version-0 refusals of codes 11 and 0.
     */
    private static final String[] strings;
    static {
        // The strings are stored XOR-masked with a five-character key and unmasked here.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[8];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key repeats every five characters, so position 7 uses 7 % 5 = 2, which
                // selects key 100.
                switch (position % 5) {
                case 0: key = 99; break;
                case 1: key = 115; break;
                case 2: key = 100; break;
                case 3: key = 38; break;
                default: key = 97; break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // intern() returns the pooled instance of each text, so equal fragments share one
            // String object.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }

    /**
     * Reads the header fields before any body bytes. Callers get either a decoded Response or one
     * of the declared checked exceptions; chained failures surface through rethrowCause or as a
     * RuntimeException.
     */
    public static Response read(FrameInputStream inputStream, LogContext context) throws StatusException, IOWrapperException, FlaggedException {
        byte type = inputStream.getType();
        byte subType = inputStream.getSubtype();
        boolean hasVersion = inputStream.isExtended();
        try {
            int code;
            try {
                // BufferSizes.toCode reports a type/subtype pair it cannot map by throwing
                // IllegalArgumentException. That becomes a logged StatusException naming both
                // bytes: type 5 with subtype 9 gives strings[4] + 5 + strings[2] + 9.
                code = BufferSizes.toCode(type, subType);
            } catch (IllegalArgumentException e) {
                String message = strings[4] + type + strings[2] + subType;
                // Only the log line carries the strings[1] prefix; the exception keeps the bare
                // message.
                logger.error(ErrorCode.EC_F2_068, strings[1] + message, context);
                throw new StatusException(message);
            }

            // For plain frames the body starts right after the header. For extended frames
            // readExtra consumes a version int first, so it must be read before the version-aware
            // table picks a reader.
            if (!hasVersion) {
                return readByType(code, inputStream, context);
            } else {
                int version = inputStream.readExtra(context);
                return readByTypeAndVersion(code, inputStream, version, context);
            }
        } catch (ChainedException e) {
            try {
                e.rethrowCause();
            } catch (CodedException e1) {
                throw new RuntimeException(strings[3], e);
            }
            throw new RuntimeException(strings[5]);
        } catch (IOException e) {
            throw new IOWrapperException(e);
        }
    }

    /**
     * Maps the code of a non-extended frame to its message reader. Every case returns directly, so
     * only codes without a case reach the default.
     */
    private static Response readByType(int _type, InputStream inputStream, LogContext context) throws StatusException, IOException {
        switch (_type) {
        case 0: return EmptyMessage0.read(inputStream, context);
        case 1: return Packet1.read(inputStream, context);
        // Codes 2, 17, 18, 74 and 77 all decode through OpenMessage.read, which is not told which
        // of these codes it is reading.
        case 2: return OpenMessage.read(inputStream, context);
        case 3: return EmptyMessage3.read(inputStream, context);
        case 8: return Encoder.read(inputStream);
        case 11: return EmptyMessage11.read(inputStream, context);
        case 12: return CloseMessage.read(inputStream, context);
        case 13: return BinaryMessage.read(inputStream);
        case 14: return OffsetRangeMessage.read(inputStream, context);
        case 15: return StreamPacket.of(inputStream);
        case 16: return EmptyMessage16.read(inputStream, context);
        case 17: return OpenMessage.read(inputStream, context);
        case 18: return OpenMessage.read(inputStream, context);
        // Codes 20, 21, 23, 24 and 25 pair with 27, 28, 30, 31 and 32. Each pair shares a reader
        // and differs only in the second argument, 0 for the first group and 1 for the second; for
        // example, 20 and 27 both call FiveValueMessage.parse, with 0 and 1.
        case 20: return FiveValueMessage.parse(inputStream, 0, context);
        case 21: return EmptyMessage.read(inputStream, 0, context);
        case 23: return TwoValueMessage.parse(inputStream, 0, context);
        case 24: return FourValueMessage.parse(inputStream, 0, context);
        case 25: return ThreeValueMessage.parse(inputStream, 0, context);
        case 27: return FiveValueMessage.parse(inputStream, 1, context);
        case 28: return EmptyMessage.read(inputStream, 1, context);
        case 30: return TwoValueMessage.parse(inputStream, 1, context);
        case 31: return FourValueMessage.parse(inputStream, 1, context);
        case 32: return ThreeValueMessage.parse(inputStream, 1, context);
        case 35: return EmptyMessage35.read(inputStream, context);
        case 40: return CreateFolderRequest.read(inputStream, context);
        case 46: return TextMessage.read(inputStream, context);
        case 48: return DurationRequest.read(inputStream, context);
        case 52: return NamedLongPacket.read(inputStream, context);
        case 53: return RawDataMessage.read(inputStream);
        case 54: return DataMessage.read(inputStream, context);
        case 60: return SequenceMessage.read(inputStream, context);
        case 61: return TypeMessage.read(inputStream, context);
        case 62: return Packet62.read(inputStream, context);
        case 63: return Packet63.read(inputStream, context);
        case 64: return UnsignedIntPacket.read(inputStream, context);
        case 65: return BlobMessage.read(inputStream, context);
        case 66: return SyncMessage.read(inputStream, context);
        case 67: return ProbeMessage.read(inputStream, context);
        case 68: return AuthRequest.read(inputStream, context);
        case 69: return ConfigRequest.read(inputStream, context);
        case 74: return OpenMessage.read(inputStream, context);
        case 77: return OpenMessage.read(inputStream, context);
        // Codes without a case here, such as 4 or 72, are logged under EC_F2_068 and rejected with
        // a StatusException whose message is strings[0] followed by the code.
        default: {
            String message = strings[0] + _type;
            logger.error(ErrorCode.EC_F2_068, strings[1] + message, context);
            throw new StatusException(message);
        }
        }
    }

    /**
     * Maps the code of an extended frame. The version read in read decides the branch, and the
     * code alone picks the reader only when the version is 0.
     */
    private static Response readByTypeAndVersion(int _type, InputStream inputStream, int version, LogContext context) throws StatusException, IOException {
        if (version != 0) {
            // Any nonzero version goes to VersionedBlock together with the code and version,
            // whatever the code is, so version 3 with code 2 never reaches ShortPairMessage.
            return VersionedBlock.read(_type, inputStream, version, context);
        } else {
            switch (_type) {
            // Code 0 is refused in the version-0 table under its own error code, EC_F2_069,
            // although readByType accepts it through EmptyMessage0.
            case 0: {
                String message = strings[7];
                logger.error(ErrorCode.EC_F2_069, strings[1] + message, context);
                throw new StatusException(message);
            }
            case 1: return TextBlock.read(inputStream, context);
            case 2: return ShortPairMessage.read(inputStream, context);
            case 3: return CapabilityFlags.read(inputStream, context);
            case 5: return ShortBlock.read(inputStream, context);
            // These codes share EmptyBlock.read, which is passed the code. Some of them, such as
            // 72, 75 and 76, have no case in readByType, so code 72 decodes here for version 0 but
            // raises StatusException when it arrives in a plain frame.
            case 8: case 12: case 13: case 14: case 15: case 16: case 18: case 20: case 21: case 25: case 27: case 28: case 32: case 35: case 40: case 48: case 53: case 54: case 60: case 61: case 62: case 63: case 65: case 67: case 69: case 72: case 75: case 76: case 77:
                return EmptyBlock.read(_type, inputStream, context);
            // Code 11 is refused here under EC_F2_06A, although plain frames decode it through
            // EmptyMessage11.
            case 11: {
                String message = strings[6];
                logger.error(ErrorCode.EC_F2_06A, strings[1] + message, context);
                throw new StatusException(message);
            }
            case 17: return RawDataBlock.read(inputStream, context);
            // Codes 23/30 and 24/31 again share a reader and pass 0 or 1, matching the pairs in
            // readByType.
            case 23: return IdDataBlock.read(inputStream, 0, context);
            case 24: return EntryListBlock.read(inputStream, 0, context);
            case 30: return IdDataBlock.read(inputStream, 1, context);
            case 31: return EntryListBlock.read(inputStream, 1, context);
            case 46: return TimedMessage.read(inputStream, context);
            case 52: return BoundedUInt32Block.read(inputStream, context);
            case 64: return RawBufferBlock.read(inputStream);
            case 66: return EntryListMessage.read(inputStream, context);
            case 68: return DataResponse.read(inputStream, context);
            case 70: return StatusResponse.read(inputStream, context);
            case 71: return BlockMessage.read(inputStream, context);
            case 73: return UInt32ValueBlock.read(inputStream, context);
            case 74: return ByteBlock.read(inputStream, context);
            }
            // Reached only by codes without a case, since every case returns or throws. They are
            // logged under EC_F2_06B, which separates them from the same failure in readByType.
            String message = strings[0] + _type;
            logger.error(ErrorCode.EC_F2_06B, strings[1] + message, context);
            throw new StatusException(message);
        }
    }
}
