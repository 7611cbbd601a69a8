/*
 * Sends three kinds of transmission over one link, each by wrapping the stored connection in a new
 * RecordWriter and writing a single record. These are a record with no payload, a request whose
 * reply must be a MapBlockReader and whose data is returned, and a one-way message whose reply is
 * discarded. Requests and messages longer than 64 bytes are logged and cut to their first 64 bytes
 * before encoding. Codec construction failures are reported through ErrorReporter and rethrown as
 * unchecked RuntimeException. All log text comes from a static string table built once at class
 * load, alongside the shared logger.
 */
package com.sonyericsson.cs.common.archive.stream;

import com.sonyericsson.cs.common.cache.stream.AbstractRecord;
import com.sonyericsson.cs.common.comm.device.command.core.RecordWriter;
import com.sonyericsson.cs.common.c.a.c.a.records.ObjectArrayCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.ObjectStreamCodec;
import com.sonyericsson.cs.common.c.a.c.a.records.Record67;
import com.sonyericsson.cs.common.comm.device.command.core.responses.MapBlockReader;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.comm.transport.CommunicationException;
import com.sonyericsson.cs.common.comm.transport.ErrorReporter;
import com.sonyericsson.cs.common.comm.transport.ForcedTerminationException;
import com.sonyericsson.cs.common.comm.transport.HeaderVersionException;
import com.sonyericsson.cs.common.comm.transport.JLogException;
import com.sonyericsson.cs.common.comm.transport.JSerialErrorException;
import com.sonyericsson.cs.common.comm.transport.TooFewBytesException;
import com.sonyericsson.cs.common.comm.transport.TooManyBytesException;
import com.sonyericsson.cs.common.comm.transport.api.AbstractMessageChannel;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;

/**
 * The MessageChannel implementation.
 */
public class MessageChannel extends AbstractMessageChannel {
	/**
	 * Shared by every instance and assigned only in the static initializer, so it is set before
	 * any constructor or send method can run.
	 */
	private static Logger2 log;
	
	/**
	 * Set once by the constructor and never null-checked; each send method builds its own
	 * RecordWriter on it, so no writer state carries over between calls.
	 */
	private AbstractLink connection;
	
	private static final String[] strings;
	
	/*
	 * The strings are stored XOR-encoded and decoded once when the class is loaded.
	 */
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 40;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		// The logger is fetched after the string table is built, in the same initializer, so both
		// are ready before any instance method uses them.
		log = Log.getDefaultLogger();
	}
	
	/**
	 * The constructor for MessageChannel class.
	 * 
	 * @param link the used connection
	 */
	public MessageChannel(AbstractLink link) {
		connection = link;
	}
	
	/**
	 * Sends a record without payload over the connection.
	 */
	@Override
	public void sendSignal(long session, TagProvider provider) throws ForcedTerminationException,
			CommunicationException, HeaderVersionException,
			TooManyBytesException, JSerialErrorException {
		// The second log line runs only if the write returns normally; a thrown transport
		// exception skips it.
		log.logError(strings[9], provider);
		RecordWriter writer = new RecordWriter(connection);
		// The reply returned by write is ignored here, so unlike sendRequest no reply type is
		// enforced.
		writer.write(new Record67(), session, provider);
		log.logError(strings[8], provider);
	}
	
	/**
	 * Sends a request over the connection and returns the data of the answer.
	 * Only the first 64 bytes of the request are sent.
	 */
	@Override
	public byte[] sendRequest(long session, byte[] request, TagProvider provider)
			throws ForcedTerminationException, CommunicationException,
			HeaderVersionException, TooManyBytesException,
			JSerialErrorException, TooFewBytesException {
		// The input array is used as is when it holds 64 bytes or fewer. For example, a 100-byte
		// request is replaced by a new 64-byte array holding bytes 0 to 63, and bytes 64 to 99 are
		// dropped. Exactly 64 bytes passes unchanged.
		byte[] requestShort = request;
		if (request.length > 64) {
			log.logVerbose(EventCodes.REQUEST_TOO_LONG,
					strings[7]
							+ request.length
							+ strings[3]
							+ strings[1], provider);
			requestShort = new byte[64];
			System.arraycopy(request, 0, requestShort, 0, 64);
		}
		log.logDebug(strings[6] + ByteUtils.format(requestShort), provider);
		RecordWriter writer = new RecordWriter(connection);
		ObjectArrayCodec arrayCodec;
		// JLogException is reported and turned into a RuntimeException, so callers get no checked
		// exception for a codec failure.
		try {
			arrayCodec = new ObjectArrayCodec(requestShort, provider);
		} catch (JLogException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[5]);
		}
		// The record returned by write is the reply to this request.
		AbstractRecord response = writer.write(arrayCodec, session, provider);
		// Any other reply type is an error: the message names the received class and the expected
		// class, is logged, and is then thrown as a RuntimeException.
		if (!(response instanceof MapBlockReader)) {
			String message = strings[0] + response.getClass() + strings[2] + MapBlockReader.class;
			log.logDebug(EventCodes.UNEXPECTED_RESPONSE, message, provider);
			throw new RuntimeException(message);
		}
		// The returned array is whatever getData yields on the reply.
		byte[] returnArray = ((MapBlockReader) response).getData();
		log.logError(strings[4] + ByteUtils.format(returnArray), provider);
		return returnArray;
	}
	
	/**
	 * Sends a message over the connection without waiting for data in return.
	 * Only the first 64 bytes of the message are sent.
	 */
	@Override
	public void sendMessage(long session, byte[] notice, TagProvider provider)
			throws ForcedTerminationException, CommunicationException,
			HeaderVersionException, TooManyBytesException,
			JSerialErrorException, TooFewBytesException {
		byte[] noticeShort = notice;
		// Same 64-byte cut as in sendRequest. At this point noticeShort still refers to notice, so
		// the check sees the caller's full length.
		if (noticeShort.length > 64) {
			log.logVerbose(EventCodes.MESSAGE_TOO_LONG,
					strings[13]
							+ notice.length
							+ strings[12]
							+ strings[14], provider);
			noticeShort = new byte[64];
			System.arraycopy(notice, 0, noticeShort, 0, 64);
		}
		log.logError(strings[11] + ByteUtils.format(noticeShort), provider);
		RecordWriter writer = new RecordWriter(connection);
		ObjectStreamCodec streamCodec;
		try {
			streamCodec = new ObjectStreamCodec(noticeShort, provider);
		} catch (JLogException e) {
			ErrorReporter.report(e);
			throw new RuntimeException(strings[5]);
		}
		// The reply record is discarded, which is what separates a message from a request.
		writer.write(streamCodec, session, provider);
		log.logError(strings[10], provider);
	}
	
}
