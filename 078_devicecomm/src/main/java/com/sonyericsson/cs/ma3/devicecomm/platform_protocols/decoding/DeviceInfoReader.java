/*
 * Queries a device over two channels: a request/response `transport` for status and identity, and
 * a stream `channel` for text, value, heartbeat and `Packet75` exchanges. Status and identity
 * queries send a `Type8Parser` request with selector byte 0 or 1 and read one reply packet. An
 * `ErrorResponse` reply becomes a `CodedException`, a `Type9Parser` reply has its payload parsed,
 * and any other reply becomes a `StatusException`. Each stream method builds a fresh
 * `MessageEncoder` and exchanges an `OpenMessage` before its real request. The static log messages
 * and logger are set up once when the class loads, and `ChunkedStreamHandler.verbose` is read on
 * every call.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedProtocolReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.DeviceIdentity;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.ErrorResponse;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.protocol.command.control.StatusFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.Type8Parser;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.Type9Parser;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Heartbeat;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.OpenMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet1;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Packet75;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.SingleValueMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.protocol.command.stream.response.BytePayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.protocol.command.stream.response.DataPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.ShortPairMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.protocol.command.stream.response.TextPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.protocol.transport.Packet;

public class DeviceInfoReader extends UnsupportedProtocolReader {

	/**
	 * Used only by the status and identity queries, which send one packet and receive one packet
	 * per call.
	 */
	private Channel transport;

	/**
	 * Wrapped in a new `MessageEncoder` by each stream method, so no encoder state carries over
	 * between calls.
	 */
	private Channel channel;

	public DeviceInfoReader(Channel transport, Channel channel) {
		this.transport = transport;
		this.channel = channel;
	}

	@Override
	public String getDeviceStatus(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
		// Copied to a local once, so every branch below sees the same flag value for the whole
		// call.
		boolean verbose = ChunkedStreamHandler.verbose;
        log.debug(strings[6], logContext);
		// Selector 0 sets this request apart from the identity request in `readStatus2`, which
		// sends selector 1. The reply is read with the same session id.
		transport.send(new Type8Parser((byte) 0), sessionId, logContext);
		Packet packet = transport.receive(sessionId, logContext);
		// The error reply is checked first, so it never reaches the parsing branch.
		if (packet instanceof ErrorResponse) {
			log.error(ErrorCode.EC_F2_009,
                    new StringBuilder(strings[4]).append(packet.toString()).toString(), logContext);
			throw new CodedException(packet.toString());
		} else if (packet instanceof Type9Parser) {
			StatusFlags formStatus =
					StatusFlags.parse(((Type9Parser) packet).getPayload(), logContext);
			String ret;
			
			// when the flag is set every status ends up on the error path below
			switch (formStatus.getStatus()) {
			
			case 0x01:
				ret = strings[10];
				if (verbose) 
					break;
				log.debug(strings[5] + ret, logContext);
				return ret;
			case 0x02:
				ret = strings[11];
				if (verbose) 
					break;
				log.debug(strings[5] + ret, logContext);
				return ret;
			case 0x04:
				ret = strings[7];
				if (verbose) 
					break;
				log.debug(strings[5] + ret, logContext);
				return ret;
			case 0x08:
				ret = strings[8];
				if (verbose) 
					break;
				log.debug(strings[5] + ret, logContext);
				return ret;
			case 0x10:
				ret = strings[12];
				if (verbose) 
					break;
				log.debug(strings[5] + ret, logContext);
				return ret;
			default:
				break;
			}
            // Reached from the default case, or from any case that broke out because the flag is
            // set. With the flag clear, an unmatched status such as 0x20 returns `strings[9]`.
            ret = strings[9];
            if (!verbose) {
                log.debug(strings[5] + ret, logContext);
                return ret;
            }
		}
        // Also reached when the reply is neither an `ErrorResponse` nor a `Type9Parser`. The
        // packet's string form becomes the exception message.
        String str = new StringBuilder(strings[1]).append(packet).toString();
        log.error(ErrorCode.EC_F2_00A, new StringBuilder(strings[0]).append(str).toString(), logContext);
        throw new StatusException(str);

	}
	
	
	@Override
	public String getIdentityCode(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
		
		// Each identity getter calls `readStatus2` itself, so reading several fields costs several
		// round trips, and each value comes from its own reply.
		return String.valueOf(readStatus2(sessionId, logContext).getCode());
	}

	
	@Override
	public String getIdentityName(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
		return readStatus2(sessionId, logContext).getName();
	}

	@Override
	public boolean isIdentityPrimary(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
		return readStatus2(sessionId, logContext).isPrimary();
	}

	@Override
	public boolean isIdentitySecondary(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
		return readStatus2(sessionId, logContext).isSecondary();
	}

	@Override
	public int getIdentityNumber(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
		return readStatus2(sessionId, logContext).getNumber();
	}
	
    /**
     * Sends selector 1 on the transport and returns the parsed `DeviceIdentity`. An error reply
     * throws `CodedException`, and any other reply type throws `StatusException`.
     */
    private DeviceIdentity readStatus2(long sessionId, LogContext logContext)
	        throws StatusException, IOWrapperException, FlaggedException, CodedException {

	    log.debug(strings[2], logContext);
	    transport.send(new Type8Parser((byte) 1), sessionId, logContext);
	    Packet packet = transport.receive(sessionId, logContext);
	    if (packet instanceof ErrorResponse) {
	        String str = new StringBuilder(strings[4]).append(packet.toString()).toString();
	        log.error(ErrorCode.EC_F2_010, str, logContext);
	        throw new CodedException(packet.toString());

	    } else {
	        if (packet instanceof Type9Parser) {

	            // The payload is parsed before the flag check, so parsing still runs when the flag
	            // then forces the exception below.
	            DeviceIdentity formIdentity = DeviceIdentity.parse(((Type9Parser) packet).getPayload(), logContext);
	            if (ChunkedStreamHandler.verbose) {
	                String str = new StringBuilder(strings[1]).append(packet).toString();
	                log.error(ErrorCode.EC_F2_00B, new StringBuilder(strings[0]).append(str).toString(), logContext);
	                throw new StatusException(str);
	            }
	            log.debug(strings[3], logContext);
	            return formIdentity;
	        }
	        // Covers every reply that is neither an `ErrorResponse` nor a `Type9Parser`.
	        String str = new StringBuilder(strings[1]).append(packet).toString();
	        log.error(ErrorCode.EC_F2_00B, new StringBuilder(strings[0]).append(str).toString(), logContext);
	        throw new StatusException(str);
	    }
	}
	
	
		@Override
		public String readText(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException, BaseException {
			// Each call starts with a fresh encoder over the shared stream channel.
			MessageEncoder encoder =
					new MessageEncoder(this.channel);
			log.debug(strings[14], logContext);
			// The `OpenMessage` exchange must come before the real request. Its reply is cast to
			// `ShortPairMessage`, so a reply of any other type throws `ClassCastException` here.
			Response response = encoder.exchange(new OpenMessage(), sessionId, logContext);
			// `& 255` keeps only the low 8 bits, so a value of -1 becomes 255 and the result
			// always lies in 0 to 255.
			int ver = ((ShortPairMessage) response).getVersion() & 255;
			int subver = ((ShortPairMessage) response).getSubversion() & 255;
			// The empty separator puts the two numbers side by side, so version 1 and subversion 2
			// are logged as 12.
			log.debug(new StringBuilder(strings[13]).append(ver).append("").append(subver).toString(), logContext);
			log.debug(strings[16], logContext);
			response = encoder.exchange(new Packet1(), sessionId, logContext);
			// `getText` is called twice on the same reply: once for the log and once for the
			// return value.
			log.debug(new StringBuilder(strings[15]).append(((TextPayload) response).getText()).toString(), logContext);
			return ((TextPayload) response).getText();
		}
	

		@Override
		public byte[] readValue(long sessionId, long xPort, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException, BaseException {
			MessageEncoder encoder =
					new MessageEncoder(this.channel);
			log.debug(strings[14], logContext);
			// Both exchanges in this method pass `xPort` as the id argument, while `sessionId` is
			// placed inside the `SingleValueMessage`.
			Response response = encoder.exchange(new OpenMessage(), xPort, logContext);
			int ver = ((ShortPairMessage) response).getVersion() & 255;
			int subver = ((ShortPairMessage) response).getSubversion() & 255;
			log.debug(new StringBuilder(strings[13]).append(ver).append("").append(subver).toString(), logContext);
			log.debug(strings[19], logContext);
			response = encoder.exchange(new SingleValueMessage(sessionId), xPort, logContext);
			log.debug(new StringBuilder(strings[20]).append(((DataPayload) response).getData()).toString(), logContext);
			// The reply must be a `DataPayload`; any other reply type throws `ClassCastException`.
			return ((DataPayload) response).getData();
		}
		
		@Override
		public byte[] readHeartbeat(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException, BaseException {
			MessageEncoder encoder =
					new MessageEncoder(this.channel);
			log.debug(strings[14], logContext);
			Response response = encoder.exchange(new OpenMessage(), sessionId, logContext);
			int ver = ((ShortPairMessage) response).getVersion() & 255;
			int subver = ((ShortPairMessage) response).getSubversion() & 255;
			log.debug(new StringBuilder(strings[13]).append(ver).append("").append(subver).toString(), logContext);
			log.debug(strings[21], logContext);
			response = encoder.exchange(new Heartbeat(), sessionId, logContext);
			// The reply is cast to `BytePayload`, so a reply of another type throws
			// `ClassCastException` before the completion log line.
			byte[] data = ((BytePayload) response).getBytes();
			log.debug(strings[22], logContext);
			return data;
		}
		
		@Override
		public void sendPacket75(long sessionId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException, BaseException {
			MessageEncoder encoder =
					new MessageEncoder(this.channel);
			log.debug(strings[14], logContext);
			Response response = encoder.exchange(new OpenMessage(), sessionId, logContext);
			int ver = ((ShortPairMessage) response).getVersion() & 255;
			int subver = ((ShortPairMessage) response).getSubversion() & 255;
			log.debug(new StringBuilder(strings[13]).append(ver).append("").append(subver).toString(), logContext);
			log.debug(strings[17], logContext);
			// The reply is discarded. Finishing the exchange without an exception is the only sign
			// of success.
			encoder.exchange(new Packet75(), sessionId, logContext);
			log.debug(strings[18], logContext);
			
		}
		
        /**
         * Assigned at the end of the static block, after the message table is filled.
         */
        private static Logger log;

        /**
         * Indexed 0 to 22 by the methods above. Each index is fixed, so reordering entries changes
         * which message each call logs.
         */
        private static final String[] strings;

        // strings are stored XOR-masked and unmasked once, in order, when the class loads
        static {
            String[] encoded = {
                    "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", ""
            };
            String[] t = new String[23];
            // `t` has a fixed size of 23, which matches the 23 entries in `encoded`. Adding an
            // entry without resizing `t` would throw `ArrayIndexOutOfBoundsException`.
            for (int index = 0; index < encoded.length; index++) {
                char[] m = encoded[index].toCharArray();
                int c = 0;
                while (c < m.length) {
                    int v;
                    // The key cycles through five values by character position. For example,
                    // position 7 gives 7 % 5 = 2, which selects 125.
                    switch (c % 5) {
                    case 0:
                        v = 85;
                        break;
                    case 1:
                        v = 109;
                        break;
                    case 2:
                        v = 125;
                        break;
                    case 3:
                        v = 89;
                        break;
                    default:
                        v = 33;
                        break;
                    }
                    // The XOR is done in place on the copied char array, so `encoded` itself is
                    // left unchanged.
                    m[c] = (char) (m[c] ^ v);
                    c++;
                }
                // `intern` returns the pooled instance, so equal results share one `String`
                // object.
                t[index] = new String(m).intern();
            }
            strings = t;
            // Created after `strings` is assigned, so the logger and the message table both exist
            // before any method can run.
            log = LoggerFactory.getLogger();
        }
}
