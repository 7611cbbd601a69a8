/*
 * Script command handler that reads a block of unit data from the device and stores it in the
 * script session. execute looks up the channel's registered name in ChannelAddressRegistry and
 * uses it to pick a reader: GDFS unit 1 or 2 through A2Protocol, a TA unit through S1 or A2, or an
 * NV item through BHQ. The start address and length come from the command through toLong, and
 * verifyAndStore writes the bytes at the command's destination. An unmatched channel name, null
 * data or a failed store each raise CodedException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelAddressRegistry;

import java.io.IOException;

public class UnitReadHandler extends ProtocolCommand {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Indices 2, 5, 1, 0 and 3 are channel names that execute compares against, and index 6 is the
     * command string for ProtocolCommand. The remaining entries are log fragments and exception
     * messages.
     */
    private static final String[] strings = {
            /* 0 */"",
            /* 1 */"",
            /* 2 */"",
            /* 3 */"",
            /* 4 */"",
            /* 5 */"",
            /* 6 */"",
            /* 7 */"",
            /* 8 */"",
            /* 9 */"",
            /* 10 */"",
            /* 11 */"",
            /* 12 */"",
            /* 13 */"",
            /* 14 */"",
            /* 15 */"", };

    public UnitReadHandler(final GenericProtocol protocol) {
        super(strings[6], protocol);
    }

    @Override
    public void execute(final ScriptSession session, final ScriptCommand command,
            final GenericCommunicationChannel communication) throws CodedException, IOException {

        // Names are tested in the order below. The first match reads and stores, then returns,
        // unless ProtocolCommand.fallThrough is set, in which case the store is skipped and the
        // later tests still run.
        final String name = ChannelAddressRegistry.getInstance().getName(communication);
        byte[] result = null;
        if (strings[2].equals(name)) {
            // A GDFS read uses both the start address and the length from the command; unit 1 is
            // for the name in strings[2], and unit 2 below is for strings[5].
            result = readGdfsUnitData(communication, 1, getStartAddress(command), getLength(command));
            if (!ProtocolCommand.fallThrough) {
                verifyAndStore(session, command, result);
                return;
            }
        }
        if (strings[5].equals(name)) {
            result = readGdfsUnitData(communication, 2, getStartAddress(command), getLength(command));
            if (!ProtocolCommand.fallThrough) {
                verifyAndStore(session, command, result);
                return;
            }
        }
        // Either of two names selects a TA read. For both the TA and NV reads the command's length
        // value is passed on as the unit or item number, not as a byte count.
        if (strings[1].equals(name) || strings[0].equals(name)) {
            result = readTaUnitData(communication, getLength(command));
            if (!ProtocolCommand.fallThrough) {
                verifyAndStore(session, command, result);
                return;
            }
        }
        if (strings[3].equals(name)) {
            result = readNvItemData(communication, getLength(command));
            if (!ProtocolCommand.fallThrough) {
                verifyAndStore(session, command, result);
                return;
            }
        }
        // no channel name matched
        logger.warn(ErrorCodes.EC_A3_0ED, strings[4]);
        // Reached when no block returned; after the warning it throws CodedException with code
        // -23.
        throw new CodedException(-23);

    }

    /**
     * Stores the whole array at the command's destination via session.storeBytesAt. A false return
     * is logged as EC_A3_0EE and raised as a CodedException built without a code, while null data
     * is logged as EC_A3_0EF and raised with code -24.
     */
    private void verifyAndStore(final ScriptSession session, final ScriptCommand command, final byte[] result)
            throws CodedException {
        if (result != null) {
            final boolean success = session.storeBytesAt(command.getDestination(), result, result.length);
            if (!success) {
                final StringBuilder message = new StringBuilder(strings[11]).append(result).append(strings[12]).append(
                        command.getDestination()).append(strings[10]);
                logger.warn(ErrorCodes.EC_A3_0EE, message.toString());
                throw new CodedException();
            }
        } else {
            logger.warn(ErrorCodes.EC_A3_0EF, strings[13]);
            throw new CodedException(-24);
        }
    }

    /**
     * Both this helper and getLength convert through the inherited toLong, and any CodedException
     * it throws propagates out of execute before the device is read.
     */
    private long getStartAddress(final ScriptCommand command) throws CodedException {
        return toLong(command.getStartAddressValue());
    }

    private long getLength(final ScriptCommand command) throws CodedException {
        return toLong(command.getLengthValue());
    }

    /**
     * Casts the protocol to A2Protocol without checking its implementation. Unit is 1 or 2 as
     * chosen in execute, and only the unit data of the returned object is kept.
     */
    private byte[] readGdfsUnitData(final GenericCommunicationChannel communication, final int unit,
            final long startAddress, final long length) throws IOException {
        final A2Protocol a2Protocol = (A2Protocol) getProtocol();
        return a2Protocol.readGdfsUnit(communication, unit, startAddress, length).getUnitData();
    }

    private byte[] readTaUnitData(final GenericCommunicationChannel communication, final long unit) throws IOException {
        // TA reads are supported only for S1 and A2. Any other implementation is logged as
        // EC_A3_0AB, with the implementation placed between strings[9] and strings[8], and then a
        // ProtocolException carrying strings[7] is thrown.
        switch (getProtocol().getProtocolImplementation()) {
        case PROTOCOL_S1:
            return ((S1Protocol) getProtocol()).readTaUnit(communication, unit).getUnitData();
        case PROTOCOL_A2:
            return ((A2Protocol) getProtocol()).readTaUnit(communication, unit).getUnitData();
        default: {
            logger.error(ErrorCodes.EC_A3_0AB, new StringBuilder(strings[9]).append(
                    getProtocol().getProtocolImplementation()).append(strings[8]).toString());
            throw new ProtocolException(strings[7]);
        }
        }
    }

    private byte[] readNvItemData(final GenericCommunicationChannel channel, final long nvItem)
            throws ChannelException, ProtocolException {
        switch (getProtocol().getProtocolImplementation()) {
        case PROTOCOL_BHQ:
            // The long item number is narrowed to int, so values outside int range wrap; for
            // example, 4294967297 becomes 1.
            return ((BHQProtocol) getProtocol()).readNvItem(channel, (int) nvItem);
        // Only BHQ supports NV item reads. Other implementations log EC_A3_0C6 and throw a
        // ProtocolException carrying strings[15].
        default: {
            logger.error(ErrorCodes.EC_A3_0C6, new StringBuilder(strings[9]).append(
                    getProtocol().getProtocolImplementation()).append(strings[14]).toString());
            throw new ProtocolException(strings[15]);
        }
        }
    }
}
