/*
 * Sends session and control commands to a device and waits for its acknowledge. The commands (open
 * and end session, close, mode, capability query and Packet76) go through a new MessageEncoder
 * built on the transport channel for each call, so no encoder state carries over between calls.
 * The acknowledge wait reads and writes packets directly on the second channel. Log texts are
 * taken by index from a static table filled once at class load by decode, and other members are
 * inherited from UnsupportedCommands.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.CommunicationException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ErrorResponseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ReceiveException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ResponseTimeoutException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.SendException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedCommands;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.protocol.frames.Packet;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.CloseMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage0;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage11;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage3;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.ModeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet76;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.CapabilityFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.AbortRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.AckResponse;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.ErrorResponse;

import java.io.IOException;
import java.io.OutputStream;

public class CommandRunner extends UnsupportedCommands {
	/**
	 * transport carries every command stream; connection is used only by waitForAcknowledge, both
	 * to receive and to send the abort.
	 */
	private Channel transport, connection;
	private static Logger logger = LoggerFactory.getLogger();
	/**
	 * Log texts are looked up by fixed index, and the methods below use every index from 0 to 15,
	 * so all sixteen entries must stay in this order.
	 */
	private final static String[] strings = new String[] {
		decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")
		,decode("")};
	/**
	 * The first argument becomes transport and the second becomes connection, so passing them the
	 * other way round would swap the command and acknowledge channels.
	 */
	public CommandRunner(Channel channel, Channel connection) {
		this.transport = channel;
		this.connection = connection;
	}

	/**
	 * Receives packets on connection until an AckResponse arrives or the deadline passes. An
	 * ErrorResponse throws at once and skips the abort, and any other packet is logged and
	 * skipped. Running out of time throws nothing: the loop just ends and the AbortRequest is
	 * still sent.
	 */
	@Override
	public void waitForAcknowledge(long timeout, LogContext context) throws CommunicationException, ReceiveException, ResponseTimeoutException, ErrorResponseException {
		logger.debug(strings[8], context);
		boolean hasResponse = false;
		// The deadline is computed once, so each receive waits only for the time that remains
		// rather than the full timeout.
		long endMillis = System.currentTimeMillis() + timeout;
		long now;
		do {
			// a timeout of zero waits without limit
			long delta = 0;
			if (timeout != 0) {
				now = System.currentTimeMillis();
				delta = endMillis - now;
				// A deadline that has been reached or passed is clamped to a 1 ms wait: for
				// example, end 1000 and now 1003 give -3, which is sent as 1.
				if (delta < 1)
					delta = 1;
			}
			Packet result = this.connection.receive(delta, context);
			if ((result instanceof AckResponse)) {
				hasResponse = true;
			} else {
				if ((result instanceof ErrorResponse)) {
					ErrorCode ec = ErrorCode.EC_F2_00F;
					String errorMessage = strings[7] + result.toString();
					logger.error(ec, errorMessage, context);
					throw new ErrorResponseException(result.toString());
				}
				// Packets that are neither acknowledge nor error are logged, and the loop keeps
				// waiting.
				String errorMessage = strings[6] + result;
				ErrorCode ec = ErrorCode.EC_F2_010;
				logger.error(ec, errorMessage, context);
				logger.debug(strings[3], context);
			}
			// now is refreshed for the loop test. With a timeout of 0 the test ignores it, so only
			// an acknowledge or an error ends the wait.
			now = System.currentTimeMillis();
		} while ((!hasResponse) && (timeout == 0 ? true : now < endMillis));
		// sent both after an acknowledge and after the time ran out
		logger.debug(strings[4], context);
		AbortRequest abortRequest = new AbortRequest(true);
		// The abort gets the full original timeout, not the time that remains.
		this.connection.send(abortRequest, timeout, context);
		logger.debug(strings[5], context);
	}

	/**
	 * Writes EmptyMessage11 as one stream on transport and returns without reading any reply. An
	 * IOException is wrapped in a CommunicationException.
	 */
	@Override
	public void endSession(long timeout, LogContext context) throws CommunicationException, SendException {
		logger.info(strings[11], context);

		MessageEncoder encoder = new MessageEncoder(this.transport);
		try {
			EmptyMessage11 m = new EmptyMessage11();
			// The message header opens the stream, and the body is written into it before it is
			// closed.
			OutputStream os = encoder.openStream(m.getHeader(), timeout, context);
			m.writeTo(os);
			os.close();
		} catch (IOException ex) {
			throw new CommunicationException(ex);
		}

		logger.debug(strings[10], context);
	}

	/**
	 * Sends EmptyMessage0 the same way endSession sends its message, with no reply read.
	 */
	@Override
	public void openSession(String name, long timeout, LogContext context) throws CommunicationException, SendException {
		logger.info(strings[12], context);

		MessageEncoder encoder = new MessageEncoder(this.transport);
		try {
			EmptyMessage0 m = new EmptyMessage0();
			OutputStream os = encoder.openStream(m.getHeader(), timeout, context);
			m.writeTo(os);
			os.close();
		} catch (IOException ex) {
			throw new CommunicationException(ex);
		}
	}

	@Override
	public void sendPacket76(long timeout, LogContext context) throws ReceiveException, ErrorResponseException, CommunicationException, ResponseTimeoutException, SendException {
		logger.info(strings[9], context);
		MessageEncoder encoder = new MessageEncoder(this.transport);
		// Unlike the stream path, execute returns a Response, which this method discards.
		encoder.execute(new Packet76(), timeout, context);
	}

	@Override
	public void close(long timeout, LogContext context) throws ErrorResponseException, CommunicationException, ResponseTimeoutException, ReceiveException, SendException {
		logger.info(strings[1], context);
		MessageEncoder encoder = new MessageEncoder(this.transport);
		encoder.execute(new CloseMessage(), timeout, context);
		logger.debug(strings[0], context);
	}

	@Override
	public void setMode(byte mode, long timeout, LogContext context)
			throws ReceiveException, ErrorResponseException, CommunicationException, ResponseTimeoutException, SendException {
		logger.info(strings[2], context);
		MessageEncoder encoder = new MessageEncoder(this.transport);
		// The mode byte is handed unchanged to ModeMessage.
		encoder.execute(new ModeMessage(mode), timeout, context);
	}
	
	@Override
	public void queryCapabilities(long timeout, LogContext context) throws ErrorResponseException, CommunicationException, ResponseTimeoutException, ReceiveException, SendException {
		logger.debug(strings[14], context);
		MessageEncoder encoder = new MessageEncoder(this.transport);
		Response response = encoder.execute(new EmptyMessage3(), timeout, context);
		// Any response other than CapabilityFlags is logged and thrown as an unchecked
		// RuntimeException, which is not one of the declared exceptions.
		if (!(response instanceof CapabilityFlags)) {
			
			String errormsg=strings[13];
			logger.debug(ErrorCode.EC_F2_113,errormsg, context);
			throw new RuntimeException(errormsg);
		}
		
		logger.debug(strings[15]+response,context);
	}
	
	// XOR-decodes a string constant with a five-character key
	private static String decode(String encoded) {
		// The key repeats every five positions: index 7 gives 7 % 5 = 2 and so uses 61. Applying
		// the same XOR twice restores the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 115;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
