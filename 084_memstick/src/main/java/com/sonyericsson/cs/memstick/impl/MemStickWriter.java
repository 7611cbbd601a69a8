/*
 * Writes an image from an input stream onto a removable disk through a native layer, after
 * checking that the image fits. transfer builds a WriteSession for the device named from a drive
 * letter and a MemstickReader over the stream. It then runs verifyLength, adjustAddress and
 * verifyCapacity in that order, and writeAll copies the data in fixed-size buffers. adjustAddress
 * may move the reader's adjusted start address, which writeAll patches into the first buffer when
 * the reader reports a patch is required. Device-name and message text come from a static string
 * table filled once when the class loads.
 */
package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.api.BadSectorException;
import com.sonyericsson.cs.memstick.api.DiskAccess;
import com.sonyericsson.cs.memstick.api.DiskBusyException;
import com.sonyericsson.cs.memstick.api.MemstickException;
import com.sonyericsson.cs.memstick.api.MemstickIOException;
import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.memstick.api.NoMediaException;
import com.sonyericsson.cs.memstick.api.ReadTimeoutException;
import com.sonyericsson.cs.memstick.api.WriteProtectedException;
import com.sonyericsson.cs.memstick.errors.ErrorCodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MemStickWriter implements DiskAccess {
	/**
	 * The native layer
	 */
	private NativeLayer nativeLayer = null;

	private static LoggerInterface logger;

	/**
	 * Ten entries filled by the static block: slot 0 prefixes device names, and slots 1 to 9 build
	 * log lines and exception messages.
	 */
	private static final String[] strings;
	

	// Decodes the message strings used for logging and errors.
	static {
		String[] collector=new String[10];
		String stringToDecrypt="";
		int index=-1;
		String decryptedString;
		// Each pass XORs every char with a key picked by its position modulo 5, interns the result
		// and stores it. index starts at -1, so the default case fills slot 0, and each later case
		// fills the next slot until slot 9 breaks out of the loop.
		while (true) {
			char[] charArray=stringToDecrypt.toCharArray();
			for (int i=0;i < charArray.length;i++) {
				switch (i%5) {
					case 0:charArray[i]^=40;
						break;
					case 1:charArray[i]^=12;
						break;
					case 2:charArray[i]^=6;
						break;
					case 3:charArray[i]^=30;
						break;
					case 4:;
					default:charArray[i]^=34;
				}
			}
			decryptedString=new String(charArray).intern();
			switch (index) { case 0:collector[1]=decryptedString; stringToDecrypt="";index=1;continue;
							 case 1:collector[2]=decryptedString; stringToDecrypt="";index=2;continue;
							 case 2:collector[3]=decryptedString; stringToDecrypt="";index=3;continue;
							 case 3:collector[4]=decryptedString; stringToDecrypt="";index=4;continue;
							 case 4:collector[5]=decryptedString; stringToDecrypt="";index=5;continue;
						     case 5:collector[6]=decryptedString; stringToDecrypt="";index=6;continue;
						     case 6:collector[7]=decryptedString; stringToDecrypt="";index=7;continue;
							 case 7:collector[8]=decryptedString; stringToDecrypt="";index=8;continue;
						     case 8:collector[9]=decryptedString; break;
						     default:collector[0]=decryptedString; stringToDecrypt="";index=0;continue; }
			break;
		}
		strings=collector;
		logger = LoggingHandler.createLogger();
	}

	public MemStickWriter(NativeLayer nativeLayer) {
		this.nativeLayer = nativeLayer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] listInsertedDisks() {
		String[] r = nativeLayer.getInsertedRemovebleDiskList();
		// Devices reported with an empty name are left out of the result.
		Vector resultList = new Vector();
		for (String string : r) {
			// Only an empty name matches here, whatever its case; a null entry is kept, because
			// equalsIgnoreCase returns false for null.
			if (!"".equalsIgnoreCase(string)) {
				resultList.add(string);
			}
		}
		
		// Passing a correctly sized String array makes toArray return a String[] that the cast
		// accepts.
		return (String[]) resultList.toArray(new String[resultList.size()]);
	}

	@Override
	public void transfer(InputStream input, long length, char sourceDisk) throws IOException, 
			MemstickException, MemstickIOException, BadSectorException, ReadTimeoutException, 
			NoMediaException,	WriteProtectedException, DiskBusyException {

		MemstickReader reader = null;
		// The reader is closed in finally even when a check throws; the session is opened and
		// closed inside writeAll.
		try {
			WriteSession session = new WriteSession(buildDeviceName(sourceDisk), 
					new NativeLayerAdapter(nativeLayer));
			reader = new MemstickReader(input, length);
			// The length check runs on the original layout, while verifyCapacity runs only after
			// adjustAddress may have moved the start address.
			verifyLength(session, reader);
			adjustAddress(session, reader);
			verifyCapacity(session, reader);
			logger.debug(new StringBuilder(strings[1]).append(sourceDisk).toString());
			writeAll(session, reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	/**
	 * Verifies if content size is smaller or equal to capacity.
	 * 
	 * @param session the write session
	 * @param reader the memstick reader
	 * @throws ReadTimeoutException if size of content is greater than capacity
	 */
	void verifyLength(WriteSession session, MemstickReader reader) throws ReadTimeoutException {
		long capacity = session.getCapacity();
		long size = reader.getContentSize();
		if (capacity < size) {
			String msg = new StringBuilder(strings[5]).append(size).
					append(strings[7]).append(capacity).append(strings[6]).toString();
			logger.error(ErrorCodes.EC_C1_009, msg);
			throw new ReadTimeoutException(msg);
		}
	}
	
	/**
	 * Verifies if updateVolume fits inside Media.
	 * 
	 * @param session the write session
	 * @param reader the memstick reader
	 * @throws WriteProtectedException if updateVolume is larger then Media's capacity
	 */
	void verifyCapacity(WriteSession session, MemstickReader reader) throws WriteProtectedException {
		long updateVolumeEnd = reader.getUpdateVolumeEnd();
		long diskCapacity = session.getCapacity();
		if (updateVolumeEnd > diskCapacity) {
			String msg = new StringBuilder(strings[8]).append(updateVolumeEnd).
					append(strings[7]).append(diskCapacity).append(strings[6]).toString();
			logger.error(ErrorCodes.EC_C1_013, msg);
			throw new WriteProtectedException(msg);
		}
	}

	/**
	 * Moves the start address of the update volume down by the blocks it needs beyond the
	 * disk capacity, when those blocks fit within the secured blocks.
	 * 
	 * @param session the write session
	 * @param reader the memstick reader
	 * @throws NoMediaException if no adjustment is made and the session's required size exceeds
	 *         the adjusted start address by more than 4 percent
	 */
	void adjustAddress(WriteSession session, MemstickReader reader) throws NoMediaException {
		long startAddress = reader.getStartAddress();
		long adjustedStartAddress = reader.getAdjustedStartAddress();
		long headerBlocksNeeded = blocksNeeded(
				remainingCapacity(reader, session), reader);
		long securedBlocks = reader.getSecuredBlocks();
		long adjustedAddress = remainderAfterBlocks(
				adjustedStartAddress, headerBlocksNeeded, startAddress);
		// Moves the start only when the needed units fit in chunkOffset of the secured blocks and
		// the move is non-zero. For example, adjusted start 10000, 2 units and start address 32
		// give 10000 - 64 = 9936.
		if (headerBlocksNeeded <= chunkOffset(securedBlocks) && adjustedAddress != adjustedStartAddress) {
			reader.setAdjustedStartAddress(adjustedAddress);
		} else if (session.getRequiredSize() > Math.floor(adjustedStartAddress * 1.04)) {
			String msg = strings[9];
			logger.error(ErrorCodes.EC_C1_012, msg);
			throw new NoMediaException(msg);
		}
	}
	
	private long blocksNeeded(long requiredSpace, MemstickReader reader) {
		long blockSize = reader.getBlockSize();
		long bytes = reader.getStartAddress();
		// Ceiling division: requiredSpace 1000, block size 512 and start address 1 give (1000 +
		// 512 - 1) / 512 = 2, and a zero requiredSpace gives 0.
		return ((requiredSpace + blockSize * bytes) - 1) / (blockSize * bytes);
	}
	
	private long remainingCapacity(MemstickReader reader, WriteSession session) {
		// For example, an end of 1200 and a capacity of 1000 give 200; an end inside the capacity
		// gives 0.
		return Math.max(reader.getUpdateVolumeEnd() - session.getCapacity(), 0);
	}
	
	private long remainderAfterBlocks(long adjustedStartAddress, 
			long headerBlocksNeeded, long startAddress) {
		return adjustedStartAddress - headerBlocksNeeded * startAddress;
	}
	
	private long chunkOffset(long securedBytes) {
		// Piecewise: values below 4085 pass unchanged, values below 65525 lose 4085 (5000 gives
		// 915), and larger values lose 65525.
		return securedBytes < 4085 ? securedBytes : securedBytes < 65525 ? securedBytes - 4085 :
			securedBytes - 65525;
	}
	
	private void writeAll(WriteSession session, MemstickReader reader) throws IOException,
			MemstickException, BadSectorException {
		long totalWrittenLength = 0;
		byte[] os = null;
		try {
			reader.rewind();
			session.open();

			// The buffer length, 327680 bytes, is a multiple of 512, so padding a partial sector
			// never runs past its end.
			byte[] buffer = new byte[320 * 1024];

			// Only the first read fills the buffer from the reader's read offset, and only that
			// buffer gets the start-address patch.
			int len = reader.read(buffer, reader.getReadOffset());
			if (reader.isPatchRequired()) {
				ImageReader.patchStartAddress(buffer, reader.getAdjustedStartAddress());
			}

			while (true) {
				// Fill the rest of a partial sector with 0xFF
				if ((len % 512) != 0) {
					// A length of 1000 leaves 488 bytes in its last sector, so 24 bytes at indexes
					// 1000 to 1023 are set to 0xFF.
					int nrBytes = 512 - (len % 512);
					int i = len;
					for (; i < len + nrBytes; i++) {
						buffer[i] = (byte) 0xFF;
					}
				}
				if (!session.write(buffer, totalWrittenLength)) {
					String msg = strings[2];
					logger.error(ErrorCodes.EC_C1_016, msg);
					throw new MemstickException(msg);
				}
				// The offset grows by the full buffer length whatever len was, so each write
				// starts at a multiple of 327680.
				totalWrittenLength += buffer.length;

				len = reader.read(buffer, 0);
				if (len <= 0) {
					break;
				}
			}

		} finally {
			// The session is closed even when a write fails, and the log then compares the bytes
			// counted here with the session's own written length.
			session.close();
			logger.info(new StringBuilder(strings[4]).append(totalWrittenLength)
					.append(strings[3]).append(session.getWrittenLength()).toString());
		}
	}

	private String buildDeviceName(char disk) {
		// The drive letter is appended to the device prefix held in slot 0.
		return strings[0] + Character.toString(disk) + "";
	}

	
}
