package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ArrayPayload;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.RawDataResponse;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * Proved methods for part 96 authentication.
 */
public class Part96Exchange
{
    private static final String[] encodedStrings = decodeStrings("", // 0
            "", // 1
            "", // 2
            "", // 3
            "" // 4
    );

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private MessageExchange channelProtocol = new MessageExchange();

    /**
     * Decodes the given strings by XOR-ing each character with a repeating five value key.
     */
    private static String[] decodeStrings(String... encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Requests to read authentication data from the device
     *
     * @param channel
     *            - the channel on witch to operate
     * @param part96
     *            - is the protocol running over part96 already
     * @param timeout
     *            - the read timeout
     * @return the read data
     * @throws IOException
     * @throws java.io.IOException
     */
    public byte[] readData(
            GenericCommunicationChannel channel,
            boolean part96,
            long timeout) throws IOException
    {
        if (part96)
        {
            return readFrame(channel, timeout);
        }
        else
        {
            Part96Response result = sendAuthRequest(channel, Part96AuthenticatingProtocol.METHOD_PART96,
                    Part96AuthenticatingProtocol.STATE_ZERO, Part96AuthenticatingProtocol.PART96_INIT_VERIFICATION,
                    timeout);
            if (!Arrays.equals(Part96Response.statusOf(result), Part96AuthenticatingProtocol.STATE_ZERO))
            {
                final String msg = encodedStrings[1];
                logger.info(msg);
                throw new RemoteErrorException(msg);
            }
            else
            {
                return stripHeader(Part96Response.payloadOf(result));
            }
        }
    }

    /**
     * Requests to transfer data to and from the device
     *
     * @param channel
     *            - the channel on witch to operate
     * @param part96
     *            - is the protocol running over part96 already
     * @param timeout
     *            - the read timeout
     * @return the read data
     * @throws IOException
     * @throws java.io.IOException
     */
    public byte[] exchangeData(
            GenericCommunicationChannel channel,
            boolean part96,
            byte[] data,
            long timeout) throws IOException
    {
        if (part96)
        {
            return sendAndReceive(channel, data, timeout);
        }
        else
        {
            Part96Response result = sendAuthRequest(channel, Part96AuthenticatingProtocol.METHOD_PART96,
                    Part96AuthenticatingProtocol.STATE_ONE, data, timeout);
            if (!Arrays.equals(Part96Response.statusOf(result), Part96AuthenticatingProtocol.STATE_ONE))
            {
                final String msg = encodedStrings[1];
                logger.info(msg);
                throw new RemoteErrorException(msg);
            }
            else
            {
                return Part96Response.payloadOf(result);
            }
        }
    }

    /**
     * Requests for data transfer to (and later,possibly from) the device
     *
     * @param channel
     *            - the channel on witch to operate
     * @param part96
     *            - is the protocol running over part96 already
     * @param timeout
     *            - the read timeout
     * @return the read data or null if no data exists
     * @throws IOException
     * @throws java.io.IOException
     */
    public byte[] exchangeOptionalData(
            GenericCommunicationChannel channel,
            boolean part96,
            byte[] data,
            long timeout) throws IOException
    {
        if (part96)
        {
            return sendOnly(channel, data, timeout);
        }
        else
        {
            Part96Response result = sendAuthRequest(channel, Part96AuthenticatingProtocol.METHOD_PART96,
                    Part96AuthenticatingProtocol.STATE_TWO, data, timeout);
            if (Arrays.equals(Part96Response.statusOf(result), Part96AuthenticatingProtocol.STATE_TWO))
            {
                logger.debug(encodedStrings[4]);
                return null;
            }
            else if (Arrays.equals(Part96Response.statusOf(result), Part96AuthenticatingProtocol.STATE_ZERO))
            {
                logger.debug(encodedStrings[3]);
                return Part96Response.payloadOf(result);
            }
            else
            {
                final String msg = encodedStrings[2];
                logger.info(msg);
                throw new RemoteErrorException(msg);
            }
        }
    }

    /**
     * Send data to client
     *
     * @param channel
     *            - the communication channel
     * @param data
     *            - the data to send to client
     * @param timeout
     *            - the timeout in ms for response from client
     * @throws java.io.IOException
     */
    private Part96Response sendAuthRequest(
            GenericCommunicationChannel channel,
            byte[] method,
            byte[] status,
            byte[] data,
            long timeout) throws IOException
    {
        byte[] preamble = ArrayUtils.concatenateByteArrays(method, status);
        byte[] payload = ArrayUtils.concatenateByteArrays(preamble, data);

        channelProtocol.sendRequest(channel, new ArrayPayload(payload), timeout);
        RawDataResponse response = (RawDataResponse) channelProtocol.receive(channel,
            17, timeout);

        byte[] result = response.getData();
        byte[] returnMethod = ArrayUtils.getSubByteArray(result, 0, 2);
        byte[] returnStatus = ArrayUtils.getSubByteArray(result, 2, 2);
        byte[] returnData = ArrayUtils.getSubByteArray(result, 4, result.length - 4);

        if (Arrays.equals(returnMethod, method))
        {
            return new Part96Response(returnStatus, returnData);
        }
        else
        {
            final String msg = encodedStrings[0];
            logger.info(msg);
            throw new RemoteErrorException(msg);
        }
    }

    private byte[] sendOnly(GenericCommunicationChannel channel, byte[] data, long timeout)
        throws IOException
    {
        transceive(channel, data, timeout);
        return null;
    }

    private byte[] sendAndReceive(GenericCommunicationChannel channel, byte[] data, long timeout)
        throws IOException
    {
        RawDataResponse response = transceive(channel, data, timeout);
        return response.getData();
    }

    private byte[] readFrame(GenericCommunicationChannel channel, long timeout)
        throws IOException
    {
        byte[] data = new byte[0];
        RawDataResponse response = transceive(channel, data, timeout);
        byte[] rawData = response.getData();
        return stripHeader(rawData);
    }

    private RawDataResponse transceive(GenericCommunicationChannel channel, byte[] data, long timeout)
        throws IOException
    {
        ArrayPayload payload = new ArrayPayload(data);
        channelProtocol.sendRequest(channel, payload, timeout);

        return (RawDataResponse) channelProtocol.receive(channel, 17, timeout);
    }

    private byte[] stripHeader(byte[] rawData)
    {
        byte[] ret = null;

        if (rawData != null && rawData.length > 14)
        {
            ret = new byte[rawData.length - 14];
            System.arraycopy(rawData, 14, ret, 0, ret.length);
        }

        return ret;
    }
}
