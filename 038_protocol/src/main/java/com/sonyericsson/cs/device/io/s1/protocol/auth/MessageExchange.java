package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.AckFrame;
import com.sonyericsson.cs.device.io.s1.protocol.frames.Frame;
import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;
import com.sonyericsson.cs.device.io.s1.protocol.frames.Response;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.StatusCommand;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.AckResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.BusyResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.CloseResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.ConfigResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.EncryptedResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.ErrorResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.NackResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.PayloadResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.PingResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.PongResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.PropertiesResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.RawDataResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.ResetResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.SecureDataResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.StatusResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.StatusResponse2;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.SyncResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.WakeResponse;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Handles sending and receiving of frames.
 */
class MessageExchange {

    /** Logger. */
    private static LoggerInterface log = LoggingHandler.createLogger();

    
    /**
     * Constructor.
     */
    MessageExchange() {
    }

    /**
     * Sends a request, split into acknowledged fragments of the max frame size.
     * On failure the error is logged and not rethrown.
     *
     * @param channel Communication channel.
     * @param request The request frame.
     * @param timeout Timeout in ms.
     * @throws IOException When querying the error text fails.
     */
    protected void sendRequest(final GenericCommunicationChannel channel,
            final OutgoingFrame request, final long timeout) throws IOException {
        try {

            channel.setReadTimeout(timeout);

            int maxFrameSize = this.readLength(channel);
            byte[] buffer = new byte[maxFrameSize];
            byte[] encodedFrame = request.encode();

            int offset = 0;

            // divide frame payload into fragments and send them
            while (true) {

                if (offset < (encodedFrame.length - maxFrameSize)) {
                    System.arraycopy(encodedFrame, offset, buffer, 0, maxFrameSize);

                    Frame fragment =
                            new Frame(request.getType(), false, true, true, buffer);
                    channel.writeBytes(fragment.toBytes());

                    // read ack response
                    Frame.read(channel, readLength(channel));

                    offset += maxFrameSize;
                } else {
                    buffer = new byte[encodedFrame.length - offset];
                    System.arraycopy(encodedFrame, offset, buffer, 0, buffer.length);

                    Frame lastFragment =
                            new Frame(request.getType(), false, true, false, buffer);
                    channel.writeBytes(lastFragment.toBytes());

                    break;
                }
            }

        } catch (IOException ex) {

            if (request instanceof StatusCommand) {
                final String errorMsg = strings[5];
                log.error(ErrorCodes.EC_F6_00D, errorMsg);
                return;
            }

            String msg = queryErrorText(channel, timeout);
            log.warn(ErrorCodes.EC_F6_006, msg);
        }
    }

    /**
     * Sends the content of a stream as acknowledged fragments, using two buffers so that
     * the last fragment can be recognized. On failure the error is logged and not rethrown.
     *
     * @param channel Communication channel.
     * @param in Input stream with the data.
     * @param timeout Timeout in ms.
     * @throws IOException When querying the error text fails.
     */
    protected void sendStream(final GenericCommunicationChannel channel, final InputStream in,
            final long timeout) throws IOException {
        try {

            channel.setReadTimeout(timeout);

            final int maxFrameSize = this.readLength(channel);
            final byte[] buf1 = new byte[maxFrameSize];
            final byte[] buf2 = new byte[maxFrameSize];

            boolean usePrimaryBuf = true;

            int bytesRead1 = StreamUtils.fillArray(in, buf1);
            int bytesRead2 = StreamUtils.fillArray(in, buf2);

            // data in the other buffer means the current fragment is not the last one
            boolean hasMoreData = bytesRead2 > 0;
            while (hasMoreData) {
                final byte[] buf;
                if (usePrimaryBuf) {
                    buf = buf1;
                } else {
                    buf = buf2;
                }

                // Send non-final fragment.
                final Frame fragment =
                        new Frame(6, false, true, true, buf);
                final byte[] sendBuf = fragment.toBytes();
                channel.writeBytes(sendBuf);

                // read ack response
                Frame.read(channel, maxFrameSize);

                if (usePrimaryBuf) {
                    bytesRead1 = StreamUtils.fillArray(in, buf1);
                    hasMoreData = bytesRead1 > 0;
                } else {
                    bytesRead2 = StreamUtils.fillArray(in, buf2);
                    hasMoreData = bytesRead2 > 0;
                }
                usePrimaryBuf = !usePrimaryBuf;
            }

            final byte[] buf;
            if (usePrimaryBuf) {
                buf = new byte[bytesRead1];
                System.arraycopy(buf1, 0, buf, 0, bytesRead1);
            } else {
                buf = new byte[bytesRead2];
                System.arraycopy(buf2, 0, buf, 0, bytesRead2);
            }

            // Send final fragment.
            final Frame lastFragment =
                    new Frame(6, false, true, false, buf);
            final byte[] sendBuf = lastFragment.toBytes();
            channel.writeBytes(sendBuf);

        } catch (IOException ex) {

            String msg = queryErrorText(channel, timeout);
            log.warn(ErrorCodes.EC_F6_015, msg);
        }
    }

    /**
     * Receive a response frame from the S1.
     *
     * @param ch Communication channel.
     * @param timeout Timeout in ms.
     * @return Response.
     * @throws IOException On error.
     * @throws RemoteErrorException When an error response is received or the type is unknown.
     */
    public Response receive(final GenericCommunicationChannel ch, final int type, long timeout) throws IOException {
        Response msg = receiveRaw(ch, type, timeout);
        if (msg instanceof AckFrame) {
            log.debug(strings[6]);

            String errorText = queryErrorText(ch, timeout);
            log.warn(ErrorCodes.EC_F6_017, errorText);
            throw new RemoteErrorException(errorText);
        }
        
        return msg;
    }
    
    /**
     * Receive a response frame from the S1. Errors are not handled.
     * 
     * @param ch
     *            Communication channel.
     * @param timeout
     *            Timeout in ms.
     * @return Response.
     * @throws IOException
     *             On error.
     * @throws RemoteErrorException
     *             When the type is unknown.
     */
    private Response receiveRaw(final GenericCommunicationChannel ch, final int type, long timeout) throws IOException {

        ch.setReadTimeout(timeout);
        
        Frame frame = Frame.read(ch, readLength(ch));

        byte[] payload = frame.getPayload();

        // acknowledge fragments and collect their payload until the last one arrives
        while (frame.getBroadcast()) {
            Frame response = new Frame(frame.getType(), false, false, false, new byte[0]);
            ch.writeBytes(response.toBytes());

            frame = Frame.read(ch, readLength(ch));

            byte[] temp = ArrayUtils.concatenateByteArrays(payload, frame.getPayload());
            payload = temp;
        }

        if (frame.getAckRequired()) {
            return parseErrorResponse(type, payload);
        }
        return parseResponse(type, payload);
    }

    

    private Response parseErrorResponse(int type, final byte[] payload) throws RemoteErrorException {
        switch(type) {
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
        case 18:
        case 25: {
            return AckFrame.create(type, payload);
        }

        // Unknown type.
        default: {
            final String unknownFormat = strings[8];
            String msg = unknownFormat + Integer.toHexString(type);
            log.warn(ErrorCodes.EC_F6_02B, strings[7] + msg);
            throw new RemoteErrorException(msg);
        }
        }
    }
        
    
    /**
     * Parses a response message and returns the corresponding {@link Response} instance.
     * 
     * @param responseCode Type of the message.
     * @return Instance of a class implementing {@code Response}.
     * @throws RemoteErrorException When unable to map message code to subclass of {@code Response}.
     * @throws ProtocolException When instantiation of the response message fails.
     */
    private Response parseResponse(final int responseCode, final byte[] message)
        throws RemoteErrorException, ProtocolException {
        Response result;
        switch (responseCode) {
        case 1: {
            result = ConfigResponse.fromBytes(message);
            break;
        }

        case 2: {
            result = AckResponse.fromBytes(message);
            break;
        }

        case 3: {
            result = ErrorResponse.fromBytes(message);
            break;
        }

        case 4: {
            result = PingResponse.fromBytes(message);
            break;
        }

        case 5: {
            result = PongResponse.fromBytes(message);
            break;
        }

        case 6: {
            result = StatusResponse.fromBytes(message);
            break;
        }

        case 7: {
            result = PropertiesResponse.fromBytes(message);
            break;
        }

        case 8: {
            result = BusyResponse.fromBytes(message);
            break;
        }

        case 9: {
            result = WakeResponse.fromBytes(message);
            break;
        }

        case 10: {
            result = NackResponse.fromBytes(message);
            break;
        }

        case 11: {
            result = ResetResponse.fromBytes(message);
            break;
        }

        case 12: {
            result = StatusResponse2.fromBytes(message);
            break;
        }

        case 13: {
            result = CloseResponse.fromBytes(message);
            break;
        }

        case 14: {
            result = EncryptedResponse.of(message);
            break;
        }

        case 16: {
            result = PayloadResponse.of(message);
            break;
        }

        case 17: {
            result = RawDataResponse.of(message);
            break;
        }

        case 18: {
            result = SecureDataResponse.of(message);
            break;
        }

        case 25: {
            result = SyncResponse.fromBytes(message);
            break;
        }

        // Unknown type.
        default: {
            final String unknownFormat = strings[8];
            String msg = unknownFormat + Integer.toHexString(responseCode);
            log.warn(ErrorCodes.EC_F6_02C, strings[7] + msg);
            throw new RemoteErrorException(msg);
        }
        }

        return result;
    }

    /**
     * Queries for an error text by sending a status request message.
     * 
     * @param channel Communication channel.
     * @param timeout Timeout in ms.
     * @return Error message.
     * @throws IOException On error.
     */
    private String queryErrorText(final GenericCommunicationChannel channel, final long timeout)
        throws IOException {
        final String errorMsg;

        // Send a status request.
        log.debug(strings[9]);
        sendRequest(channel, new StatusCommand(), timeout);

        Response response = receiveRaw(channel, 7, timeout);

        if (response instanceof AckFrame) {
            throw new RemoteErrorException(strings[11]);
        }

        if (!(response instanceof PropertiesResponse)) {
            errorMsg = strings[10];
            log.error(ErrorCodes.EC_F6_01A, errorMsg);
            throw new RuntimeException(errorMsg);
        }

        PropertiesResponse statusResponse = (PropertiesResponse) response;

        errorMsg = formatErrorText(statusResponse.getProperties());

        return errorMsg;
    }

    /**
     * Returns a formatted error message using the properties set by {@link #queryErrorText}.
     * 
     * @return The formatted error message.
     */
    private static String formatErrorText(final Properties properties) {
        final String errorCode = properties.getProperty(strings[2]);
        final String errorMessage = properties.getProperty(strings[1]);
        final String baseMessage = properties.getProperty(strings[4]);

        final StringBuilder sb = new StringBuilder();
        sb.append(baseMessage);
        if (errorCode != null) {
            sb.append(strings[0] + errorCode);
        }
        if (errorMessage != null) {
            sb.append(strings[3] + errorMessage);
        }

        return sb.toString();
    }

    /**
     * Reads the max payload size a frame can have.
     * 
     * @param connection The channel from which the length is read.
     * @return Max frame length.
     */
    private int readLength(final GenericCommunicationChannel connection) {
        final DeviceProtocol accessoryProtocol = DeviceProtocol.getInstance();
        final int frameLength = accessoryProtocol.getFrameReader(connection).getLength();

        return frameLength;
    }

    /** Encoded text constants, decoded once at class load. */
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
        };
    }

    /**
     * Decodes a text constant by XOR with a repeating five value key.
     * 
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
