/*
 * Turns a frame tag and protocol version into a parsed message read from a
 * LimitedLoggedInputStream. createReader accepts only protocol version 1 and passes the tag to
 * createReaderByType, which maps tags 100 to 114 onto the static read method of the matching model
 * type. An unknown version or tag is logged with the log context and thrown as StatusException.
 * Read failures are translated: an IOException becomes IOWrapperException, and a ChainedException
 * is unwrapped through rethrowCause.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Capabilities;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Config;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Details;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.DeviceList;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.History;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Identity;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Info;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Metrics;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Properties2;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Settings;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Snapshot;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.StateInfo;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Status;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.SyncFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Type101Reader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.MessageBase;

import java.io.IOException;

public class ReaderFactory {
    private static Logger logger = LoggerFactory.getLogger();
    private static final String[] strings;

    /**
     * Example: tag 103 with version 1 returns Status.read(in), while the same tag with version 2
     * throws StatusException before any byte is read.
     */
    public MessageBase createReader(int tag, LimitedLoggedInputStream in, int protocolVersion, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException {
        MessageBase createReaderByType;
        try {
            switch (protocolVersion) {
                case 1:
                    createReaderByType = createReaderByType(tag, in, logContext);
                    break;
                default:
                    // The version text is the exception message; the log line adds the strings[0]
                    // prefix to it.
                    String e = new StringBuilder(strings[1]).append(protocolVersion).toString();
                    logger.error(ErrorCode.EC_F2_168, new StringBuilder(strings[0]).append(e).toString(), logContext);
                    throw new StatusException(e);
            }
            return createReaderByType;
        } catch (ChainedException e2) {
            try {
                // rethrowCause throws the wrapped cause. A CodedException is caught below, and any
                // other exception it throws leaves this method unchanged.
                e2.rethrowCause();
                // Reached only if rethrowCause returns without throwing.
                throw new RuntimeException(strings[3]);
            } catch (CodedException e3) {
                // The RuntimeException keeps the ChainedException, not the CodedException, as its
                // cause.
                throw new RuntimeException(strings[2], e2);
            }
        } catch (IOException e4) {
            // Wraps I/O failures from the readers in the checked type this method declares.
            throw new IOWrapperException(e4);
        }
    }

    /**
     * Each tag from 100 to 114 selects exactly one reader. The readers receive only the stream, so
     * the log context is used only for the unknown-tag error.
     */
    private static MessageBase createReaderByType(int frameTag, LimitedLoggedInputStream in, LogContext logContext) throws StatusException, IOException {
        switch (frameTag) {
            case 100:
                return SyncFrame.read(in);
            case 101:
                return Type101Reader.read(in);
            case 102:
                return Settings.read(in);
            case 103:
                return Status.read(in);
            case 104:
                return Config.read(in);
            case 105:
                return Info.read(in);
            case 106:
                return DeviceList.read(in);
            case 107:
                return Properties2.read(in);
            case 108:
                return StateInfo.read(in);
            case 109:
                return Details.read(in);
            case 110:
                return Metrics.read(in);
            case 111:
                return History.read(in);
            case 112:
                return Snapshot.read(in);
            case 113:
                return Capabilities.read(in);
            case 114:
                return Identity.read(in);
            default:
                // Same message shape as the version error: strings[4] plus the tag forms the
                // exception text, and the strings[0] prefix is added for the log.
                String e = new StringBuilder(strings[4]).append(frameTag).toString();
                logger.error(ErrorCode.EC_F2_163, new StringBuilder(strings[0]).append(e).toString(), logContext);
                throw new StatusException(e);
        }
    }

    static {
        // Decoded once at class load; createReader and createReaderByType index into the result.
        String[] encoded = {"", "", "", "", ""};
        String[] strs = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strs[i] = decode(encoded[i]);
        }
        strings = strs;
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Five keys cycle by character index, and applying the same XOR again restores the
            // input.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
