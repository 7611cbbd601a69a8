/*
 * Uploads a stream to a link in two stages that read the same stream one after the other. The
 * leading bytes are read whole by StreamReader.readAll, wrapped in a ByteCodec and written through
 * a RecordWriter over processor. The rest is read in pieces of ListCodec.blockSize bytes, each
 * wrapped in a ListCodec and written the same way, until a read returns zero bytes. Log and error
 * texts come from the static strings table, which is filled, together with the shared logger, once
 * when the class loads.
 */
package com.sonyericsson.cs.common.archive.stream;

import com.sonyericsson.cs.common.core.archive.codec.message.RecordWriter;
import com.sonyericsson.cs.common.c.a.c.a.records.ByteCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ListCodec;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.core.archive.stream.support.StreamReader;
import com.sonyericsson.cs.common.core.transfer.DecodeException;
import com.sonyericsson.cs.common.core.transfer.ErrorReporter;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.core.transfer.SourceException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.TransferException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.core.transfer.api.StreamWriter;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.logging.Logger;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

public class SimpleStreamHandler implements StreamWriter {
	/**
	 * Static and shared by all instances; assigned only at the end of the static initializer,
	 * after the message table is complete.
	 */
	private static Logger logger;
	/**
	 * Link behind every RecordWriter this handler creates; set once in the constructor and never
	 * replaced.
	 */
	private AbstractLink processor;
	/**
	 * Nine message texts read by fixed index: uploadStream uses 0 and 1, sendBlocks uses 2 to 5,
	 * and sendSingle uses 6 to 8.
	 */
	private static final String[] strings;

	// Decodes the message table and then sets up the logger.
	static {
		String[] values = new String[9];
		String[] slots = values;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		// Each pass of this loop fills one slot. The state starts at -1, so the default case fills
		// slot 0 and moves to state 0. Case k then fills slot k+1, so slots 0 to 8 are filled in
		// order.
		outer: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int decodedFlag;
			if (length <= 1) {
				decodedFlag = 0;
			} else {
				decodedFlag = 1;
			}
			while (true) {
				if (decodedFlag == 0) {
					char[] work = buffer;
					int slot = position;
					while (true) {
						char ch = work[slot];
						int key;
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so the keys repeat every five characters.
						switch (position % 5) {
							case 0:
								key = 10;
								break;
							case 1:
								key = 90;
								break;
							case 2:
								key = 21;
								break;
							case 3:
								key = 84;
								break;
							default:
								key = 113;
								break;
						}
						work[slot] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						slot = limit;
					}
					decodedFlag = 1;
					continue;
				}
				// Once position has reached limit the buffer holds the finished text, which is
				// interned and stored in the current slot.
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int remaining = limit;
					switch (state) {
						case 0:
							slots[index] = value;
							slots = values;
							index = 2;
							encoded = "";
							nextState = 1;
							continue outer;
						case 1:
							slots[index] = value;
							slots = values;
							index = 3;
							encoded = "";
							nextState = 2;
							continue outer;
						case 2:
							slots[index] = value;
							slots = values;
							index = 4;
							encoded = "";
							nextState = 3;
							continue outer;
						case 3:
							slots[index] = value;
							slots = values;
							index = 5;
							encoded = "";
							nextState = 4;
							continue outer;
						case 4:
							slots[index] = value;
							slots = values;
							index = 6;
							encoded = "";
							nextState = 5;
							continue outer;
						case 5:
							slots[index] = value;
							slots = values;
							index = 7;
							encoded = "";
							nextState = 6;
							continue outer;
						case 6:
							slots[index] = value;
							slots = values;
							index = 8;
							encoded = "";
							nextState = 7;
							continue outer;
						case 7:
							slots[index] = value;
							// The table is published only after its last slot is filled, and the
							// logger is fetched after that.
							strings = values;
							logger = Log.getDefaultLogger();
							break outer;
						default:
							slots[index] = value;
							slots = values;
							index = 1;
							encoded = "";
							nextState = 0;
							continue outer;
					}
				}
				decodedFlag = 0;
			}
		}
	}

	public SimpleStreamHandler(final AbstractLink processor2) {
		this.processor = processor2;
	}

	/**
	 * Sends the leading block and then the list blocks that follow it.
	 */
	@Override
	public void uploadStream(
			final InputStream stream,
			final long size,
			final long position,
			final TagProvider tagProvider)
			throws
			TransferException,
			FormatException,
			ReadException,
			StreamException,
			SourceException,
			VersionException,
			WriteException {
		logger.logError(strings[0], tagProvider);
		// sendSingle must run first: it consumes the leading bytes, and sendBlocks then reads
		// whatever follows in the same stream.
		sendSingle(stream, position, tagProvider);
		sendBlocks(stream, position, tagProvider);
		logger.logError(strings[1], tagProvider);
	}

	private void sendSingle(
			final InputStream stream,
			final long startPoint,
			final TagProvider tagProvider)
			throws
			StreamException,
			SourceException,
			FormatException,
			ReadException,
			TransferException,
			VersionException,
			WriteException {
		byte[] inputBlockBytes;
		try {
			// A DecodeException is reported and replaced by an unchecked RuntimeException. An
			// IOException becomes a TransferException that wraps it.
			inputBlockBytes = StreamReader.readAll(stream, tagProvider);
		} catch (final DecodeException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[6]);
		} catch (final IOException e) {
			throw new TransferException(e);
		}
		logger.logDebug(strings[8], tagProvider);
		final ByteCodec inputBlock = new ByteCodec(inputBlockBytes);
		// A new RecordWriter is made for this one write, and its return value is not used.
		new RecordWriter(processor).write(inputBlock, startPoint, tagProvider);
		logger.logDebug(strings[7], tagProvider);
	}

	/**
	 * @param stream
	 *            stream to read from
	 * @param startPoint
	 *            ListID of target entity
	 */
	private void sendBlocks(
			final InputStream stream,
			final long startPoint,
			final TagProvider tagProvider)
			throws
			FormatException,
			ReadException,
			StreamException,
			TransferException,
			VersionException,
			WriteException {
		logger.logDebug(strings[5], tagProvider);
		boolean end = false;
		while (!end) {
			// A fresh array each pass, because a full read hands this very array to ListCodec
			// instead of a copy.
			final byte[] tempBytes = new byte[ListCodec.blockSize];
			int read = -1;
			try {
				// The loop ends only when readFully reports 0 bytes. If readFully fills the array
				// until it is full or the stream ends, a 1100-byte rest with a block size of 512
				// gives reads of 512, 512, 76 and then 0, which is three ListCodecs.
				read = ByteUtils.readFully(stream, tempBytes);
			} catch (final IOException e) {
				ErrorReporter.report(e);
				throw new RuntimeException(strings[3]);
			}
			if (read == 0) {
				end = true;
				continue;
			}
			byte[] inputBlockBytes;
			if (read == ListCodec.blockSize) {
				inputBlockBytes = tempBytes;
			} else {
				// A short read is copied into an array of exactly read bytes, so ListCodec never
				// sees the unused tail of tempBytes.
				inputBlockBytes = new byte[read];
				for (int i = 0; i < read; i++) {
					inputBlockBytes[i] = tempBytes[i];
				}
			}
			ListCodec inputBlock;
			try {
				inputBlock = new ListCodec(
						inputBlockBytes,
						tagProvider);
			} catch (final DecodeException e) {
				// Unlike in sendSingle, the DecodeException is kept here as the cause.
				throw new RuntimeException(strings[2], e);
			}
			// Every block is written with the same startPoint as the leading block.
			new RecordWriter(processor).write(inputBlock, startPoint, tagProvider);
		}
		logger.logDebug(strings[4], tagProvider);
	}
}
