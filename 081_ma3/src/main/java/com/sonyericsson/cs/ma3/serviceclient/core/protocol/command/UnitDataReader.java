/*
 * Reads every stored unit from a device over an A2 protocol channel, packs the units into one byte
 * array and stores that array in the script session at the command's target address. execute picks
 * the unit kind from the channel's registered name. Two names select GDFS reads for block types 1
 * and 2, two others select TA reads tagged 1 and 2, and any other name fails with code -23. Each
 * collector has its own byte layout. deliver then hands the result to the session. The protocol
 * passed to the constructor must be an A2Protocol, because both collectors cast it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelAddressRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class UnitDataReader extends ProtocolCommand {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Holds the command name, the channel names and the log message fragments, each at a fixed
     * index. The static block below fills it once.
     */
    private final static String[] strings;

    // The string table is stored XOR-masked and unmasked when the class is loaded.
    static {
        String[] encodedStrings = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] tempStringsArray = new String[encodedStrings.length];
        for (int index = 0; index < encodedStrings.length; index++) {
            tempStringsArray[index] = decode(encodedStrings[index]);
        }
        strings = tempStringsArray;
    }

    /**
     * XORs each character with one of five masks, chosen by its position modulo 5. For example,
     * position 7 gives 7 % 5 = 2, so mask 31 is used. Because XOR undoes itself, decoding a result
     * again gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
            case 0:
                mask = 70;
                break;
            case 1:
                mask = 70;
                break;
            case 2:
                mask = 31;
                break;
            case 3:
                mask = 48;
                break;
            default:
                mask = 45;
                break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        return new String(chars).intern();
    }

    public UnitDataReader(GenericProtocol protocol) {
        // The table entry at index 10 is passed to the superclass as this command's name.
        super(strings[10], protocol);
    }

    @Override
    public void execute(ScriptSession scriptSession, ScriptCommand command, GenericCommunicationChannel channel)
            throws IOException, CodedException {

        // If the channel has no registered name, every comparison below is false and execution
        // ends in the code -23 failure.
        String channelName = ChannelAddressRegistry.getInstance().getName(channel);

        byte[] dataToStore = null;
        // The constant is the receiver of equals, so a null channelName cannot cause a
        // NullPointerException.
        if (strings[5].equals(channelName)) {
            dataToStore = collectGdfsUnits(channel, 1);
            deliver(scriptSession, command, dataToStore);
            return;
        }

        if (strings[7].equals(channelName)) {
            dataToStore = collectGdfsUnits(channel, 2);
            deliver(scriptSession, command, dataToStore);
            return;
        }

        if (strings[9].equals(channelName)) {
            // The (byte) 1 becomes the first byte of the TA output, which tells the two TA
            // channels apart in the stored data.
            dataToStore = collectTaUnits(channel, (byte) 1);
            deliver(scriptSession, command, dataToStore);
            return;
        }

        if (strings[6].equals(channelName)) {
            dataToStore = collectTaUnits(channel, (byte) 2);
            deliver(scriptSession, command, dataToStore);
            return;
        }

        // if this particular type of data retrieval is not configured for target channel then log and throw the exception
        logger.warn(ErrorCodes2.EC_05_0D1, strings[8]);
        throw new CodedException(-23);
    }

    /**
     * Stores the whole array at the command's target address. Null data fails with code -24. A
     * refused store fails with a CodedException that carries no explicit code.
     */
    private void deliver(ScriptSession session, ScriptCommand command, byte[] dataToStore) throws CodedException {
        if (dataToStore != null) {
            boolean success = session.storeBytesAt(command.getTargetAddress(), dataToStore, dataToStore.length);
            if (!success) {
                logger.warn(ErrorCodes2.EC_05_0D2, new StringBuilder(strings[4])
                        .append(dataToStore).append(strings[2]).append(command.getTargetAddress()).append(strings[1])
                        .toString());
                throw new CodedException();
            }
        } else {
            logger.warn(ErrorCodes2.EC_05_0D3, strings[3]);
            throw new CodedException(-24);
        }
    }

    /**
     * The layout is one type byte, then for each unit a 4-byte unit number, a 2-byte data length
     * and the data bytes, all written with the false byte-order flag of ByteUtils. For example, a
     * unit numbered 5 with 3 data bytes gives 1 + 4 + 2 + 3 = 10 bytes. An empty unit list yields
     * only the type byte.
     */
    private byte[] collectTaUnits(GenericCommunicationChannel channel, byte dataType) throws IOException {

        A2Protocol monitorProtocol = (A2Protocol) getProtocol();
        List<TAUnit> units = monitorProtocol.readAllTaUnits(channel);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byteArrayOutputStream.write(dataType);

        for (TAUnit unit : units) {
            try {
                // Unit numbers above 0xFFFFFFFF do not fit the 4-byte field, and the int cast
                // would change them. Such a number stops the whole collection instead of being
                // written.
                if (unit.getUnitNumber() > 0x00000000FFFFFFFFL) {
                    logger.warn(ErrorCodes2.EC_05_0D4, new StringBuilder(strings[11])
                            .append(unit.getUnitNumber()).append(strings[13]).toString());
                    throw new RemoteErrorException(new StringBuilder(strings[11])
                            .append(unit.getUnitNumber()).append(strings[13]).toString());
                }
                byteArrayOutputStream.write(ByteUtils.intToBytes((int) unit.getUnitNumber(), 4, false));

                // Lengths above 0xFFFF do not fit the 2-byte field. For example, 65536 bytes would
                // cast to a short of 0, so such a unit stops the collection.
                if (unit.getUnitData().length > 0xFFFF) {
                    logger.warn(ErrorCodes2.EC_05_0D5, new StringBuilder(strings[14])
                            .append(unit.getUnitData().length).append(strings[12]).toString());
                    throw new RemoteErrorException(new StringBuilder(strings[14])
                            .append(unit.getUnitData().length).append(strings[12]).toString());
                }
                byteArrayOutputStream.write(ByteUtils.shortToBytes((short) unit.getUnitData().length, false));
                byteArrayOutputStream.write(unit.getUnitData());

            } catch (IOException e) {
                // A write error from the stream is logged with its cause. It is rethrown as an
                // unchecked exception that carries only the message.
                logger.warn(ErrorCodes2.EC_05_0D6, strings[0], e);
                throw new RuntimeException(strings[0]);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reads all units from specified data block type (1 or 2) and returns concatenated byte array.
     * 
     * @param channel
     *            communication channel.
     * @param dataBlockType
     *            data block type.
     * @return concatenated byte array of units.
     * @throws IOException
     *             if communication error occurred.
     */
    private byte[] collectGdfsUnits(GenericCommunicationChannel channel, int dataBlockType) throws IOException {

        A2Protocol monitorProtocol = (A2Protocol) getProtocol();
        List<GdfsUnit> units = monitorProtocol.readAllGdfsUnits(channel, dataBlockType);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // For each unit, three 4-byte fields are written (block number, unit number, data length),
        // followed by the data, using the true byte-order flag. There is no leading type byte. A
        // unit with 3 data bytes takes 12 + 3 = 15 bytes. An empty list gives an empty array, not
        // null.
        for (GdfsUnit unit : units) {
            try {
                // The int casts keep only the low 32 bits of the block and unit numbers.
                byteArrayOutputStream.write(ByteUtils.intToBytes((int) unit.getBlockNumber(), 4, true));
                byteArrayOutputStream.write(ByteUtils.intToBytes((int) unit.getUnitNumber(), 4, true));
                byteArrayOutputStream.write(ByteUtils.intToBytes(unit.getUnitData().length, 4, true));
                byteArrayOutputStream.write(unit.getUnitData());
            } catch (IOException e) {
                logger.warn(ErrorCodes2.EC_05_0D7, strings[0], e);
                throw new RuntimeException(strings[0]);
            }
        }

        return byteArrayOutputStream.toByteArray();

    }

}
