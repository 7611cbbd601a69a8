package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelAddressRegistry;

import java.io.IOException;

/**
 * This command is responsible for calls to the various write functions of the different protocols.
 */
public class DataWriteCommand extends ProtocolCommand {

    private static final int FLAG = 1;
    private static final int FLAG2 = 2;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    // Text constants are kept XOR-encoded and decoded when the class is loaded.
    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "" });

    private static String[] decode(String[] encoded) {
        int[] key = { 83, 48, 33, 115, 37 };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * @param aProtocol initiated protocol, has to match with used service
     */
    public DataWriteCommand(final GenericProtocol aProtocol) {
        super(strings[0], aProtocol);
    }

    /**
     * @param aSession ScriptSession
     * @param aToken script command
     * @param aChannel current channel
     * @throws CodedException
     * @throws IOException
     */
    @Override
    public void execute(final ScriptSession aSession, final ScriptCommand aToken, final GenericCommunicationChannel aChannel) throws CodedException, IOException {
        String channelName = ChannelAddressRegistry.getInstance().getName(aChannel);
        byte[] data = resolveBytes(aSession, aToken.getData());
        //Call the write method matching the name of the channel.
        if (strings[2].equals(channelName)) {
            writeGdfsUnit2(aChannel, FLAG, getOffset(aToken), getLength(aToken), data);
            return;
        }
        if (strings[1].equals(channelName)) {
            writeGdfsUnit2(aChannel, FLAG2, getOffset(aToken), getLength(aToken), data);
            return;
        }
        if (strings[5].equals(channelName) || strings[3].equals(channelName)) {
            writeTaUnit2(aChannel, getLength(aToken), data);
            return;
        }
        if (strings[6].equals(channelName)) {
            writeNvItem(aChannel, getLength(aToken), data);
            return;
        }
        //we encountered unknown parameter, cannot write
        logger.warn(ErrorCodes.EC_A3_0F0, strings[4]);
        throw new CodedException(-23);
    }

    /**
     * Extracts the value of offset parameter.
     * @param aToken script command
     * @return Long value of the offset parameter
     * @throws CodedException
     */
    private long getOffset(final ScriptCommand aToken) throws CodedException {
        return resolveLong(aToken.getOffset());
    }

    /**
     * Extracts the value of length parameter.
     * @param aToken script command
     * @return Long value of the length parameter
     * @throws CodedException
     */
    private long getLength(final ScriptCommand aToken) throws CodedException {
        return resolveLong(aToken.getLength());
    }

    /**
     * Writes GDFS unit of given offset, length and data to the phone using A2 protocol
     * @param aChannel current channel
     * @param flag value passed on to the A2 GDFS write
     * @param offset offset of the unit in the image
     * @param length length of the unit in the image
     * @param data unit's data
     * @throws IOException
     */
    private void writeGdfsUnit2(final GenericCommunicationChannel aChannel, final int flag, final long offset, final long length, final byte[] data)
            throws IOException {
        //write the GDFS unit from given parameters
        ((A2Protocol)getProtocol()).writeGdfsUnit(aChannel, flag, new GdfsUnit(offset, length, data));
    }

    private void writeTaUnit2(GenericCommunicationChannel aChannel, long length, byte[] data) throws IOException {
        GenericProtocol protocol = getProtocol();
        TAUnit taUnit = new TAUnit(length, data);
        switch (protocol.getProtocolImplementation()) {
            case PROTOCOL_A2:
                ((A2Protocol) protocol).writeTaUnit(aChannel, taUnit);
                break;
            case PROTOCOL_S1:
                ((S1Protocol) protocol).writeTaUnit(aChannel, taUnit);
                break;
            default:
                {
                    logger.error(ErrorCodes.EC_A3_0AC, strings[8] + protocol.getProtocolImplementation() + strings[9]);
                    throw new ProtocolException();
                }
        }
    }

    private void writeNvItem(GenericCommunicationChannel aChannel, long aIdentifier, byte[] data) throws ChannelException, ProtocolException {
        GenericProtocol protocol = getProtocol();
        switch (protocol.getProtocolImplementation()) {
            case PROTOCOL_BHQ:
                ((BHQProtocol) protocol).writeNVItem(aChannel, (int) aIdentifier, data);
                break;
            default:
                {
                    logger.error(ErrorCodes.EC_A3_0C7, strings[8] + protocol.getProtocolImplementation() + strings[7]);
                    throw new ProtocolException();
                }
        }
    }

}
