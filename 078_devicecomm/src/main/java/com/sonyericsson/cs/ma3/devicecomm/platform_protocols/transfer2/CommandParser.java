/*
 * Turns an incoming frame into a typed Versioned object. parse first picks a message family from
 * type (0 base, 1 reply, 2 extended), then a private helper picks a reader from protocolVersion
 * and hands it the FrameInputStream to consume. An unsupported type or version is logged with its
 * own error code and rejected with a StatusException. All log and exception text comes from a
 * static table unmasked once when the class loads, and the class holds no instance state, so one
 * parser can serve any number of calls.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Versioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.BaudRatePayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ByteArrayPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ByteArrayPayloadAlt;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.CapabilityMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ConfigMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.DataRangeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.MessageTypeEleven;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.MessageTypeOne;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.MessageTypeSeven;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.MessageTypeTen;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.MessageTypeThree;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ModeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.PingMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ResetMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.StreamPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.TwoIntMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.ByteBlock12;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.ByteBlock14;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.ByteBlock16;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.ByteBlock17;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.IdPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker10;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker11;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker13;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker2;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker3;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker4;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker5;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker6;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker8;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.Marker9;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.PropertiesPayload1;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.PropertiesPayload7;

import java.io.IOException;

public class CommandParser {

    /**
     * Filled once during class initialisation; indices 0 to 4 are used below, and index 1 only
     * ever prefixes logged text.
     */
    private static final String[] messages = decodeStrings();
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Returns whatever the chosen reader builds. A checked IOException from a reader becomes
     * IOWrapperException and a ChainedException becomes a RuntimeException, so only the declared
     * exceptions and unchecked ones can leave this method.
     */
    public Versioned parse(final FrameInputStream in, final int protocolVersion, final int type,
            final LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        try {
            switch (type) {
            case 0:
                return parseBase(in, protocolVersion, logContext);
            case 1:
                return parseReply(in, protocolVersion, logContext);

            case 2:
                return parseExtended(in, protocolVersion, logContext);

            default:
                // The bad type is appended in decimal, unlike the hex version in the helpers; type
                // 3 yields messages[2] followed by "3".
                String message = messages[2] + type;
                // The log entry carries the messages[1] prefix and code EC_F2_0C8, while the
                // thrown StatusException gets the unprefixed text.
                logger.error(ErrorCode.EC_F2_0C8,
                        messages[1] + message, logContext);
                throw new StatusException(message);
            }
        } catch (ChainedException e) {
            try {
                e.rethrowCause();
            } catch (CodedException ex) {
                throw new RuntimeException(messages[3], e);
            }
            // Reached when rethrowCause returns without throwing; this RuntimeException carries no
            // cause.
            throw new RuntimeException(messages[4]);
        } catch (IOException e) {
            // Readers in parseBase and parseReply may throw IOException; it leaves as
            // IOWrapperException to match the declared throws list.
            throw new IOWrapperException(e);
        }
    }

    /**
     * Every supported version goes to the same IdPayload.create factory, which receives the
     * version itself; unlike the other helpers this path declares no IOException.
     */
    private static Versioned parseExtended(FrameInputStream in, final int protocolVersion,
            final LogContext logContext)
            throws StatusException {
        // Supported versions are 1 to 14, 16 and 17, the same set as parseReply and parseBase; 15
        // has no case and falls to default.
        switch (protocolVersion) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 16:
        case 17:
            return IdPayload.create(protocolVersion, in);
        default:
            // The version is shown in hex: 15 becomes "f" and 18 becomes "12".
            String message = messages[0] + Integer.toHexString(protocolVersion);
            // EC_F2_0CA marks a rejection in the extended family, so the log code shows which
            // helper refused the version.
            logger.error(ErrorCode.EC_F2_0CA,
                    messages[1] + message, logContext);
            throw new StatusException(message);
        }
    }

    /**
     * Maps each version to its own reply reader; ByteBlock12, 14, 16 and 17 read from the stream
     * alone, the rest also receive the log context.
     */
    private static Versioned parseReply(FrameInputStream in, final int protocolVersion,
            final LogContext logContext)
            throws StatusException, IOException {
        switch (protocolVersion) {
        case 1:
            return PropertiesPayload1.read(in, logContext);
        case 2:
            return Marker2.read(in, logContext);
        case 3:
            return Marker3.read(in, logContext);
        case 4:
            return Marker4.read(in, logContext);
        case 5:
            return Marker5.read(in, logContext);
        case 6:
            return Marker6.read(in, logContext);
        case 7:
            return PropertiesPayload7.read(in, logContext);
        case 8:
            return Marker8.read(in, logContext);
        case 9:
            return Marker9.read(in, logContext);
        case 10:
            return Marker10.read(in, logContext);
        case 11:
            return Marker11.read(in, logContext);
        case 12:
            return ByteBlock12.read(in);
        case 13:
            return Marker13.read(in, logContext);
        case 14:
            return ByteBlock14.read(in);
        case 16:
            return ByteBlock16.read(in);
        case 17:
            return ByteBlock17.read(in);
        default:
            String message = messages[0] + Integer.toHexString(protocolVersion);
            // Uses EC_F2_0CB, distinct from the base and extended codes, with the same hex
            // formatting as the other helpers.
            logger.error(ErrorCode.EC_F2_0CB,
                    messages[1] + message, logContext);
            throw new StatusException(message);
        }
    }

    /**
     * Base-family counterpart of parseReply: one reader per version, with PingMessage,
     * StreamPayload and both byte-array payloads taking only the stream.
     */
    private static Versioned parseBase(FrameInputStream in, final int protocolVersion,
            final LogContext logContext)
            throws StatusException, IOException {
        switch (protocolVersion) {
        case 1:
            return MessageTypeOne.read(in, logContext);
        case 2:
            return BaudRatePayload.readFrom(in, logContext);
        case 3:
            return MessageTypeThree.read(in, logContext);
        case 4:
            return ResetMessage.read(in, logContext);
        case 5:
            return PingMessage.read(in);
        case 6:
            return StreamPayload.fromStream(in);
        case 7:
            return MessageTypeSeven.read(in, logContext);
        case 8:
            return DataRangeMessage.read(in, logContext);
        case 9:
            return ModeMessage.read(in, logContext);
        case 10:
            return MessageTypeTen.read(in, logContext);
        case 11:
            return MessageTypeEleven.read(in, logContext);
        case 12:
            return CapabilityMessage.read(in, logContext);
        case 13:
            return ConfigMessage.read(in, logContext);
        case 14:
            return TwoIntMessage.read(in, logContext);
        case 16:
            return ByteArrayPayloadAlt.readFrom(in);
        case 17:
            return ByteArrayPayload.readFrom(in);
        default:
            String message = messages[0] + Integer.toHexString(protocolVersion);
            // EC_F2_0C9 identifies a base-family rejection.
            logger.error(ErrorCode.EC_F2_0C9,
                    messages[1] + message, logContext);
            throw new StatusException(message);
        }
    }

    // Decodes the XOR-masked message table with a five-value rotating key.
    private static String[] decodeStrings() {
        // Each entry is unmasked on its own, and the key position i restarts at zero for every
        // string.
        String[] encoded = { "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] decrypted = encoded[index].toCharArray();
            for (int i = 0; i < decrypted.length; i++) {
                int mask;
                // The mask repeats every five characters, so character 7 uses the same mask as
                // character 2.
                switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 66;
                }
                // XOR with the same mask is its own inverse; every mask is below 128, so only the
                // low seven bits of a char can change.
                decrypted[i] = (char) (decrypted[i] ^ mask);
            }
            // intern returns the pooled instance for equal text, so table entries share storage
            // with equal string literals.
            strings[index] = new String(decrypted).intern();
        }
        return strings;
    }

}
