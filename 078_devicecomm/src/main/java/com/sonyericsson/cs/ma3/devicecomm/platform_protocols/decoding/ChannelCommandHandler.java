/*
 * Carries out device commands over one Channel. Each operation builds a request message from its
 * arguments, wraps the shared transport in a fresh MessageEncoder and sends the message with the
 * caller's timeout. The read and list operations also check the type of the Response and unpack
 * it. The static SequenceState.sequenceBit flag ties operations together: sendSequence and
 * sendType refuse to run while it is set, and writeChunk may flip it after a write. Log texts come
 * from a static table that is built when the class is initialised, before any handler instance can
 * log.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.DumpChunk;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedHandler;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.BlobMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet62;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet63;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.SequenceMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.SyncMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TypeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.UnsignedIntPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.EntryListMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.RawDataMessage;

import java.util.List;

public class ChannelCommandHandler extends UnsupportedHandler {

    /**
     * Channel shared by every MessageEncoder this handler creates; it is set once in the
     * constructor and never reassigned here.
     */
    private Channel transport;

    public ChannelCommandHandler(Channel channel) {
        transport = channel;
    }

    @Override
    public void sendSequence(long addr, long fileHandle, int position, int mode, long timeout, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        // Snapshot of the shared flag, read once so that both mode checks below test the same
        // value.
        boolean sequenceBit = SequenceState.sequenceBit;
        logger.debug(new StringBuilder(strings[17]).append(Long.toHexString(addr)).append(strings[16]).append(Long.toHexString(fileHandle)).append(strings[14]).append(position).append(strings[13]).append(mode).toString(), logContext);
        byte flags;
        // Maps mode to the flag byte given to SequenceMessage: mode 0 gives 1 and mode 1 gives 2.
        // Any other mode, or any mode while sequenceBit is true, is logged with EC_F2_014 and
        // rejected with BaseException before anything is sent; for example, mode 2 throws even
        // when the flag is clear.
        if(mode == 0 && !sequenceBit) {
            flags = 1;
        } else if(mode == 1 && !sequenceBit) {
            flags = 2;
        } else {
            String errorMsg = strings[15];
            logger.error(ErrorCode.EC_F2_014, errorMsg, logContext);
            throw new BaseException(errorMsg);
        }

        SequenceMessage message = null;
        try {
            message = new SequenceMessage(addr, fileHandle, position, flags, logContext);
        } catch(MessageException e) {
            // If ExceptionHelper.rethrow returns instead of throwing, this RuntimeException keeps
            // the method from going on to send a null message.
            ExceptionHelper.rethrow(e);
            throw new RuntimeException(strings[6]);
        }

        // A new encoder is made on each call over the shared transport; the Response from send is
        // ignored here, so only exceptions signal failure.
        MessageEncoder enc = new MessageEncoder(transport);
        enc.send(message, timeout, logContext);

        logger.debug(strings[18], logContext);
    }

    @Override
    public void sendType(int addr, long timeout, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        boolean sequenceBit = SequenceState.sequenceBit;
        logger.debug(new StringBuilder(strings[19]).append(addr).toString(), logContext);
        byte flags;
        // Same mapping as sendSequence, but taken from addr: 0 gives flag 1 and 1 gives flag 2.
        // Anything else, or a set sequenceBit, fails with EC_F2_015 before sending.
        if(addr == 0 && !sequenceBit) {
            flags = 1;
        } else if(addr == 1 && !sequenceBit) {
            flags = 2;
        } else {
            String errorMsg = strings[15];
            logger.error(ErrorCode.EC_F2_015, errorMsg, logContext);
            throw new BaseException(errorMsg);
        }

        TypeMessage message = null;
        try {
            message = new TypeMessage(flags, logContext);
        } catch(MessageException e) {
            ExceptionHelper.rethrow(e);
            throw new RuntimeException(strings[6]);
        }

        MessageEncoder enc = new MessageEncoder(transport);
        enc.send(message, timeout, logContext);

        logger.debug(strings[18], logContext);
    }

    @Override
    public void sendPacket62(long timeout, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        logger.debug(strings[20], logContext);
        // Packet62 takes no arguments, so unlike the other builders it needs no MessageException
        // handling.
        Packet62 nullMessage = new Packet62();
        new MessageEncoder(transport).send(nullMessage, timeout, logContext);
        logger.debug(strings[21], logContext);
    }

    @Override
    public DumpChunk readChunk(long addr, long timeout, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        logger.debug(new StringBuilder(strings[22]).append(Long.toHexString(addr)).toString(), logContext);
        UnsignedIntPacket message = null;
        try {
            message = new UnsignedIntPacket(addr, logContext);
        } catch(MessageException e) {
            ExceptionHelper.rethrow(e);
            throw new RuntimeException(strings[6]);
        }

        MessageEncoder enc = new MessageEncoder(transport);
        Response data = enc.send(message, timeout, logContext);
        // Any reply other than a RawDataMessage is logged with EC_F2_016 and turned into an
        // unchecked RuntimeException rather than one of the declared exceptions; a null reply also
        // fails here, because instanceof is false for null.
        if(!(data instanceof RawDataMessage)) {
            logger.error(ErrorCode.EC_F2_016, strings[11], logContext);
            throw new RuntimeException(strings[10]);
        }

        logger.debug(strings[23], logContext);
        // The chunk's offset is the requested addr, not a value read from the reply, and its
        // payload is whatever the reply's getData returns.
        return new DumpChunk(addr, ((RawDataMessage)data).getData());
    }

    @Override
    public void writeChunk(DumpChunk message, long timeout, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        // Flag value read before sending; the toggle at the end negates this snapshot, not the
        // flag's value at that later moment.
        boolean sequenceBit = SequenceState.sequenceBit;

        StringBuilder sb = new StringBuilder();
        // message.getPayload() must be non-null, because its length is read for this log line
        // before the BlobMessage is built.
        sb.append(new StringBuilder(strings[3]).append(message.getPayload().length).append(strings[2]).toString());
        sb.append(new StringBuilder(strings[4]).append(Long.toHexString(message.getOffset())).append(strings[7]).toString());
        sb.append(new StringBuilder("").append(ByteUtils.format(message.getPayload(), 40)).append("").toString());
        logger.debug(sb.toString(), logContext);

        BlobMessage msg = null;
        try {
            msg = new BlobMessage(message, logContext);
        } catch(MessageException e) {
            ExceptionHelper.rethrow(e);
            throw new RuntimeException(strings[6]);
        }

        MessageEncoder enc = new MessageEncoder(transport);
        enc.send(msg, timeout, logContext);
        logger.debug(strings[5], logContext);

        // After a send that returns normally, a nonzero StatusException.counter flips the shared
        // flag from its entry value. For example, entry false with counter 3 leaves it true, and
        // later sendSequence and sendType calls then throw until it is cleared. A counter of 0
        // leaves the flag as it was, and if send throws, this step is skipped.
        if(StatusException.counter != 0) {
            SequenceState.sequenceBit = !sequenceBit;
        }
    }

    @Override
    public List<DumpChunk> listChunks(long timeout, LogContext logContext) throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException {
        logger.debug(strings[12], logContext);

        SyncMessage message = new SyncMessage();

        MessageEncoder enc = new MessageEncoder(transport);
        // A SyncMessage requests the list; only an EntryListMessage reply is accepted, and
        // anything else, null included, fails with EC_F2_017 and a RuntimeException.
        Response data = enc.send(message, timeout, logContext);
        if(!(data instanceof EntryListMessage)) {
            logger.error(ErrorCode.EC_F2_017, strings[11], logContext);
            throw new RuntimeException(strings[10]);
        }

        // The entries are returned as the reply holds them; an empty list is passed on and only
        // logs a size of 0.
        List<DumpChunk> resultList = ((EntryListMessage)data).getEntries();

        logger.debug(new StringBuilder(strings[9]).append(resultList.size()).append(strings[8]).toString(), logContext);
        return resultList;
    }

    @Override
    public void sendPacket63(long timeout, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        logger.debug(strings[1], logContext);
        Packet63 message = new Packet63();
        // Same shape as sendPacket62 but with a Packet63; no reply is examined.
        new MessageEncoder(transport).send(message, timeout, logContext);
        logger.debug(strings[0], logContext);
    }

    /**
     * The logger and the text table are declared after the methods, but the static initialiser
     * fills both before any instance can use them.
     */
    private static Logger logger;
    private static final String[] strings;

    static {
        // One entry per log or error text, addressed by position; decoding keeps the array length,
        // so the methods' highest index, strings[23], needs 24 entries.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }

    // Decodes an XOR-masked string using a repeating five-value key.
    private static String decode(String encoded) {
        // Each character is XORed with the key chosen by its position modulo 5. For example,
        // position 7 gives 7 % 5 = 2 and key 32, while positions 0, 5 and 10 all use 81. Because
        // XOR is its own inverse, applying the same key again restores the input.
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
            case 0:
                key = 81;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 32;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 18;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        // intern returns the pooled instance, so equal texts share one String object.
        return new String(chars).intern();
    }
}
