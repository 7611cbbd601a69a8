/*
 * Reads the device's configuration reply as a Properties set and derives status, serial and model
 * strings from it. It also sends baud rate codes, tri-state options and key pairs as single
 * request and reply exchanges. Every read method fetches a fresh ConfigResponse through
 * getResponse, so nothing is cached between calls. Property keys, module type values and messages
 * come from a string table decoded once at class load. Rejected module types are logged with an
 * error code and raised as ProtocolException.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.BaudRateCode;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ByteArrayPairRequest;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.TriStateRequest;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.ConfigResponse;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Properties;

/**
 * Reads device information and sends settings over a communication channel.
 */
public class DeviceInfoProtocol
{
    /**
     * One MessageExchange per instance, used by every send, receive and config read of that
     * instance.
     */
    private MessageExchange channelProtocol = new MessageExchange();

    /**
     * Entries are addressed by index throughout the class, so the order of these arguments must
     * not change.
     */
    private static final String[] encodedStrings = decodeStrings("", // 0
            "", // 1
            "", // 2
            "", // 3
            "", // 4
            "", // 5
            "", // 6
            "", // 7
            "", // 8
            "", // 9
            "", // 10
            "", // 11
            "", // 12
            "", // 13
            "", // 14
            "" // 15
    );

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Decodes the given strings by XOR-ing each character with a repeating five value key.
     */
    private static String[] decodeStrings(String... encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // Works on a copy of the characters. Each is XOR-ed with a key value chosen by its
            // position, so position 7 uses 7 % 5 = 2, mask 21, and running the routine twice gives
            // back the input.
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Reads a property from the device
     *
     * @throws IOException
     * @throws java.io.IOException
     */
    public String readProperty(GenericCommunicationChannel channel, String key, long timeout)
        throws IOException
    {
        // Each call performs a full config read. An absent key gives null from
        // Properties.getProperty.
        Properties response = getResponse(channel, timeout).getProperties();
        return response.getProperty(key);
    }

    /**
     * @throws IOException
     * @throws java.io.IOException
     */
    public ConfigResponse getResponse(GenericCommunicationChannel channel, long timeout) throws IOException
    {
        // A new ConfigReader is built per call around the shared exchange and the given timeout.
        return ConfigReader.forExchange(
            channelProtocol, timeout).readConfig(channel);
    }

    /**
     * @throws IOException
     * @throws java.io.IOException
     */
    public ConfigResponse disconnect(GenericCommunicationChannel channel, long timeout) throws IOException
    {
        // Signals the channel removal first, then performs a separate config read whose reply is
        // returned.
        ConfigReader.forExchange(
            channelProtocol, timeout).channelRemovedEvent(channel);
        return getResponse(channel, timeout);
    }

    public void sendCode(GenericCommunicationChannel channel, int code, long timeout) throws IOException
    {
        BaudRateCode baudCode = new BaudRateCode(code);
        channelProtocol.sendRequest(channel, baudCode, timeout);
        // The reply is awaited but not inspected; only receive errors reach the caller.
        channelProtocol.receive(channel, 2, timeout);
    }

    public void sendOption(GenericCommunicationChannel channel, String option, long timeout) throws IOException
    {
        // An option equal to table entry 10 maps to 0 and one equal to entry 11 maps to 1. Any
        // other option, including null, keeps -1 and is still sent.
        int reqValue = -1;
        if (encodedStrings[10].equals(option))
        {
            reqValue = 0;
            // the second option is also checked when the mode flag is set
            if (DeviceProtocol.mode != 0 && encodedStrings[11].equals(option))
            {
                reqValue = 1;
            }
        }
        else if (encodedStrings[11].equals(option))
        {
            reqValue = 1;
        }

        TriStateRequest request = new TriStateRequest(reqValue);
        channelProtocol.sendRequest(channel, request, timeout);
        channelProtocol.receive(channel, 4, timeout);
    }

    public String readStatus(GenericCommunicationChannel channel, long timeout) throws IOException
    {

        Properties properties = getResponse(channel, timeout).getProperties();

        // A missing module type gives null, which matches none of the rejected values and passes
        // on to formatting.
        String moduleType = properties.getProperty(encodedStrings[2]);
        // Entries 4 and 1 share error code EC_F6_01E, while entry 5 below gets EC_F6_01F. Each is
        // logged as a warning before the exception is thrown.
        if (encodedStrings[4].equals(moduleType) || encodedStrings[1].equals(moduleType))
        {
            final String msg = encodedStrings[0];
            logger.warn(ErrorCodes.EC_F6_01E, msg);
            throw new ProtocolException(msg);
        }

        if (encodedStrings[5].equals(moduleType))
        {
            final String msg = encodedStrings[3];
            logger.warn(ErrorCodes.EC_F6_01F, msg);
            throw new ProtocolException(msg);
        }

        return formatProperties(properties);
    }

    public String readSerial(GenericCommunicationChannel channel, long timeout) throws IOException
    {
        final Properties properties = getResponse(channel, timeout).getProperties();

        final String serialNumber = properties.getProperty(encodedStrings[13]);
        final String moduleType = properties.getProperty(encodedStrings[2]);

        final boolean part96 = encodedStrings[12].equals(moduleType);

        // A missing serial is fatal even for the part96 module type.
        if (serialNumber == null)
        {
            final String msg = encodedStrings[14];
            logger.warn(ErrorCodes.EC_F6_01C, msg);
            throw new ProtocolException(msg);
        }

        if (part96)
        {
            // Part96 serials need the device type, fetched by a further DeviceProtocol call on the
            // same channel.
            final String deviceType = DeviceProtocol.getInstance().getDeviceInfo(channel).getDeviceType();
            return SerialNumberFormatter.formatForDevice(serialNumber, deviceType);
        }
        else
        {
            return SerialNumberFormatter.format(serialNumber);
        }

    }

    public String readModel(GenericCommunicationChannel channel, long timeout) throws IOException
    {
        final Properties properties = getResponse(channel, timeout).getProperties();

        final String moduleType = properties.getProperty(encodedStrings[2]);
        // The module type that readSerial treats as part96 is rejected here, so such a module
        // yields a serial but no model.
        if (encodedStrings[12].equals(moduleType) || encodedStrings[5].equals(moduleType))
        {
            final String msg = encodedStrings[15];
            logger.warn(ErrorCodes.EC_F6_021, msg);
            throw new ProtocolException(msg);
        }

        return formatProperties(properties);
    }

    public void sendKeys(GenericCommunicationChannel channel, byte[] key1, byte[] key2, long timeout)
        throws IOException
    {
        ByteArrayPairRequest pair = new ByteArrayPairRequest(key1, key2);
        channelProtocol.sendRequest(channel, pair, timeout);
        // Both arrays travel in one request, and the reply is awaited and dropped.
        channelProtocol.receive(channel, 25, timeout);
    }

    String formatProperties(Properties properties)
    {
        StringBuilder sb = new StringBuilder();

        String baudBase = DeviceProtocol.getInstance().getVersionNumber(properties);
        // The version text is trimmed and parsed, so a non-numeric value throws
        // NumberFormatException. With a threshold of 5 in entry 8, version 3 takes the first
        // branch and version 5 the second.
        int baudRate = Integer.parseInt(baudBase.trim());

        if (baudRate < Integer.parseInt(encodedStrings[8]))
        {
            sb.append(properties.getProperty(encodedStrings[9]));

            // Below the threshold, entry 7 follows entry 9 only when DeviceProtocol.mode is
            // non-zero.
            if (DeviceProtocol.mode != 0)
            {
                sb.append(properties.getProperty(encodedStrings[7]));
            }
        }
        else
        {
            sb.append(properties.getProperty(encodedStrings[7]));
        }

        sb.append("");
        // An absent property is appended by StringBuilder as the text null.
        sb.append(properties.getProperty(encodedStrings[6]));

        return sb.toString();
    }
}
