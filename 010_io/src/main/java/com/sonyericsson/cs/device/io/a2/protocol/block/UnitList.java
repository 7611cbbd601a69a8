/*
 * Reads and writes a sequence of GDFS units, each laid out as a 4-byte block number, a 4-byte unit
 * number, a 4-byte data size and then that many data bytes. read keeps parsing records until the
 * stream ends exactly at a record boundary, and rejects a truncated header, an oversized unit or
 * short data with a RemoteErrorException after a warning log. writeTo uses writeUnit to emit each
 * unit in list order with the same layout, so a list that is written can be read back.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The unit list is a concatenation of GDFS unit descriptions. The class contains utility methods for writing and
 * reading from streams.
 */
public class UnitList extends OptionPacket implements Writable {

    private static LoggerInterface logger;
    /**
     * Kept as the caller's list reference, so changes the caller makes later to the list are seen
     * by writeTo.
     */
    private List<GdfsUnit> units;
    private static final String[] MESSAGES;

    // Decodes the message texts and creates the logger.
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 57;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        MESSAGES = decoded;
        logger = LoggingHandler.createLogger();
    }

    /**
     * Construct a UnitList, with the specified parameters.
     * 
     * @param sessionId
     *            The sessionId of this message.
     * @param units
     *            The units to include in the UnitList.
     */
    public UnitList(int sessionId, List<GdfsUnit> units) {
        super(sessionId, 24, 31, true);
        this.units = units;
    }

    public List<GdfsUnit> getUnits() {
        return units;
    }

    public static UnitList read(InputStream input, int sessionId) throws IOException {
        // With FlagFrame.debugFlag at 0, end of stream leads to the return with the units
        // collected so far; a different value changes how the loop reacts to end of stream.
        int flag = FlagFrame.debugFlag;
        List<GdfsUnit> units = new ArrayList<GdfsUnit>();
        boolean done = false;
        while (true) {
            if (done) {
                if (flag == 0) {
                    return new UnitList(sessionId, units);
                }
                continue;
            }
            // A -1 on the first header byte is the normal end: an empty stream therefore yields an
            // empty list, while an end of stream in the middle of a record is an error.
            int firstByte = input.read();
            if (firstByte == -1) {
                done = true;
                if (flag == 0) {
                    continue;
                }
            }
            byte[] remainingHeader = new byte[3];
            long readBytes = StreamUtils.fillArray(input, remainingHeader);
            // Fewer than 3 further header bytes means the record was cut off after its first byte.
            if (readBytes != 3) {
                String message = MESSAGES[4];
                logger.warn(ErrorCodes.EC_F7_0BA, MESSAGES[1] + message);
                throw new RemoteErrorException(message);
            }

            byte[] header = ArrayUtils.concatenateByteArrays(new byte[]{(byte) firstByte}, remainingHeader);

            // The first byte and the three others form the 4-byte block number; masking with
            // 0xffffffffL makes it unsigned, so an int of -1 becomes 4294967295.
            long blockNumber = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(
                    header, 0, header.length), true) & 0xffffffffL;
            long unitNumber = readUnsignedInt(input);
            long unitSize = readUnsignedInt(input);

            // The limit is 1000000 bytes in decimal and is printed in hex in the message; exactly
            // 1000000 is allowed and 1000001 is rejected. The check also keeps the int cast below
            // within range.
            if (unitSize > 1000000L) {
                String message = MESSAGES[0] + Long.toHexString(1000000L) + MESSAGES[3]
                        + Long.toHexString(unitSize) + "";
                logger.warn(ErrorCodes.EC_F7_0BB, MESSAGES[1] + message);
                throw new RemoteErrorException(message);
            }
            byte[] unitData = new byte[(int) unitSize];
            readBytes = StreamUtils.fillArray(input, unitData);
            // A short read means the stream ended before the size announced in the header was
            // reached.
            if (readBytes != unitSize) {
                String message = MESSAGES[2];
                logger.warn(ErrorCodes.EC_F7_0BC, MESSAGES[1] + message);
                throw new RemoteErrorException(message);
            }
            // Units are appended in stream order, and that order is kept when the list is written
            // out.
            units.add(new GdfsUnit(blockNumber, unitNumber, unitData));
        }
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        int flag = FlagFrame.debugFlag;
        for (int i = 0; ; i++) {
            // With the flag at 0 this writes units 0 to size-1 and then returns, so an empty list
            // writes nothing.
            if (i < units.size() || (flag != 0 && i == 0)) {
                writeUnit(units.get(i), output);
            } else if (flag == 0) {
                return;
            }
        }
    }

    /**
     * Writes the header fields with the same ByteUtils flag, true, that read uses to decode them,
     * then the data bytes.
     */
    private void writeUnit(GdfsUnit unit, OutputStream output) throws IOException {
        // Write the fixed part
        output.write(ByteUtils.intToBytes((int) unit.getBlockNumber(), 4, true));
        output.write(ByteUtils.intToBytes((int) unit.getUnitNumber(), 4, true));
        output.write(ByteUtils.intToBytes(unit.getUnitData().length, 4, true));

        // Write the data part
        output.write(unit.getUnitData());
    }
}
