package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BinRecHandler {
	public final static int ADDRESS_LENGTH = 4;
	public final static int CHECKSUM_LENGTH = 1;
	private InputStream aInStream;
	BinRecHeader aBinRecHeader;
	private byte[] aOverflowBytes;
	private boolean aDataInStreamEndOfFile = false;
	private long aNextRowAddress = -1;
	private boolean aEscape = false;
	private boolean aPad;
	private byte aPadValue = (byte) 0x00;
	private boolean aCalcBlockCheckSum = false;
	ByteArrayBuilder aBlockCheckSumArray = new ByteArrayBuilder();
	CheckSum aBlockCheckSum = null;
	private byte[] aLeftoverBytes;
	public final static boolean END_OF_FILE = true;
	public final static byte PAD_BYTE_LOADER = (byte) 0x00;
	public final static byte PAD_BYTE_SW = (byte) 0xFF;
	public final static byte PAD_BYTE_NOT_APPLICABLE = (byte) 0x00;
	public final static boolean ESCAPE_XON_XOFF_TRUE = true;
	public final static boolean ESCAPE_XON_XOFF_FALSE = false;
	public final static boolean PAD_ADDRESS_GAP_TRUE = true;
	public final static boolean PAD_ADDRESS_GAP_FALSE = false;
	public final static boolean CAL_BLOCK_CHECKSUM_TRUE = true;
	public final static boolean CAL_BLOCK_CHECKSUM_FALSE = false;

	private final static String headerErrorMessage = "";

	/**
	 * Use escape, padding and block checksum if needed.
	 * 
	 * @param inputStream
	 *            source of the binary record file
	 * @param escape
	 *            whether XON/XOFF bytes are escaped
	 * @param padd
	 *            whether address gaps are padded
	 * @param paddValue
	 *            what value to put for padding
	 * @param calcBlockCheckSum
	 *            whether the block checksum is calculated
	 */
	public BinRecHandler(InputStream inputStream, boolean escape, boolean padd,
			byte paddValue, boolean calcBlockCheckSum) throws IOException,
			FileFormatException {
		aInStream = inputStream;
		getHeader();
		aOverflowBytes = new byte[0];
		aEscape = escape;
		aPad = padd;
		aPadValue = paddValue;
		aCalcBlockCheckSum = calcBlockCheckSum;
		aBlockCheckSum = new CheckSum();
	}

	/**
	 * No escape, no padding and no checksum
	 * 
	 * @param inputStream
	 *            source of the binary record file
	 */
	public BinRecHandler(InputStream inputStream) throws IOException,
			FileFormatException {
		this(inputStream, ESCAPE_XON_XOFF_FALSE, PAD_ADDRESS_GAP_FALSE,
				PAD_BYTE_NOT_APPLICABLE, CAL_BLOCK_CHECKSUM_FALSE);
	}

	private void getHeader() throws IOException, FileFormatException {
		byte[] headerId = readBytesFromStream(aInStream, 11);
		if (!Arrays.equals(headerId, BinRecHeader.HEADER_ID)) {
			throw new FileFormatException(headerErrorMessage);
		}
		byte[] headerRev = readBytesFromStream(aInStream, 1);
		byte[] recordType = readBytesFromStream(aInStream, 1);
		byte[] addLength = readBytesFromStream(aInStream, ADDRESS_LENGTH);
		byte[] addresses = new byte[0];
		for (int i = 0; i < ByteUtils.bytesToInt(addLength, false); i += ADDRESS_LENGTH) {
			addresses = ByteUtils.concat(addresses, readBytesFromStream(
					aInStream, ADDRESS_LENGTH));

		}
		aBinRecHeader = new BinRecHeader(headerId, headerRev, recordType,
				addLength, addresses);
	}

	/**
	 * 
	 * @return next row in file
	 * @throws IOException
	 *             thrown if there is a problem reading the source file
	 */
	public BinRecRow getRow() throws IOException {
		int aLength = aInStream.read();
		if (aLength == -1) {
			return new BinRecRow(END_OF_FILE);
		}
		if (aLength < ADDRESS_LENGTH + CHECKSUM_LENGTH) {
			throw new IOException("Invalid row length: " + aLength);
		}
		byte[] aRowAddress = readBytesFromStream(aInStream, ADDRESS_LENGTH);
		byte[] aData = readBytesFromStream(aInStream, aLength - ADDRESS_LENGTH
				- CHECKSUM_LENGTH);
		byte aCheckSum = (byte) (aInStream.read());
		return new BinRecRow((byte) aLength, aRowAddress, aData, aCheckSum);
	}

	private byte[] readBytesFromStream(InputStream in, int numberOfBytesToRead)
			throws IOException {
		byte[] bytes = new byte[numberOfBytesToRead];
		for (int i = 0; i < numberOfBytesToRead; i++) {
			bytes[i] = (byte) in.read();
		}
		return bytes;
	}

	public BinRecHeader getRecordHeader() {
		return aBinRecHeader;
	}

	/**
	 * @param numberOfBytes
	 *            number of bytes to be returned
	 * @return requested number of bytes or as many bytes as we can return
	 *         before the end of the source file
	 */
	public ByteArrayBuilder getDataInStream(int numberOfBytes) throws IOException {
		ByteArrayBuilder retBytes = new ByteArrayBuilder();
		if (aDataInStreamEndOfFile == END_OF_FILE) {
			return retBytes;
		}
		byte[] temp = null;
		BinRecRow row;
		long aAddress;
		byte aLength;
		int i = 0;
		while (i < numberOfBytes) {
			if (aOverflowBytes.length == 0) {
				row = getRow();
				if (row.isEndOfFile()) {
					aDataInStreamEndOfFile = END_OF_FILE;
					// Finally calculate the block checksum
					aBlockCheckSum.calcBlockCheckSumFinal();
					return retBytes;
				}
				temp = row.getData();
				aAddress = ByteUtils.bytesToLongReversed(row.getAddress());
				aLength = row.getLength();
				aOverflowBytes = new byte[0];
				if (aNextRowAddress != aAddress) {
					// Padd only when it is requested
					if (aNextRowAddress != -1) {
						long gap = aAddress - aNextRowAddress;
						if (aPad && (gap < 0 || gap > Integer.MAX_VALUE)) {
							throw new IOException("Invalid row address: "
									+ aAddress);
						}
						aOverflowBytes = padBytes(aAddress, aNextRowAddress,
								aPadValue);
						aOverflowBytes = ByteUtils.concat(aOverflowBytes,
								escapeData(temp));
						temp = aOverflowBytes;
					} else {
						temp = escapeData(temp);
					}
				} else {
					temp = escapeData(temp);
				}
				// Use length - 5 since we should start from the beginning of
				// the data
				aNextRowAddress = aAddress + aLength - (ADDRESS_LENGTH + 1);
				aOverflowBytes = new byte[0];
			} else {
				temp = aOverflowBytes;
				aOverflowBytes = new byte[0];
			}
			int j = 0;
			for (; j < temp.length && i < numberOfBytes; i++, j++) {
				retBytes.add(temp[j]);
			}
			// If we do not come to the end of this block, save it for next
			// time.
			aOverflowBytes = new byte[temp.length - j];
			if (aOverflowBytes.length > 0) {
				System.arraycopy(temp, j, aOverflowBytes, 0, temp.length
						- j);
			}
		}
		return retBytes;
	}

	/**
	 * Creates the padding for an address gap, if padding is enabled.
	 * 
	 * @param aAddress
	 *            address of the current row
	 * @param aNextAddress
	 *            address expected after the previous row
	 * @param aPaddValue
	 *            value of each padding byte
	 * @return the padding bytes, empty if padding is disabled
	 */
	public byte[] padBytes(long aAddress, long aNextAddress, byte aPaddValue) {
		byte[] retBytes = new byte[0];
		if (aPad) {
			long gap = aAddress - aNextAddress;
			if (gap < 0 || gap > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("Invalid address gap: "
						+ gap);
			}
			retBytes = new byte[(int) gap];
			for (int i = 0; i < retBytes.length; i++) {
				retBytes[i] = aPaddValue;
				// Here we use the original padded bytes to calculate checksum
				if (aCalcBlockCheckSum == CAL_BLOCK_CHECKSUM_TRUE) {
					aBlockCheckSum.calcBlockCheckSum(aPaddValue);
				}
			}
		}
		return retBytes;
	}

	/**
	 * Escapes 0x11, 0x13 and 0x1B with a leading 0x1B, and feeds the block
	 * checksum when requested. Returns the data unchanged when escaping is
	 * off or nothing had to be escaped.
	 * 
	 * @param data
	 *            source array
	 * @return escaped data
	 */
	private byte[] escapeData(byte[] data) {
		byte[] retArray = aEscape ? new byte[data.length * 2] : data;
		if (!aEscape) {
			return data;
		}
		int k = 0;
		for (int i = 0; i < data.length; i++) {
			if (aCalcBlockCheckSum == CAL_BLOCK_CHECKSUM_TRUE) {
				aBlockCheckSum.calcBlockCheckSum(data[i]);
			}
			if (data[i] == 0x11) {
				retArray[i + k++] = 0x1B;
				retArray[i + k] = 0x00;
			} else if (data[i] == 0x13) {
				retArray[i + k++] = 0x1B;
				retArray[i + k] = 0x01;
			} else if (data[i] == 0x1B) {
				retArray[i + k++] = 0x1B;
				retArray[i + k] = 0x1B;
			} else {
				retArray[i + k] = data[i];
			}
		}
		if (k > 0) {
			byte[] escaped = new byte[data.length + k];
			System.arraycopy(retArray, 0, escaped, 0, escaped.length);
			return escaped;
		}
		return data;
	}

	public byte[] getAllBlockCheckSum() {
		return aBlockCheckSum.getAllBlockCheckSum();
	}

	/**
	 * Returns arima sw data with a given length.
	 * 
	 * @param blockSize bytes to return
	 * @return data
	 * @throws IOException thrown if there is a problem reading the source file
	 */
	public ByteArrayBuilder getCalypsoArimaSWData(int blockSize) throws IOException {
	    ByteArrayBuilder retBytes = new ByteArrayBuilder();

        if (aLeftoverBytes != null) {
            if (aLeftoverBytes.length > blockSize) {
                byte[] temp = new byte[blockSize];

                System.arraycopy(aLeftoverBytes, 0, temp, 0, temp.length);
                retBytes.addAll(temp);

                temp = new byte[aLeftoverBytes.length - blockSize];
                System.arraycopy(aLeftoverBytes, blockSize, temp, 0, temp.length);

                aLeftoverBytes = temp;
            } else {
                retBytes.addAll(aLeftoverBytes);
                aLeftoverBytes = null;
            }
        }

        while(retBytes.size() != blockSize) {
            BinRecRow row = getRow();
            if (row.isEndOfFile()) {
                return retBytes;
            }
            byte[] data = row.getData();
            if (retBytes.size() + data.length <= blockSize) {
                retBytes.addAll(data);
            } else {
                int addBytes = blockSize - retBytes.size();
                byte[] temp = new byte[addBytes];
                System.arraycopy(data, 0, temp, 0, temp.length);
                retBytes.addAll(temp);

                aLeftoverBytes = new byte[data.length - addBytes];
                System.arraycopy(data, addBytes, aLeftoverBytes, 0, aLeftoverBytes.length);

                break;
            }
        }
        return retBytes;
	}
}
