/*
 * Builds the byte messages of a flash transfer, checks the first byte of replies, and works out
 * which parts of memory blocks fall inside a list of address ranges. Callers share one lazily
 * created instance. Range selection first gets blocks from a source and clips each range against
 * their segments through markRangeUsed and findRangeIndex. It then returns only the blocks that
 * report a selection. The static debugMode flag is read by checkHeader and may be inverted by
 * buildDataMessage.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.firmware.flash;

import com.sonyericsson.cs.device.io.memory.ItemRef;
import com.sonyericsson.cs.device.io.memory.RangeBlock;
import com.sonyericsson.cs.device.io.memory.RangeEntry;
import com.sonyericsson.cs.device.io.memory.RangeException;
import com.sonyericsson.cs.device.io.memory.RangeList;
import com.sonyericsson.cs.device.io.memory.RangeSource;
import com.sonyericsson.cs.device.io.memory.Segment;
import com.sonyericsson.cs.device.io.memory.SegmentImpl;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.util.Vector;

public class ProtocolCodec {

	public static final byte[] EMPTY_BYTES = { ']' };

	public static final byte[] HOST_MARKER = { 'H' };

	public static final byte[] HEADER_PAD = { 'B', 0, 1 };

	public static final byte[] CODE_NC = { 'N', 'C' };

	public static final byte[] CODE_D = { 'D' };

	public static final byte[] CODE_ZERO = { '0' };

	public static final byte[] EMPTY_G = {};

	public static final byte[] EMPTY_H = {};

	public static final byte[] EMPTY_I = {};

	public static final byte[] CODE_SA = { 'S', 'A' };

	public static final byte[] CODE_SN = { 'S', 'N' };

	public static final byte TYPE_R = 'R';

	public static final byte TYPE_P = 'P';

	public static final byte TYPE_E = 'E';

	public static final byte TYPE_END = (byte) '[';

	/**
	 * Refers to the same array as EMPTY_BYTES, so a write through either name shows in both.
	 */
	public static final byte[] EMPTY_P = EMPTY_BYTES;

	private static ProtocolCodec instance;

	private static LoggerInterface log = LoggingHandler.createLogger();

	public static boolean debugMode = false;

	private ProtocolCodec() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ProtocolCodec getInstance() {
		if (instance == null) {
			instance = new ProtocolCodec();
		}
		return instance;
	}

	/**
	 * Builds a 7-byte message: a type byte at index 0, four address bytes at 1 to 4 and two size
	 * bytes at 5 and 6.
	 */
	public byte[] buildRangeRequest(long address, long fileSize) {
		byte[] addrBytes = ByteUtils.longToBytes(address, 4, true);
		byte[] sizeBytes = ByteUtils.longToBytes(fileSize, 2, true);
		byte[] result = new byte[7];
		result[0] = (byte) 76;
		System.arraycopy(addrBytes, 0, result, 1, addrBytes.length);
		System.arraycopy(sizeBytes, 0, result, 5, sizeBytes.length);
		return result;
	}

	/**
	 * Builds a three-byte header followed by each item's 4-byte id. For 3 items the ids take 12
	 * bytes, the message is 15 bytes and the count is 12 / 4 = 3. Only the first two of the four
	 * count bytes are copied.
	 */
	public byte[] buildItemRequest(ItemRef[] items) {
		byte[] encoded = encodeItemIds(items);
		byte[] msg = new byte[encoded.length + 3];
		byte[] countBytes = ByteUtils.intToBytes(encoded.length / 4, 4, true);
		msg[0] = (byte) 69;
		System.arraycopy(countBytes, 0, msg, 1, 2);
		System.arraycopy(encoded, 0, msg, 3, encoded.length);
		return msg;
	}

	/**
	 * Throws when data is null or its first byte differs from expected. For a known code,
	 * describeCode's text is logged first. An empty non-null array fails at data[0] with an index
	 * exception.
	 */
	public void checkHeader(byte[] data, byte expected) throws Exception {
		if (data == null) {
			throw new Exception(messages[1] + new String(new byte[] { expected }) + "");
		}
		if (data[0] != expected) {
			String desc = describeCode(data[0]);
			if (desc != null) {
				log.debug(messages[2] + desc);
				if (debugMode) {
					log.debug(messages[3]);
				}
			} else {
				log.debug(messages[3]);
			}
			throw new Exception();
		}
	}

	private static final String[] messages = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Lays out the type byte at 0, a four-byte data length at 1, a four-byte address at 5, then
	 * the data from 9, with the checksum as the last byte. For 4 data bytes the message is 14
	 * bytes and the checksum sits at index 13.
	 */
	public byte[] buildDataMessage(long address, byte[] data) {
		boolean previous = debugMode;
		byte[] addrBytes = ByteUtils.longToBytes(address, 4, true);
		byte[] sizeBytes = ByteUtils.intToBytes(data.length, 4, true);
		byte[] msg = new byte[data.length + 10];
		msg[0] = (byte) 80;
		System.arraycopy(sizeBytes, 0, msg, 1, sizeBytes.length);
		System.arraycopy(addrBytes, 0, msg, 5, addrBytes.length);
		System.arraycopy(data, 0, msg, 9, data.length);
		msg[msg.length - 1] = computeChecksum(addrBytes, data);
		if (ScriptCommand.flipFlag)
			debugMode = !previous;
		return msg;
	}

	/**
	 * Maps a reply's first byte to a message text and returns null for any code not listed, so
	 * checkHeader can log a description.
	 */
	private String describeCode(byte code) {
		switch (code) {
		case 88:
			return messages[15];
		case 86:
			return messages[16];
		case 72:
			return messages[6];
		case 70:
			return messages[10];
		case 77:
			return messages[13];
		case 68:
			return messages[17];
		case 76:
			return messages[8];
		case 67:
			return messages[14];
		case 63:
			return messages[7];
		case 84:
			return messages[12];
		case 79:
			return messages[11];
		case 33:
			return messages[9];
		default:
			return null;
		}
	}

	/**
	 * Packs each item's id into four bytes in array order, so the output length is always four
	 * times the item count.
	 */
	public static byte[] encodeItemIds(ItemRef[] items) {
		byte[] data = new byte[items.length * 4];
		for (int i = 0; i < items.length; i++) {
			byte[] idBytes = ByteUtils.longToBytes(items[i].getId(), 4, true);
			System.arraycopy(idBytes, 0, data, i * 4, 4);
		}
		return data;
	}

	/**
	 * Throws when the list has no ranges. Each range's start and end bytes are decoded and marked
	 * on the blocks, and blocks with no selection are dropped from the result.
	 */
	public RangeBlock[] selectAvailableRanges(RangeList rangeList, RangeSource source, int count) throws RangeException {
		Vector v1 = rangeList.getRanges();
		if (v1.size() == 0) {
			throw new RangeException(messages[0]);
		}
		long totalStart = 0L;
		long totalEnd = 0L;
		RangeBlock[] blocks = source.getBlocks(count);
		for (int i = 0; i < v1.size(); i++) {
			RangeEntry range = (RangeEntry) v1.get(i);
			long start = ByteUtils.bytesToLong(range.getStart(), false);
			long end = ByteUtils.bytesToLong(range.getEnd(), false);
			markRangeUsed(start, end, blocks);
		}
		Vector selected = new Vector();
		for (int j = 0; j < blocks.length; j++) {
			if (blocks[j].isSelected()) {
				selected.add(blocks[j]);
			}
		}
		RangeBlock[] result = new RangeBlock[selected.size()];
		selected.toArray(result);
		return result;
	}

	/**
	 * Throws when the start falls in a later block than the end. Every segment of the blocks from
	 * the start index through the end index is then checked for overlap.
	 */
	private void markRangeUsed(long start, long end, RangeBlock[] blocks) throws RangeException {
		int startIdx = findRangeIndex(blocks, start);
		int endIdx = findRangeIndex(blocks, end);
		if (startIdx > endIdx) {
			throw new RangeException(messages[4]);
		}
		for (int i = startIdx; i <= endIdx; i++) {
			Segment[] segs = blocks[i].getSegments();
			for (int j = 0; j < segs.length; j++) {
				long segStart = segs[j].getStart();
				long segEnd = segs[j].getEnd();
				SegmentImpl newSeg1;
				// Record the part of the segment that overlaps the requested range.
				if ((start >= segStart || end >= segStart) && (start <= segEnd || end <= segEnd)) {
					if (start <= segStart && end >= segEnd) {
						newSeg1 = new SegmentImpl(segStart, segEnd);
						segs[j].addSelection(newSeg1);
					} else if (start <= segStart && end <= segEnd) {
						newSeg1 = new SegmentImpl(segStart, end);
						segs[j].addSelection(newSeg1);
					} else if (start >= segStart && end >= segEnd) {
						newSeg1 = new SegmentImpl(start, segEnd);
						segs[j].addSelection(newSeg1);
					} else if (start >= segStart && end <= segEnd) {
						newSeg1 = new SegmentImpl(start, end);
						segs[j].addSelection(newSeg1);
					}
				}
			}
		}
	}

	/**
	 * Returns the first block whose inclusive span from its address to address + length holds the
	 * address, so an address just past a block's last byte still matches it. No match throws with
	 * the address in hex.
	 */
	private int findRangeIndex(RangeBlock[] blocks, long address) throws RangeException {
		for (int i = 0; i < blocks.length; i++) {
			if (address >= blocks[i].getAddress() && address <= blocks[i].getAddress() + blocks[i].getLength())
				return i;
		}
		throw new RangeException(messages[5] + Long.toHexString(address));
	}

	/**
	 * Sums the data bytes modulo 256 and returns the amount that brings the total to zero. Data
	 * 0x10 and 0x20 sum to 48, giving 208 (0xD0). A sum of 0 gives 256, which becomes 0 when cast
	 * to byte.
	 */
	private byte computeChecksum(byte[] header, byte[] data) {
		byte checksum = 0;
		for (int i = 0; i < data.length; i++) {
			checksum = (byte) (checksum + data[i]);
		}
		return (byte) (256 - (checksum & 255));
	}

	/**
	 * The second byte keeps Java's default zero.
	 */
	public byte[] buildEndMessage() {
		byte[] msg = new byte[2];
		msg[0] = TYPE_END;
		return msg;
	}
}
