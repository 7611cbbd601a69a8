package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for TA_UNIT_LIST block
 */
public class TAUnitList extends AbstractPacket implements Writable {
	// Message parts, kept encoded and decoded at class load
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	private static final LoggerInterface logger = LoggingHandler.createLogger();
	private List<TAUnit> units;

	/**
	 * Decodes a message part by XOR-ing each character with a repeating five value key
	 * @param encoded The encoded text
	 * @return The decoded text
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Private constructor to prohibit usage
	 * @param units List of TAUnit blocks
	 */
	private TAUnitList(List<TAUnit> units) {
		super(66, true);

		this.units = units;
	}

	/**
	 * Return the list of TAUnit blocks
	 * @return The list
	 */
	public List<TAUnit> getUnits() {
		return units;
	}

	/**
	 * Reads and interprets a TA_UNIT_LIST block. This is the inverse of the writeTo method.
	 * @param is The InputStream to read data from
	 * @return The parsed block in an object of this class
	 * @throws IOException If there are IO problems
	 */
	public static TAUnitList read(InputStream is) throws IOException {
		boolean moreData = true;
		List<TAUnit> units = new ArrayList<TAUnit>();

		while (moreData) {
			int value = is.read();
			if (value == -1) {
				moreData = false;
				continue;
			}

			byte[] idArray = new byte[3];
			int howMuch = StreamUtils.fillArray(is, idArray);
			if (howMuch != idArray.length) {
				final String message = MESSAGES[2];
				logger.warn(ErrorCodes.EC_F7_0BD, MESSAGES[4]+message);
				throw new RemoteErrorException(message);
			}
			byte[] id = ArrayUtils.concatenateByteArrays(new byte[]{(byte)value}, idArray);
			long unitID = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(id, 0, id.length), true) & 0xffffffffL;
			long dataLength = readUnsignedInt(is);
			if (dataLength > 1000000L) {
				final String message = MESSAGES[0]+Long.toHexString(1000000L)+MESSAGES[1]+Long.toHexString(dataLength)+"";
				logger.warn(ErrorCodes.EC_F7_0BE, MESSAGES[4]+message);
				throw new RemoteErrorException(message);
			}
			byte[] unitData = new byte[(int)dataLength];
			howMuch = StreamUtils.fillArray(is, unitData);
			if (howMuch != dataLength) {
				final String message = MESSAGES[3];
				logger.warn(ErrorCodes.EC_F7_0BF, MESSAGES[4]+message);
				throw new RemoteErrorException(message);
			}
			TAUnit unit = new TAUnit(unitID, unitData);
			units.add(unit);
		}

		return new TAUnitList(units);
	}

	@Override
    public void writeTo(OutputStream os) throws IOException {
		for (int i = 0; i < units.size(); i++) {
			TAUnit unit = units.get(i);
			writeUnit(os, unit);
		}
	}

	/**
	 * Writes one TA unit block
	 * @param os The OutputStream to write to
	 * @param unit The unit to write
	 * @throws IOException If there are IO problems
	 */
	private void writeUnit(OutputStream os, TAUnit unit) throws IOException {
		os.write(ByteUtils.intToBytes((int) unit.getUnitNumber(), 4, true));
		os.write(ByteUtils.intToBytes(unit.getUnitData().length, 4, true));
		os.write(unit.getUnitData());
	}
}
