/*
 * Uploads an input stream over the link as a fixed order of records. First comes a payload record
 * read from the stream's start. Then, for each 8-byte header in the stream (a 4-byte type and a
 * 4-byte length), a header record is sent, followed by that many bytes streamed in blocks. Last
 * comes a trailer record. Each step builds its own RecordWriter on the shared connection and reads
 * the stream from the point where the previous step stopped, so the steps must run in this order.
 * A missing header or a zero length ends the block loop.
 */
package com.sonyericsson.cs.common.archive.stream;

import com.sonyericsson.cs.common.cache.stream.DataBlock;
import com.sonyericsson.cs.common.comm.device.command.core.RecordWriter;
import com.sonyericsson.cs.common.cache.stream.TypedReader;
import com.sonyericsson.cs.common.c.a.c.a.records.BooleanCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ByteDataRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.PairRecord;
import com.sonyericsson.cs.common.c.a.c.a.records.Record16;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.comm.device.stream.io.StreamReader;
import com.sonyericsson.cs.common.comm.transport.CommunicationException;
import com.sonyericsson.cs.common.comm.transport.ErrorReporter;
import com.sonyericsson.cs.common.comm.transport.FileAccessException;
import com.sonyericsson.cs.common.comm.transport.ForcedTerminationException;
import com.sonyericsson.cs.common.comm.transport.HeaderVersionException;
import com.sonyericsson.cs.common.comm.transport.JLogException;
import com.sonyericsson.cs.common.comm.transport.JSerialErrorException;
import com.sonyericsson.cs.common.comm.transport.TooFewBytesException;
import com.sonyericsson.cs.common.comm.transport.TooManyBytesException;
import com.sonyericsson.cs.common.comm.transport.api.StreamWriter;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Object to write a stream over transport.
 * 
 */
public class StreamReceiver implements StreamWriter {
	/**
	 * Shared by all instances and assigned once, in the static initializer.
	 */
	private static Logger2 log;
	
	/**
	 * Set once by the constructor; every step wraps it in a fresh RecordWriter and reads its block
	 * size limit from its parameters.
	 */
	private AbstractLink connection;
	
	private static final String[] strings;
	
	/*
	 * The strings are stored XOR-encoded and decoded once when the class is loaded.
	 */
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 127;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		log = Log.getDefaultLogger();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param link the link of the connection.
	 */
	public StreamReceiver(AbstractLink link) {
		connection = link;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void uploadStream(InputStream inputStream, long length,
			long session, TagProvider provider)
			throws FileAccessException, TooManyBytesException,
			ForcedTerminationException, CommunicationException,
			TooFewBytesException, HeaderVersionException,
			JSerialErrorException {
		// Payload, header and block pairs, then trailer: each step consumes the stream where the
		// previous one stopped, so reordering would misread the data.
		log.logError(strings[2], provider);
		readPayload(inputStream, session, provider);
		readAll(inputStream, session, provider);
		sendTrailer(session, provider);
		log.logError(strings[1], provider);
	}
	
	private void readPayload(InputStream inputStream, long session, TagProvider provider) 
			throws CommunicationException, TooFewBytesException,
			TooManyBytesException, ForcedTerminationException,
			FileAccessException, HeaderVersionException,
			JSerialErrorException {
		final byte[] payload;
		try {
			// IOException and JLogException are both reported and rethrown as the same unchecked
			// RuntimeException, so a failed payload read never reaches the checked exceptions that
			// callers declare.
			payload = StreamReader.readPayload(inputStream, provider);
			
		} catch (JLogException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[5]);
		} catch (IOException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[5]);
		}
		log.logDebug(strings[4], provider);
		ByteDataRecord byteData = new ByteDataRecord(payload);
		RecordWriter writer = new RecordWriter(connection);
		// The payload record is sent before any header is read, and its reply is ignored.
		writer.write(byteData, session, provider);
		log.logDebug(strings[3], provider);
	}
	
	private void readAll(InputStream inputStream, long session, TagProvider provider) 
			throws TooFewBytesException, TooManyBytesException,
			ForcedTerminationException, CommunicationException,
			FileAccessException, HeaderVersionException,
			JSerialErrorException {
		// Runs until readNextBlock reports false. A stream that ends right after the payload
		// leaves the loop on the first pass without sending any header record.
		boolean loop = true;
		while (loop) {
			loop = readNextBlock(inputStream, session, provider);
		}
	}
	
	private boolean readNextBlock(InputStream inputStream, long session, TagProvider provider)
			throws TooFewBytesException, TooManyBytesException,
			ForcedTerminationException, CommunicationException,
			FileAccessException, HeaderVersionException,
			JSerialErrorException {
		long numberOfBytes = readHeader(inputStream, session, provider);
		// readHeader has already sent its header record before returning, so a header with a
		// length of 0 still goes out as a record and then ends the loop. Only a missing header
		// ends the loop with nothing sent.
		if (numberOfBytes != 0) {
			copyBlocks(inputStream, numberOfBytes, session, provider);
			return true;
		} else {
			return false;
		}
	}
	
	private long readHeader(InputStream inputStream, long session, TagProvider provider)
			throws TooFewBytesException, TooManyBytesException,
			ForcedTerminationException, CommunicationException,
			FileAccessException, HeaderVersionException,
			JSerialErrorException {
		long actualType;
		long numberOfBytes;
		try {
			byte[] buf = new byte[4];
			// Fewer than 4 bytes where a type should start is treated as the normal end of the
			// stream. It returns 0 and sends nothing.
			if (ByteUtils.read(inputStream, buf) != 4) {
				return 0;
			}
			// Masking keeps the low 32 bits as an unsigned value. For example, four bytes that
			// decode to the int -1 yield 4294967295 rather than a negative count.
			actualType = ByteUtils.toInt(buf, true) & 0xFFFFFFFFL;
			buf = new byte[4];
			// Unlike a missing type, a type without a complete length field is a truncated header
			// and fails with TooFewBytesException.
			if (ByteUtils.read(inputStream, buf) != 4) {
				String message = strings[10];
				log.logVerbose(EventCodes.HEADER_INCOMPLETE, strings[7] + message, provider);
				throw new TooFewBytesException(message);
			}
			numberOfBytes = ByteUtils.toInt(buf, true) & 0xFFFFFFFFL;
		} catch (IOException e) {
			// Stream read failures surface as FileAccessException, which separates local read
			// errors from link errors.
			throw new FileAccessException(e);
		}
		log.logDebug(strings[11] + numberOfBytes + "" + actualType, provider);
		PairRecord headerRecord;
		try {
			// The record carries both header values. A JLogException while building it becomes an
			// unchecked RuntimeException.
			headerRecord = new PairRecord(actualType, numberOfBytes, provider);
		} catch (JLogException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[9]);
		}
		RecordWriter writer = new RecordWriter(connection);
		// The header record precedes its data, and its reply is not examined.
		writer.write(headerRecord, session, provider);
		return numberOfBytes;
	}
	
	private void copyBlocks(InputStream inputStream, long numberOfBytes, long session, TagProvider provider)
			throws TooFewBytesException, CommunicationException,
			TooManyBytesException, ForcedTerminationException,
			FileAccessException, HeaderVersionException,
			JSerialErrorException {
		log.logDebug(strings[8] + numberOfBytes, provider);
		RecordWriter writer = new RecordWriter(connection);
		// All blocks for one header go through a single stream opened for record type 15 and
		// wrapped by BooleanCodec. Type 15 is checked again against the reply once the stream is
		// closed.
		OutputStream outputStream = new BooleanCodec().wrap(writer.createStreamForType(15, session, provider));
		long numberOfBytesLeft = numberOfBytes;
		// The block size limit comes from the link's parameters. Each block is this size except
		// possibly the last.
		int blockLength = DataBlock.maxBlockSize(connection.getParameters());
		while (numberOfBytesLeft > 0) {
			int blockSize;
			// For example, with 10000 bytes and a limit of 4096, the blocks are 4096, 4096 and
			// then 1808 bytes. The cast is done only when the remainder is below an int limit, so
			// it cannot overflow.
			if (numberOfBytesLeft < blockLength) {
				blockSize = (int) numberOfBytesLeft;
			} else {
				blockSize = blockLength;
			}
			byte[] qcomPackage = new byte[blockSize];
			int bytesRead;
			try {
				bytesRead = ByteUtils.read(inputStream, qcomPackage);
			} catch (IOException e) {
				throw new FileAccessException(e);
			}
			// A short read means the stream holds fewer bytes than the header announced, and it
			// fails with TooFewBytesException.
			if (bytesRead != blockSize) {
				String message = strings[6];
				log.logVerbose(EventCodes.BLOCK_INCOMPLETE, strings[7] + message, provider);
				throw new TooFewBytesException(message);
			}
			try {
				outputStream.write(qcomPackage);
			} catch (IOException e) {
				throw new CommunicationException(e);
			}
			// The loop stops once the remainder reaches exactly 0, because every block is sized to
			// fit within what is left.
			numberOfBytesLeft -= qcomPackage.length;
		}
		try {
			// Write and close failures here are link failures, so they become
			// CommunicationException, not FileAccessException.
			outputStream.close();
		} catch (IOException e) {
			throw new CommunicationException(e);
		}
		// The close comes first, and only then is the reply read and checked for type 15.
		RecordWriter.checkVersion(TypedReader.read(writer.createReader(session, provider), provider), 15, provider);
	}
	
	private void sendTrailer(long session, TagProvider provider)
			throws TooManyBytesException, ForcedTerminationException,
			CommunicationException, HeaderVersionException,
			JSerialErrorException {
		log.logDebug(strings[0], provider);
		// The trailer is sent only after the block loop has ended, so it follows the final header
		// record.
		Record16 trailerRecord = new Record16();
		RecordWriter writer = new RecordWriter(connection);
		writer.write(trailerRecord, session, provider);
	}
	
}
