/*
 * Uploads a stream over the processor link and checks the reply to every send before going on.
 * readPayload sends the leading bytes as a ByteBlock. readChunks then sends the rest in
 * chunkSize() pieces, each as a DataChunk, except the last, which goes as a TailChunk. Each send
 * to processor is followed at once by validateNode, which receives one reply, so replies pair with
 * sends in order. After the data is sent, handleResult resolves an int through source and sends it
 * to target. finishTransfer then writes a QueryRecord to target and, for a SequencedLink, sets its
 * allowed types from the response. Texts come from a 19-entry static table filled when the class
 * loads.
 */
package com.sonyericsson.cs.common.archive.stream;

import com.sonyericsson.cs.common.imei.Block;
import com.sonyericsson.cs.common.imei.ByteBlock;
import com.sonyericsson.cs.common.imei.Chunk;
import com.sonyericsson.cs.common.imei.DataChunk;
import com.sonyericsson.cs.common.imei.TailChunk;
import com.sonyericsson.cs.common.imei.Verifiable;
import com.sonyericsson.cs.common.core.archive.codec.message.RecordWriter;
import com.sonyericsson.cs.common.core.archive.codec.message.records.QueryRecord;
import com.sonyericsson.cs.common.core.archive.codec.message.responses.QueryResponse;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.link.Node;
import com.sonyericsson.cs.common.link.SequencedLink;
import com.sonyericsson.cs.common.core.archive.stream.support.ResultResolver;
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
import com.sonyericsson.cs.common.logging.EventIDs;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.logging.Logger;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

public class SyncStreamHandler implements StreamWriter {
	/**
	 * Link that payload and chunks are sent to and replies are received from; chunkSize() also
	 * depends on its block size.
	 */
	private AbstractLink processor;
	/**
	 * Set from the constructor's archiveReader argument; read only by handleResult.
	 */
	private AbstractLink source;
	/**
	 * Set from the constructor's archive argument; receives the result size and the query record.
	 */
	private AbstractLink target;
	private static Logger logger;
	/**
	 * Nineteen message texts read by fixed index in the methods below.
	 */
	private static final String[] strings;

	// Decodes the message table and then sets up the logger.
	static {
		String[] values = new String[19];
		String[] slots = values;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		// Each pass fills one slot. The default case, reached from the starting state -1, fills
		// slot 0, and case k fills slot k+1, so slots 0 to 18 are filled in order.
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
						// modulo 5.
						switch (position % 5) {
							case 0:
								key = 44;
								break;
							case 1:
								key = 76;
								break;
							case 2:
								key = 110;
								break;
							case 3:
								key = 38;
								break;
							default:
								key = 89;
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
				// interned and stored.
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
							slots = values;
							index = 9;
							encoded = "";
							nextState = 8;
							continue outer;
						case 8:
							slots[index] = value;
							slots = values;
							index = 10;
							encoded = "";
							nextState = 9;
							continue outer;
						case 9:
							slots[index] = value;
							slots = values;
							index = 11;
							encoded = "";
							nextState = 10;
							continue outer;
						case 10:
							slots[index] = value;
							slots = values;
							index = 12;
							encoded = "";
							nextState = 11;
							continue outer;
						case 11:
							slots[index] = value;
							slots = values;
							index = 13;
							encoded = "";
							nextState = 12;
							continue outer;
						case 12:
							slots[index] = value;
							slots = values;
							index = 14;
							encoded = "";
							nextState = 13;
							continue outer;
						case 13:
							slots[index] = value;
							slots = values;
							index = 15;
							encoded = "";
							nextState = 14;
							continue outer;
						case 14:
							slots[index] = value;
							slots = values;
							index = 16;
							encoded = "";
							nextState = 15;
							continue outer;
						case 15:
							slots[index] = value;
							slots = values;
							index = 17;
							encoded = "";
							nextState = 16;
							continue outer;
						case 16:
							slots[index] = value;
							slots = values;
							index = 18;
							encoded = "";
							nextState = 17;
							continue outer;
						case 17:
							slots[index] = value;
							// Published only after slot 18 is filled; the logger is fetched after
							// that.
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

	/**
	 * Note the mapping: archive becomes target and archiveReader becomes source.
	 */
	public SyncStreamHandler(
			final AbstractLink processor,
			final AbstractLink archive,
			final AbstractLink archiveReader)
			{
		this.processor = processor;
		this.target = archive;
		this.source = archiveReader;
	}

	/**
	 * Sends the leading block and the chunks that follow it, then passes the
	 * resolved result and the response to the target link.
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
			WriteException
			{
		logger.logError(strings[11], tagProvider);
		// The order is required. The payload and chunks consume the stream in sequence, and the
		// result and query are fetched only after all data has been sent and checked.
		readPayload(stream, position, tagProvider);
		readChunks(stream, position, tagProvider);
		handleResult(position, tagProvider);
		finishTransfer(position, tagProvider);
		logger.logError(strings[12], tagProvider);
	}

	private void readPayload(
			final InputStream stream,
			final long position,
			final TagProvider tagProvider)
			throws
			StreamException,
			SourceException,
			FormatException,
			ReadException,
			TransferException,
			VersionException
			{
		byte[] inputPayload;
		try {
			// Both failure kinds are handled alike: reported, then replaced by a RuntimeException
			// carrying the same message text.
			inputPayload = StreamReader.readAll(stream, tagProvider);
		} catch (final DecodeException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[5]);
		} catch (final IOException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[5]);
		}
		logger.logDebug(strings[10], tagProvider);
		final ByteBlock payload = new ByteBlock(inputPayload);
		processor.send(payload, position, tagProvider);
		// Validated right after the send, so the reply read belongs to this payload.
		validateNode(position, tagProvider);
		logger.logDebug(strings[9], tagProvider);
	}

	private void readChunks(
			final InputStream stream,
			final long position,
			final TagProvider tagProvider)
			throws
			TransferException,
			FormatException,
			ReadException,
			StreamException,
			VersionException
			{
		logger.logDebug(strings[6], tagProvider);
		// Null on the first pass, so that pass only reads and nothing is sent yet. With chunkSize
		// 100 and 250 bytes left, reads of 100, 100, 50 and 0 send DataChunk, DataChunk, then the
		// 50 bytes as a TailChunk. With exactly 200 bytes, reads of 100, 100 and 0 send a
		// DataChunk and then a 100-byte TailChunk. With nothing left, two empty reads send one
		// empty TailChunk.
		byte[] buffer = null;
		boolean end = false;
		while (!end) {
			final byte[] previous = buffer;
			// chunkSize() is asked again on each pass and in the comparison below, so it follows
			// processor's current block size.
			buffer = new byte[chunkSize()];
			int read;
			try {
				read = ByteUtils.readFully(stream, buffer);
			} catch (final IOException e) {
				ErrorReporter.report(e);
				throw new RuntimeException(strings[5]);
			}
			// A short read is trimmed to its true length. A zero-length buffer is what marks the
			// previous chunk as the tail.
			if (read != chunkSize()) {
				final byte[] trimmed = new byte[read];
				System.arraycopy(buffer, 0, trimmed, 0, read);
				buffer = trimmed;
			}
			// Each chunk is sent one read later, so the last one can go out as the tail.
			if (previous != null) {
				Chunk chunk;
				if (buffer.length > 0) {
					chunk = new DataChunk(previous);
					logger.logDebug(strings[4], tagProvider);
				} else {
					chunk = new TailChunk(previous);
					logger.logDebug(strings[3], tagProvider);
					end = true;
				}
				processor.send(chunk, position, tagProvider);
				validateNode(position, tagProvider);
			}
		}
		logger.logDebug(strings[2], tagProvider);
	}

	int chunkSize() {
		// Chunk size is derived from processor's block size by Chunk.blockSize; package-private
		// rather than private.
		return Chunk.blockSize(processor.getBlockSize());
	}

	/**
	 * Receives the reply to the last send and fails unless it is a valid
	 * {@link Verifiable} node.
	 */
	private void validateNode(
			final long position,
			final TagProvider tagProvider)
			throws
			FormatException,
			ReadException,
			StreamException,
			VersionException {
		logger.logDebug(strings[13], tagProvider);
		// Receives exactly one node, which is taken as the reply to the send just made.
		final Node node = processor.receive(position, tagProvider);
		// Checked first: a Block reply is itself treated as an error and ends the upload with a
		// ReadException.
		if (node instanceof Block) {
			logger.logVerbose(
					EventIDs.UNEXPECTED_BLOCK,
					strings[17] + node.toString(),
					tagProvider);
			throw new ReadException(node.toString());
		}
		if (!(node instanceof Verifiable)) {
			final String txt = strings[16] + node.getClass().getName();
			logger.logVerbose(EventIDs.NOT_VERIFIABLE,
					strings[18] + txt, tagProvider);
			throw new FormatException(txt);
		}
		// For an invalid reply, one more node is received, and it must be a Block; it is put into
		// the error text.
		if (!((Verifiable) node).isValid()) {
			final Block block = fetchBlock(position, tagProvider);
			final String txt = strings[15] + block;
			logger.logVerbose(EventIDs.INVALID_CHUNK,
					txt, tagProvider);
			throw new ReadException(txt);
		}
		logger.logDebug(strings[14], tagProvider);
	}

	private Block fetchBlock(
			final long position,
			final TagProvider tagProvider) throws FormatException, StreamException, VersionException {
		logger.logError(strings[8], tagProvider);
		// Called only after an invalid Verifiable reply. Any node other than a Block fails with a
		// FormatException naming its class.
		final Node node = processor.receive(position, tagProvider);
		if (!(node instanceof Block)) {
			final String txt = strings[7] + node.getClass().getName();
			logger.logVerbose(EventIDs.NOT_A_BLOCK, txt, tagProvider);
			throw new FormatException(txt);
		}
		return (Block) node;
	}

	private void handleResult(final long position, final TagProvider tagProvider)
			throws
			FormatException,
			StreamException,
			VersionException {
		// A new ResultResolver over source for each upload. Its int result is forwarded to target
		// as a size.
		final ResultResolver response = new ResultResolver(
				source);
		final int result = response.resolve(position, tagProvider);
		target.sendSize(result, tagProvider);
	}

	private void finishTransfer(
			final long rowPosition,
			final TagProvider tagProvider)
			throws
			FormatException,
			ReadException,
			StreamException,
			VersionException,
			WriteException {
		final RecordWriter archiveBridge = new RecordWriter(target);
		logger.logError(strings[1],tagProvider);

		// The write's return value is cast to QueryResponse, so a reply of any other type fails
		// here with a ClassCastException.
		final QueryResponse response = (QueryResponse) archiveBridge.write(new QueryRecord(), rowPosition, tagProvider);
		// Only a SequencedLink target gets the allowed types. Any other target just has the
		// response logged.
		if (target instanceof SequencedLink) {
			((SequencedLink) target).setAllowedTypes(response.getValues());
		}

		logger.logError(strings[0] + response, tagProvider);
	}
}
