package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.util.ExceptionUtil;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SerialCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.CodeTable;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestSectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.MessageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BlockTransferProtocol {

    /* Logging */
    protected static LoggerInterface logger = LoggingHandler.createLogger();

    protected GenericCommunicationChannel channel;

    /**
     * The length of the length field in bytes.
     */
    public static int lengthFieldSize = 4;

    /**
     * The offset in the header where the value length field is located.
     */
    public int valueOffset;

    /**
     * The size of the value length field in the header.
     */
    public static int valueSize = 4;

    private static final byte[] abortCommand = new byte[] {};

    protected static final byte[] dataPrefix = new byte[] {};

    private static final byte[] completeCommand = new byte[] {};

    private static final byte[] startAck = new byte[] {};

    private static final byte[] endAck = new byte[] {};

    protected static final byte[] finishAck = new byte[] {};

    protected static final byte[] resetCommand = new byte[] {};

    private static final byte[] idleCommand = new byte[] {};

    /**
     * The offset in the header where the length field starts.
     */
    public int headerOffset;

    /**
     * The length to read from a stream before receiving a complete section
     * header.
     */
    public int readLength;

    private static final String[] messages;

    /**
     * Constructor
     *
     * @param channel
     */
    public BlockTransferProtocol(GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    /**
     * Issue handshake
     *
     * @return has handshake as per protocol has been successfully completed
     */
    public boolean sendHandshake() {
        logger.debug(messages[4]);

        try {
            Packet2 handshakePacket = ByteFormatter.createPacket((byte)0x01,
                (byte)0x01);
            return sendFrame(handshakePacket);
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_096, messages[5], e);
        }

        return false;
    }

    /**
     * Sends a packet, in chunks if it is larger than the maximum buffer size,
     * and waits for the acknowledgement.
     *
     * @param data Packet to send
     *
     * @return Result of operation
     *
     * @throws ProtocolException2
     * @throws Exception
     */
    private boolean sendFrame(Packet2 data) throws ProtocolException2, Exception {
        byte[] buffer = data.toBytes();
        if (buffer == null) {
            throw new ProtocolException2(messages[3]);
        }
        int maxBufferSize = channel.getMaxBufferSize();
        boolean done = false;
        if (buffer.length > maxBufferSize) {
            // HANDLE LARGE DATA CONTAINING MORE THAN MAXIMUM BUFFER SIZE
            byte[] chunk = null;
            int currentIndex = 0;
            int bufferLength = buffer.length;
            do {
                int nextIndex = 0;
                if (currentIndex + maxBufferSize <= bufferLength) {
                    nextIndex = maxBufferSize;
                } else {
                    nextIndex = bufferLength - currentIndex;
                }
                chunk = new byte[nextIndex];
                System.arraycopy(buffer, currentIndex, chunk, 0, nextIndex);
                boolean status = channel.writeBytes(chunk);
                if (!status) {
                    throw new ProtocolException2(messages[1]);
                }
                currentIndex += nextIndex;
                done = currentIndex >= bufferLength;
                if (done) {
                    boolean success = waitForResponse(Command.ACKNOWLEDGE, 10000, 50);
                    if (!success) {
                        throw new ProtocolException2(
                                messages[10] + Integer.toHexString(data.getHeader().getCommand()) + messages[9]);
                    }
                }
            } while (!done);
        } else {
            // SEND DATA DIRECTLY IF IT IS SMALLER THAN MAXIMUM BUFFER SIZE
            boolean written = channel.writeBytes(buffer);
            if (!written) {
                throw new ProtocolException2(messages[11]);
            }
            done = true;
            boolean success = waitForResponse(Command.ACKNOWLEDGE, 10000, 50);
            if (!success) {
                throw new ProtocolException2(
                        messages[10] + data.getHeader().getCommand() + messages[9]);
            }
        }

        return done;
    }

    /**
     * Send data found in a file.
     *
     * @param file
     *            The file of the cached object.
     *
     * @return True if successful.
     */
    public boolean transfer(CachedFile file) {
        try {
            /* Empty receive buffer */
            channel.emptyRxBuffer();

            InputStream stream = null;
            try {
                long streamSize = file.getSize();
                stream = file.openStream();

                /* Read and send header */
                byte[] headerBytes = readBlock(stream);
                int fieldLength = readLengthField(headerBytes);
                int valueLength = readValueField(headerBytes);
                if (headerBytes.length + fieldLength + valueLength > streamSize) {
                    logger.error(ErrorCodes2.EC_03_097, messages[49]);
                    return false;
                }

                boolean result = sendPacket(headerBytes);
                if (!result) {
                    logger.error(ErrorCodes2.EC_03_098, messages[48]);
                    return false;
                }

                /* Read and send field data */
                byte[] fieldBytes = readExact(stream, fieldLength);
                result = sendData(fieldBytes);
                if (!result) {
                    logger.error(ErrorCodes2.EC_03_099, messages[58]);
                    return false;
                }

                /* Read and send value data in chunks */
                channel.writeBytes(completeCommand);
                byte source[] = null;

                int offset = 0;
                while (offset < valueLength) {
                    source = new byte[chunkSize(valueLength, offset)];
                    int index = StreamUtils.fillArray(stream, source);
                    if (index != source.length) {
                        logger.error(ErrorCodes2.EC_03_09A, messages[6]);
                        throw new ProtocolException2(messages[51]);
                    }
                    writeChunked(source);
                    offset += source.length;
                }

                boolean success = waitForResponse(idleCommand, 1000, 50);
                if (!success) {
                    logger.error(ErrorCodes2.EC_03_09B, messages[50]);
                    return false;
                }

                try {
                    String response = ChannelResponseReader.readUntil(
                            channel, 3000, -1, -1, null);
                    byte[] responseBuffer = ByteUtils.stringToBytes(
                            response, -1, StandardCharset.ISO_8859_1_CHARSET, false);
                    logger.debug(messages[54] + ByteUtils.bytesToHexString(responseBuffer, 0)
                            + messages[57] + responseBuffer.length);
                    if (responseBuffer.length != 0) {
                        Packet2 packet2 = new Packet2(responseBuffer);
                        if (packet2.getHeader().getCommand() != 0x08) {
                            ArgumentPacket packet = new ArgumentPacket(responseBuffer);
                            if (packet.getArgument() == null
                                    || packet.getArgument().getId() != Command.MESSAGE_ARGUMENT.getId()) {
                                logger.debug(messages[56]);
                            } else {
                                logger.debug(messages[61]);
                                byte[] data = packet.getArgument().getValue();
                                String s = new String(data);
                                logger.debug(messages[62] + s + "");
                            }
                        } else {
                            logger.debug(messages[60]);
                            byte[] data = packet2.getBody().getData();
                            String s = new String(data);
                            logger.debug(messages[62] + s + "");
                        }
                    } else {
                        logger.warn(ErrorCodes2.EC_03_09C, messages[55]);
                    }
                } catch (ProtocolException2 e) {
                    logger.error(ErrorCodes2.EC_03_09D, messages[59], e);
                    channel.emptyRxBuffer();
                }
                channel.writeBytes(Command.ACKNOWLEDGE);
            } catch (Exception e) {
                logger.error(ErrorCodes2.EC_03_09E, messages[52], e);
                return false;
            } finally {
                StreamUtils.closeInputStream(stream);
            }
            logger.debug(messages[53]);
            return true;
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_09F, messages[52], e);
            return false;
        }
    }

    /**
     * Transfers the contents of a cached file and waits for reply.
     *
     * @param file The file with the cached object detail
     * @param binaryProtocol The protocol type of the request
     * @param receiveTimeout The timeout for receiving the reply
     * @param binaryProtocolVersion The protocol version of the request
     * @param replyProtocolVersion The protocol version of the reply
     * @param transmitRetryTimeout The timeout for transmitting each block
     * @param transmitRetryRounds The retry rounds for transmitting each block
     * @param receiveRetryTimeout The timeout for receiving the block response
     * @param receiveRetryRounds The retry rounds for receiving the block response
     *
     * @return false if reading or transferring fails, else true
     */
    public boolean transferWithTimeouts(
            CachedFile file,
            int binaryProtocol,
            int receiveTimeout,
            int binaryProtocolVersion, int replyProtocolVersion,
            int transmitRetryTimeout, int transmitRetryRounds,
            int receiveRetryTimeout, int receiveRetryRounds) {
        InputStream stream = null;
        try {
            logger.debug(messages[26]);
            MessageFactory binaryProtocolFactory = new MessageFactory(binaryProtocol,
                binaryProtocolVersion);
            long streamSize = file.getSize();
            stream = file.openStream();
            byte[] headerBytes = readBlock(stream);
            int fieldLength = readLengthField(headerBytes);
            int valueLength = readValueField(headerBytes);
            if (headerBytes.length + fieldLength + valueLength > streamSize) {
                logger.debug(messages[16]);
                return false;
            }

            InputStream headerSourceInputStream = new ByteArrayInputStream(headerBytes);
            logger.debug(messages[21]);
            receiveBlocks(headerSourceInputStream, binaryProtocolFactory, transmitRetryTimeout,
                transmitRetryRounds, receiveRetryTimeout, receiveRetryRounds, headerBytes.length);
            StreamUtils.closeInputStream(headerSourceInputStream);

            logger.debug(messages[19]);
            byte[] fieldBytes = readExact(stream, fieldLength);

            InputStream fieldSourceInputStream = new ByteArrayInputStream(fieldBytes);
            logger.debug(messages[23]);
            receiveBlocks(fieldSourceInputStream, binaryProtocolFactory, transmitRetryTimeout,
                transmitRetryRounds, receiveRetryTimeout, receiveRetryRounds, fieldLength);
            StreamUtils.closeInputStream(fieldSourceInputStream);
            logger.debug(messages[24]);

            logger.debug(messages[20]);
            receiveBlocks(stream, binaryProtocolFactory,
                transmitRetryTimeout, transmitRetryRounds,
                receiveRetryTimeout, receiveRetryRounds, valueLength);
            logger.debug(messages[28]);
            logger.debug(messages[18]);
            MessageFactory replyProtocolFactory = new MessageFactory(binaryProtocol,
                replyProtocolVersion);
            Packet packet = replyProtocolFactory.receive(channel, receiveTimeout);
            if (packet.getOpcode() != CodeTable.lookupValue(8,
                binaryProtocol, replyProtocolVersion, packet.getMode())) {
                logger.debug(messages[22]);
            } else {
                String manifestString = new String(packet.getPayload());
                logger.debug(messages[25] + manifestString);
            }
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_03_044, messages[27], e);
            return false;
        } finally {
            StreamUtils.closeInputStream(stream);
        }
        logger.debug(messages[17]);
        return true;
    }

    /**
     * Read header from stream
     *
     * @param stream Stream to read from
     *
     * @throws ProtocolException2
     *
     * @return Header as byte array.
     */
    protected byte[] readBlock(InputStream stream) throws ProtocolException2 {
        try {
            // Store the first byte block in a byte array.
            byte[] firstBlock = new byte[readLength];
            int numberOfReadBytes = StreamUtils.fillArray(stream, firstBlock);
            if (numberOfReadBytes != readLength) {
                logger.error(ErrorCodes2.EC_03_0A0, messages[8]);
                throw new ProtocolException2(messages[8]);
            }
            return firstBlock;
        } catch (IOException e) {
            logger.warn(ErrorCodes2.EC_03_0A0, messages[47], e);
            throw new ProtocolException2(messages[47]);
        }
    }

    /**
     * Read exactly the specified amount of bytes
     *
     * @param stream Stream to read from
     * @throws ProtocolException2
     *
     * @return The bytes read.
     */
    private byte[] readExact(InputStream stream, int length) throws ProtocolException2 {
        try {
            byte[] dataPackage = new byte[length];
            int numberOfReadBytes = StreamUtils.fillArray(stream, dataPackage);
            if (numberOfReadBytes != length) {
                logger.error(ErrorCodes2.EC_03_0A2, messages[6]);
                throw new ProtocolException2(messages[8]);
            }
            return dataPackage;
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_03_0A1, messages[7], e);
            throw new ProtocolException2(messages[7]);
        }
    }

    private int chunkSize(long streamSize, long offset) {
        if ((streamSize - offset) < 0x800) {
            return (int)(streamSize - offset);
        }
        return 0x800;
    }

    /**
     * Send a package of data
     *
     * @param dataPackage
     * @return status
     *
     * @throws ProtocolException2
     * @throws Exception
     */
    private boolean sendPacket(byte[] dataPackage)
    throws ProtocolException2, Exception {
        channel.writeBytes(abortCommand);
        boolean success = waitForResponse(startAck, 1000, 50);
        if (!success) {
            throw new ProtocolException2(messages[44]);
        }

        success = writeChunked(dataPackage);
        if (!success) {
            throw new ProtocolException2(messages[46]);
        }

        success = waitForResponse(endAck, 1000, 50);
        if (!success) {
            if (channel instanceof SerialCommunicationChannel) {
                drainChannel();
            }
            throw new ProtocolException2(messages[45]);
        }
        return true;
    }

    /**
     * Send a package of data
     *
     * @param dataPackage
     *
     * @throws ProtocolException2
     * @throws Exception
     */
    protected boolean sendData(byte[] dataPackage) throws ProtocolException2,
    Exception {
        channel.writeBytes(dataPrefix);
        boolean success = writeChunked(dataPackage);

        if (!success) {
            throw new ProtocolException2(messages[58]);
        }

        success = waitForResponse(finishAck, 10000, 50);

        if (!success) {
            throw new ProtocolException2(messages[63]);
        }
        return true;
    }

    /**
     * Method to get response from the device.
     *
     * @param responseParameter
     *            byte sequence that is expected to be received from the
     *            device.
     * @param timeoutParameter
     *            transaction timeout parameter.
     * @param delay
     *            delay between each read attempt.
     *
     * @return Success status.
     */
    protected boolean waitForResponse(byte[] responseParameter, int timeoutParameter, int delay)
    throws ProtocolException2, Exception {
        boolean exceptionParameter = false;
        boolean success = false;
        byte[] data = new byte[0];
        byte[] response = new byte[0];
        channel.setReadTimeout(timeoutParameter);
        try {
            long endTimeParameter = System.currentTimeMillis() + timeoutParameter;
            if (timeoutParameter != -1) {
                long currentTimeMillis = 0L;
                while (currentTimeMillis < endTimeParameter && !success) {
                    try {
                        data = channel.readBytes(1);
                        response = ByteUtils.concatenateByteArrays(response, data);
                    } catch (Exception expected) {
                        exceptionParameter = true;
                        // Note: No need to log, it will be logged below.
                    }
                    String incomingString = new String(response);
                    String expectedString = new String(responseParameter);
                    if (incomingString.indexOf(expectedString) != -1
                            || incomingString.equals(expectedString)) {
                        success = true;
                    } else {
                        if (exceptionParameter) {
                            // Log it
                            logger.debug(
                                    messages[65]
                                    + expectedString + "\n"
                                    + messages[64] + incomingString);
                            if (channel instanceof SerialCommunicationChannel) {
                                return false;
                            }
                        }
                    }
                    Thread.sleep(delay);
                    currentTimeMillis = System.currentTimeMillis();
                }
                return success;
            }
            throw new ProtocolException2(messages[66]);
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_03_0A3, messages[67], e);
            throw e;
        }
    }

    /**
     * Write to the channel in chunks of the channel's maximum buffer size.
     *
     * @param data
     *            Bytes to write to the channel.
     *
     * @return Flag telling if the write attempt was a success.
     *
     * @throws ProtocolException2
     *             When supplied data is null or writing fails.
     */
    protected boolean writeChunked(byte[] data) throws ProtocolException2 {
        // Check for exceptions...
        if (data == null) {
            throw new ProtocolException2(messages[3]);
        }
        int maxBufferSize = 0;
        try {
            maxBufferSize = channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new ProtocolException2(
                    messages[2] + ExceptionUtil.describe(e));
        }
        boolean done = false;
        if (data.length <= maxBufferSize) {
            // The desired data length is less than Maximum transmit bytes,
            // send it as is.
            try {
                return channel.writeBytes(data);
            } catch (IOException e) {
                throw new ProtocolException2(
                        messages[0] + ExceptionUtil.describe(e));
            }
        }
        // The desired data length is more than Maximum transmit bytes,
        // send it in chunks of Maximum transmit bytes.
        byte[] chunk = null;
        int currentIndex = 0;
        int nextIndex = 0;
        int bufferLength = data.length;
        do {
            if (currentIndex + maxBufferSize <= bufferLength) {
                nextIndex = maxBufferSize;
            } else {
                // The size of the remaining chunk of data is less than
                // maximum transmit bytes.
                nextIndex = bufferLength - currentIndex;
            }
            chunk = new byte[nextIndex];
            System.arraycopy(data, currentIndex, chunk, 0, nextIndex);
            boolean status = false;
            try {
                status = channel.writeBytes(chunk);
            } catch (IOException e) {
                throw new ProtocolException2(
                        messages[0] + ExceptionUtil.describe(e));
            }
            if (!status) {
                throw new ProtocolException2(messages[1]);
            }
            currentIndex += nextIndex;
            done = currentIndex >= bufferLength;
        } while (!done);
        return done;
    }

    private int readLengthField(byte[] inputBuffer) throws ProtocolException2 {
        if (inputBuffer == null) {
            throw new ProtocolException2(messages[14]);
        }
        if (inputBuffer.length < headerOffset + lengthFieldSize) {
            throw new ProtocolException2(
                    messages[15]);
        }
        byte[] lengthBytes = ByteUtils.getSubByteArray(inputBuffer, headerOffset,
            lengthFieldSize);
        return ByteUtils.bytesToInt(lengthBytes, true);
    }

    private int readValueField(byte[] inputBuffer) throws ProtocolException2 {
        if (inputBuffer == null) {
            throw new ProtocolException2(messages[13]);
        }
        if (inputBuffer.length < headerOffset + lengthFieldSize) {
            throw new ProtocolException2(
                    messages[12]);
        }
        byte[] valueBytes = ByteUtils.getSubByteArray(inputBuffer, valueOffset,
            valueSize);
        return ByteUtils.bytesToInt(valueBytes, true);
    }

    /**
     * Sends the stream contents as blocks to the channel and checks the
     * response to each last block.
     *
     * @param stream
     *            Source input stream.
     * @param messageFactory
     *            Current message factory
     * @param sendTimeout
     *            The timeout for sending a block
     * @param sendRetryRounds
     *            The retry rounds for sending a block
     * @param receiveTimeout
     *            The timeout for receiving the response
     * @param receiveRetryRounds
     *            Not used
     * @param sourceSize
     *            The number of bytes expected from the stream
     */
    public void receiveBlocks(InputStream stream, MessageFactory messageFactory, int sendTimeout,
            int sendRetryRounds, int receiveTimeout, int receiveRetryRounds, long sourceSize)
    throws IOException, ManifestSectionException {
        logger.debug(messages[42] + sourceSize);

        byte buffer[] = new byte[2047];
        boolean done = false;
        int bytesRead = -1;
        int totalBytesRead = 0;
        do {
            bytesRead = stream.read(buffer);
            if (bytesRead > 0) {
                totalBytesRead += bytesRead;
                done = sourceSize <= totalBytesRead;
                byte[] dataParameter = new byte[bytesRead + 1];
                // The first byte flags whether more blocks follow
                dataParameter[0] = done ? (byte)0 : (byte)1;
                System.arraycopy(buffer, 0, dataParameter, 1, bytesRead);
                Packet packetParameter = messageFactory.create(60, 1,
                    dataParameter, false, (byte)1, (byte)1);
                packetParameter.send(
                        packetParameter.toBytes(), channel, true, sendTimeout, sendRetryRounds);
                // More blocks follow, no response is read yet
                if (dataParameter[0] != 0) {
                    continue;
                }
                logger.debug(messages[32] + totalBytesRead);
                // Wait for response
                packetParameter.receive(channel, receiveTimeout);
                int receivedCommand = packetParameter.getOpcode();
                int expectedCommand = CodeTable.lookupDirect(61,
                    messageFactory.getProtocol(), messageFactory.getVersion());
                if (receivedCommand != expectedCommand) {
                    logger.warn(ErrorCodes2.EC_03_0FF, messages[43]);
                    throw new ManifestSectionException(messages[43]);
                }
                byte[] errorData = packetParameter.getPayload();
                if (errorData.length == 0) {
                    logger.warn(ErrorCodes2.EC_03_0FE, messages[37]);
                    throw new ManifestSectionException(messages[37]);
                }
                if (errorData[0] != 0) {
                    String errorText = messages[36];
                    switch (errorData[0]) {
                    case 16:
                        errorText = messages[31];
                        break;
                    case 17:
                        errorText = messages[34];
                        break;
                    case 31:
                        errorText = messages[33];
                        break;
                    case 32:
                        errorText = messages[39];
                        break;
                    case 47:
                        errorText = messages[41];
                        break;
                    case 48:
                        errorText = messages[38];
                        break;
                    case 63:
                        errorText = messages[35];
                        break;
                    default:
                        // Unlisted result codes end the transfer without an error
                        return;
                    }
                    logger.warn(ErrorCodes2.EC_03_0FD, messages[30]
                            + Integer.toHexString(errorData[0])
                            + messages[40] + errorText + "");
                    throw new ManifestSectionException(messages[30]
                            + Integer.toHexString(errorData[0]) + messages[40]
                            + errorText + "");
                }
            }
        } while (bytesRead > 0);
    }

    /**
     * Reads and discards one pending byte from the channel, ignoring any error.
     */
    private void drainChannel() {
        byte[] data = null;
        try {
            channel.setReadTimeout(500);
            data = channel.readBytes(1);
            logger.debug(messages[29] + data.length);
        } catch (Exception exp) {
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 108;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 5;
                break;
            default:
                key = 83;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] variables = new String[68];
        for (int index = 0; index < variables.length; index++) {
            variables[index] = decode("");
        }
        messages = variables;
    }
}
