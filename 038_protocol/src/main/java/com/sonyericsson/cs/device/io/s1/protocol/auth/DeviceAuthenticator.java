/*
 * Runs device-authentication exchanges over a communication channel. Each public method builds a
 * request payload, sends it through the one shared MessageExchange, then waits for a typed reply
 * using the same timeout. requestHello and verifyDeviceCert both read raw replies through
 * readResponse and drop a four-byte header. verifyDeviceCert treats two zero bytes at offset 2 as
 * success, and on failure may advance the shared DeviceProtocol.counter when Response.flowFlag is
 * set. The static initializer builds the log message array and creates the logger before any
 * method can run.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import com.sonyericsson.cs.device.io.s1.protocol.frames.Response;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ArrayPayload;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.BufferPayload;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.PayloadResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.RawDataResponse;

import java.io.IOException;
import java.util.Arrays;

public class DeviceAuthenticator {

	private static LoggerInterface logger;

	private MessageExchange transceiver = new MessageExchange();
	private final static String[] decodedStrings;

	public byte[] sendPayload(GenericCommunicationChannel channel, byte[] payload, long timeout)
			throws IOException {
		BufferPayload pl = new BufferPayload(payload);
		transceiver.sendRequest(channel, pl, timeout);
		// Reply type 16 must come back as a PayloadResponse; any other response object makes this
		// cast throw ClassCastException.
		PayloadResponse response = (PayloadResponse) transceiver.receive(channel, 16,
				timeout);
		return response.getData();
	}

	public byte[] requestHello(GenericCommunicationChannel channel, long timeout) throws IOException {
		ArrayPayload pl = new ArrayPayload(SakeAuthenticatingProtocol.HELLO_REQUEST);
		transceiver.sendRequest(channel, pl, timeout);
		byte[] hello = readResponse(channel, timeout);
		// Drops the first four header bytes of the raw reply, so a 20-byte reply yields 16 bytes
		// of hello data.
		hello = ByteUtils.getSubByteArray(hello, 4, hello.length - 4);

		return hello;
	}

	public byte[] verifyDeviceCert(byte[] launchableApp, GenericCommunicationChannel channel, long timeout)
			throws IOException {
		// Takes a local copy of the shared counter; it is written back only on the failure path
		// below.
		int counter = DeviceProtocol.counter;
		byte[] req = ByteUtils.concatenateByteArrays(SakeAuthenticatingProtocol.VERIFY_DEVICE_CERT_REQUEST,
				launchableApp);
		ArrayPayload pl = new ArrayPayload(req);
		transceiver.sendRequest(channel, pl, timeout);
		byte[] response = readResponse(channel, timeout);
		// Bytes 2 and 3 hold the status; for example a reply starting 00 05 00 00 passes, while 00
		// 05 01 00 fails.
		byte[] statusCode = ByteUtils.getSubByteArray(response, 2, 2);

		if (Arrays.equals(statusCode, new byte[2])) {
			logger.info(decodedStrings[1]);
			return ByteUtils.getSubByteArray(response, 4, response.length - 4);
		}
		else {
			logger.info(decodedStrings[0]);
			// The counter moves only when the last response left flowFlag nonzero; a null return
			// tells the caller the certificate was rejected.
			if (Response.flowFlag != 0) {
				counter++;
				DeviceProtocol.counter = counter;
			}
			return null;
		}
	}

	private byte[] readResponse(GenericCommunicationChannel channel, long timeout) throws IOException {
		// Reply type 17 yields a RawDataResponse whose data still carries the four-byte header
		// that callers strip.
		RawDataResponse response = (RawDataResponse) transceiver.receive(channel, 17,
				timeout);
		return response.getData();
	}

	static {
		String[] obstr = new String[2];
		String[] obstrRef = obstr;
		int obstrIdx = 0;
		String buf = "";
		int state = -1;
		// The loop runs twice: the first pass, with state -1, fills slot 0 and switches to state 0
		// and slot 1; the second pass fills slot 1 and exits.
		while (true) {
			int istate = state;
			char[] bufc = buf.toCharArray();

			int ptr = 0;
			while (ptr < bufc.length) {
				// Each character is XORed with a key byte chosen by its position modulo 5, so the
				// same five-byte key repeats along the buffer.
				bufc[ptr] = (char) ((bufc[ptr]) ^ ((ptr % 5 == 0) ? 0x31
						: ((ptr % 5 == 1) ? 0x56
								: ((ptr % 5 == 2) ? 0x78
										: ((ptr % 5 == 3) ? 0x44 : 0x58)))));
				ptr++;
			}

			String obs = new String(bufc).intern();
			switch(istate) {
			case 0:
				obstrRef[obstrIdx] = obs;
				break;
			default:
				obstrRef[obstrIdx] = obs;
				buf = "";
				state = 0;
				obstrRef = obstr;
				obstrIdx = 1;
				continue;
			}
			break;
		}

		decodedStrings = obstr;

		logger = LoggingHandler.createLogger();
	}
}
