/*
 * Carries out a sequence of device protocol steps over one Channel: probe, key packet,
 * acknowledgement, session key, authentication request and configuration request. Each public
 * method logs, wraps its input in a message object, and hands it to a new MessageEncoder bound to
 * the shared channel. Its sendAndReceive call writes the message and returns a Response. Methods
 * that return bytes first check the reply's runtime type, then pull data from it. Log text comes
 * from the static texts array, which the static initializer fills before LOG is assigned and
 * before any instance exists.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedStream;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.AckMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.AuthRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.ConfigRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.KeyPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.ProbeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.SessionKeyPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.BlockMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.DataResponse;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.StatusResponse;

/**
 * Overrides the operations of UnsupportedStream with working versions that talk to the device
 * through the channel given at construction.
 */
public class ChannelProtocol extends UnsupportedStream
{
    /**
     * Shared by every method; each call builds its own MessageEncoder on it, so the encoder holds
     * no state between calls.
     */
    private Channel channel;
    /**
     * Not final because it is assigned at the end of the static initializer, after texts has been
     * filled.
     */
    private static Logger LOG;

    public ChannelProtocol(Channel channel)
    {
        super();

        this.channel = channel;
    }

    /**
     * Sends an empty ProbeMessage and ignores the returned Response; success means sendAndReceive
     * returned without throwing.
     */
    @Override
    public void sendProbe(long xactId, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException
    {
        LOG.info(texts[5],logContext);

        MessageEncoder encoder = new MessageEncoder(this.channel);
        encoder.sendAndReceive(new ProbeMessage(),xactId,logContext);

        LOG.info(texts[6],logContext);
    }

    @Override
    public void sendKeyPacket(long xactId, byte[] keyBytes, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, WrapperException, BaseException
    {
        LOG.info(texts[8] + ByteUtils.toHex(keyBytes), logContext);

        MessageEncoder encoder = new MessageEncoder(this.channel);

        KeyPacket keyPacket;
        try
        {
            // The constructor may reject the key bytes with a MessageException, which is converted
            // below into the protocol's status exception type.
            keyPacket = new KeyPacket(keyBytes, logContext);
        }
        catch (MessageException e)
        {
            // The following throw runs only if the helper returns normally, and it also lets the
            // compiler treat keyPacket as definitely assigned at the send.
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(texts[2]);
        }
        encoder.sendAndReceive(keyPacket,xactId,logContext);

        LOG.info(texts[7],logContext);
    }

    @Override
    public byte[] sendAck(long xactId, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException
    {
        LOG.info(texts[10],logContext);

        MessageEncoder encoder = new MessageEncoder(this.channel);

        // The acknowledgement must be answered with a StatusResponse; any other Response subtype
        // is logged under EC_F2_169 and ends the call with a RuntimeException.
        Response response = encoder.sendAndReceive(new AckMessage(),xactId,logContext);
        if (!(response instanceof StatusResponse)) {
            String msg = texts[3] + response.getClass() + texts[1] + StatusResponse.class;
            LOG.error(ErrorCode.EC_F2_169, msg, logContext);
            throw new RuntimeException(msg);
        }

        byte[] statusByte = ((StatusResponse)response).getStatus();
        byte[] signatureBytes = ((StatusResponse)response).getSignature();

        // new String decodes the status and signature bytes with the platform default charset, so
        // this log line may differ between hosts.
        LOG.info(texts[9] + new String(statusByte)+ texts[11] + new String(signatureBytes),logContext);
        LOG.info(texts[12],logContext);

        // Only the signature is returned; the status bytes are used solely for logging.
        return signatureBytes;
    }

    @Override
    public byte[] sendSessionKeyPacket(long xactId, byte[] sessionKeyBytes, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, WrapperException, BaseException
    {
        // Logged at debug level, unlike the key bytes in sendKeyPacket, which go to info.
        LOG.debug(texts[0] + ByteUtils.toHex(sessionKeyBytes), logContext);

        MessageEncoder encoder = new MessageEncoder(this.channel);

        SessionKeyPacket sessionKeyPacket;
        try
        {
            sessionKeyPacket = new SessionKeyPacket(sessionKeyBytes, logContext);
        }
        catch (MessageException e)
        {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(texts[2]);
        }

        Response response = encoder.sendAndReceive(sessionKeyPacket,xactId,logContext);
        // A session key packet expects a BlockMessage back, whose data is treated as the device's
        // signature.
        if (!(response instanceof BlockMessage)) {
            String msg = texts[3] + response.getClass() + texts[1] + BlockMessage.class;
            LOG.error(ErrorCode.EC_F2_162, msg, logContext);
            throw new RuntimeException(msg);
        }

        byte[] signatureBytes = ((BlockMessage)response).getData();

        LOG.info(texts[4] + ByteUtils.toHex(signatureBytes),logContext);

        return signatureBytes;
    }

    @Override
    public byte[] sendAuthRequest(long xactId, byte[] authRequestBytes, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException
    {
        byte[] bytes;
        // Input longer than 64 bytes is cut before both logging and building the request. For
        // example, a 100-byte array becomes a 64-byte copy of indices 0 to 63, so the device
        // receives the shortened request. A null array throws NullPointerException here.
        if (authRequestBytes.length > 64)
        {
            LOG.warn(ErrorCode.EC_F2_005, texts[13] + authRequestBytes.length + texts[15] + texts[16], logContext);
            bytes = new byte[64];
            System.arraycopy(authRequestBytes, 0, bytes, 0, 64);
            // When the verbose flag is set, the copy is discarded and the full array is used
            // again, so the length limit applies only while verbose is off.
            if (ChunkedStreamHandler.verbose)
            {
                bytes = authRequestBytes;
            }
        }
        else
        {
            bytes = authRequestBytes;
        }
        LOG.debug(texts[14] + ByteUtils.toHex(bytes), logContext);

        MessageEncoder encoder = new MessageEncoder(channel);

        AuthRequest authRequest;
        try
        {
            // Built from the possibly shortened bytes, not from authRequestBytes, whenever the
            // 64-byte cut applied.
            authRequest = new AuthRequest(bytes, logContext);
        }
        catch (MessageException e)
        {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(texts[2]);
        }

        Response response = encoder.sendAndReceive(authRequest,xactId,logContext);
        // Only a DataResponse is accepted; its data becomes the return value.
        if (!(response instanceof DataResponse)) {
            String msg = texts[3] + response.getClass() + texts[1] + DataResponse.class;
            LOG.error(ErrorCode.EC_F2_110, msg, logContext);
            throw new RuntimeException(msg);
        }

        byte[] dataBytes = ((DataResponse)response).getData();
        LOG.info(texts[17] + ByteUtils.toHex(dataBytes),logContext);

        return dataBytes;
    }

    @Override
    public void sendConfigRequest(long xactId, byte[] configRequestBytes, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException
    {
        byte[] bytes;
        // Follows the same 64-byte rule as sendAuthRequest, but logs the chosen bytes at info
        // level and warns under EC_F2_006.
        if (configRequestBytes.length > 64)
        {
            LOG.warn(ErrorCode.EC_F2_006, texts[19] + configRequestBytes.length + texts[18] + texts[21], logContext);
            bytes = new byte[64];
            System.arraycopy(configRequestBytes, 0, bytes, 0, 64);
            if (ChunkedStreamHandler.verbose)
            {
                bytes = configRequestBytes;
            }
        }
        else
        {
            bytes = configRequestBytes;
        }
        LOG.info(texts[22] + ByteUtils.toHex(bytes), logContext);

        MessageEncoder encoder = new MessageEncoder(channel);

        ConfigRequest configRequest;
        try
        {
            configRequest = new ConfigRequest(bytes, logContext);
        }
        catch (MessageException e)
        {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(texts[2]);
        }
        // As with sendProbe, the device's reply is not inspected; any failure arrives as an
        // exception from sendAndReceive.
        encoder.sendAndReceive(configRequest,xactId,logContext);

        LOG.info(texts[20],logContext);
    }
    /**
     * Indexed by fixed positions throughout the methods above, so the order of entries in data
     * must be preserved.
     */
    private static final String[] texts;

    static
    {
        String[] data = {"", "", "", "", "", "", "", "", "", "", "", "",
                          "", "", "", "", "", "", "", "", "", "", ""};
        // Sized from data, so adding an entry there grows texts without any other change.
        texts = new String[data.length];

        // each character is XORed with a five-value repeating key
        for (int i = 0; i < data.length; i++) {
            char[] as = data[i].toCharArray();
            for (int j = 0, n = as.length; j < n; j++) {
                int key;
                // The key is chosen by character position modulo 5. For example, j = 7 gives 7 % 5
                // = 2, so the third value applies, and the cycle restarts at j = 5, 10, 15.
                switch (j % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 31;
                        break;
                }
                as[j] = (char) (as[j] ^ key);
            }
            // Interning makes each decoded string share the canonical instance of any equal string
            // already in the pool.
            texts[i] = new String(as).intern();
        }

        // Placed after the loop, so LOG stays null until decoding finishes; no instance method can
        // run before this point.
        LOG = LoggerFactory.getLogger();
    }
}
