/*
 * Runs one request and response exchange over a generic communication channel and answers property
 * queries from the response frame. getProperty drives the flow: readResponse calls exchange, which
 * writes a version exchange packet through writePacket and then reads the reply through
 * readPacket. writePacket splits the bytes into chunks no larger than the channel's maximum buffer
 * size and then polls waitForBytes for the acknowledge. readPacket checks that the reply carries
 * command 30 and acknowledges it. The shared status field is exposed by getStatus, and every
 * message text comes from the strings table, which the static initializer fills before it creates
 * the logger.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

import java.io.IOException;

/**
 * Responsible for the communication using a {@link GenericCommunicationChannel}.
 * Sends a version exchange packet, waits for the acknowledge and reads back
 * the response frame whose properties can then be queried.
 */
public class MessageChannel {

    /**
     * Assigned at the end of the static initializer, after the strings table; only waitForBytes
     * writes to it.
     */
    private static LoggerInterface logger;

    private final GenericCommunicationChannel channel;
    /**
     * Starts as table entry 19 and is overwritten only inside getProperty's failure handling;
     * getStatus returns whatever was last stored.
     */
    private String status = MessageChannel.strings[19];
        
	public MessageChannel(GenericCommunicationChannel channel) {
		this.channel = channel;
	}

	
	/**
	 * Runs one full exchange and casts the response frame; a frame of any other type fails with
	 * ClassCastException rather than ProtocolException2.
	 */
	private TimestampFrame readResponse() throws ProtocolException2 {
		final Packet2 packet = exchange();
	
		final Frame2 frame = packet.getFrame();
		return (TimestampFrame)frame;
	}

	/**
	 * Each call performs a fresh exchange on the channel, so asking for two properties sends two
	 * exchange packets and reads two responses; nothing is cached between calls.
	 */
	public String getProperty(final String propertyName) throws ProtocolException2 {

		TimestampFrame frame = null;
		try {
			frame = readResponse();
		} catch (final ProtocolException2 e) {
			
			switch (frame.getVersion()) {
			case ((byte)0):
				status = MessageChannel.strings[0];
				break;
				
			case ((byte)1):
				status = MessageChannel.strings[12];
				break;

			case ((byte)2):
				status = MessageChannel.strings[1];
				break;

			case ((byte)3):
				status = MessageChannel.strings[13];
				break;

			case ((byte)4):
				status = MessageChannel.strings[5];
				break;

			case ((byte)5):
				status = MessageChannel.strings[11];
				break;

			case ((byte)6):
				status = MessageChannel.strings[9];
				break;

			case ((byte)7):
				status = MessageChannel.strings[2];
				break;

			case ((byte)8):
				status = MessageChannel.strings[8];
				break;
			default:
				status = MessageChannel.strings[10];
				break;
			}
			
			throw e;
		}

		final String value;

		// A null name is treated the same as table entry 3 and returns the frame text; entries 15,
		// 6 and 14 select the code value, flags and subtype, compared with equals, so matching is
		// case-sensitive.
		if (propertyName == null || MessageChannel.strings[3].equals(propertyName)) {
			value = frame.getText();
		} else if (MessageChannel.strings[15].equals(propertyName)) {
			value = Integer.toString(frame.getCodeValue());
		} else if (MessageChannel.strings[6].equals(propertyName)) {
			// Byte.toString is signed, so a flags byte of 0xFF comes back as "-1", not "255"; the
			// subtype branch below behaves the same way.
			value = Byte.toString(frame.getFlags());
		} else if (MessageChannel.strings[14].equals(propertyName)) {
			value = Byte.toString(frame.getSubtype());
		} else {
			// Unknown names are rejected after the exchange has already happened; the message puts
			// the name between table entries 4 and 7.
			throw new ProtocolException2(MessageChannel.strings[4] + propertyName + MessageChannel.strings[7]);
		}
		return value;				
	}

	
	
	
	/**
	 * Send the given {@link Packet2} through the communication channel.
	 * The method will check if the packet is fragmentated or not. This is done
     * by checking the length of the Packet2 and the maximum supported buffer length,
     * taken from the communication channel. 
     *  
	 * @param commandPacket A {@link Packet2} to send.
	 * @return Always true; failures are reported by exception.
	 * @throws ProtocolException2 If writing fails or no confirmation arrives.
	 */
	private boolean writePacket(final Packet2 commandPacket) throws ProtocolException2 {
		// The packet is serialized once, and the same array serves both the chunked path and the
		// single-write path; a null result is reported as a protocol failure before the channel is
		// touched.
		final byte[] packetBytes = commandPacket.toBytes();
		if (packetBytes == null) {
			throw new ProtocolException2(MessageChannel.strings[25]);
		}
		
		int maxLength = 0;
		try {
			// The limit is read from the channel on every write, and an IOException is converted
			// so callers only deal with ProtocolException2.
			maxLength = channel.getMaxBufferSize();
		} catch (IOException e) {
			throw new ProtocolException2(MessageChannel.strings[24] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
		}
		
		// Only packets strictly longer than the limit are split; one that is exactly maxLength
		// bytes goes out in a single write. Example: 10 bytes with maxLength 4 are written as
		// chunks of 4, 4 and 2 at offsets 0, 4 and 8, and the loop ends when offset reaches 10.
		if(packetBytes.length > maxLength) {
			int offset = 0;
			int packetLength = packetBytes.length;
			byte[] buffer = null;
			while(offset < packetLength) {
				int finalLength = 0;
				// A full chunk is taken while it still fits; otherwise the remaining tail is
				// taken, so the last chunk is never padded.
				if(offset+maxLength <= packetLength) {
					finalLength = maxLength;				
				}else {
					finalLength = (int)(packetLength - offset);
				}
				buffer = new byte[finalLength];
				System.arraycopy(packetBytes, offset, buffer, 0, finalLength);
				try {
					// A false return and an IOException are reported with different table entries
					// (22 and 17), so the message shows which kind of write failure occurred.
					if(!channel.writeBytes(buffer)) {
						throw new ProtocolException2(MessageChannel.strings[22]);
					}
				} catch (IOException e) {
					throw new ProtocolException2(MessageChannel.strings[17] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
				}
				// Advancing by the actual chunk length is what ends the loop exactly at
				// packetLength.
				offset+=finalLength;
			}

			// Waiting for confirmation message.
			if (!waitForBytes(Command.ACK, 10000, 50)) {
				// The acknowledge is awaited only once, after the last chunk, with a 10000 ms
				// timeout and 50 ms polling; the message includes the packet's command in hex.
				throw new ProtocolException2(MessageChannel.strings[23] + 
						Integer.toHexString(commandPacket.getHeader().getCommand()) +
						MessageChannel.strings[21]);
			}

		} else{
			try {
				// The single-write path uses its own table entry (20) for a false return but
				// shares entry 17 for IOException with the chunked path.
				if (!channel.writeBytes(packetBytes)) {
					throw new ProtocolException2(MessageChannel.strings[20]);
				}
			} catch (IOException e) {
				throw new ProtocolException2(MessageChannel.strings[17] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
			}
			
			
			// Waiting for confirmation message.
			if (!waitForBytes(Command.ACK, 10000, 50)) {
				throw new ProtocolException2(MessageChannel.strings[23] + 
						Integer.toHexString(commandPacket.getHeader().getCommand()) +
						MessageChannel.strings[21]);
			}
		}
		// Every failure leaves by exception, so reaching this point means the write and the
		// acknowledge both succeeded.
		return true;
	}
	
	/**
     * Reads a packet from the channel and checks its command byte against the expected one.
	 * @param anExpectedCommand The expected command.
	 * @return The Packet2 instance if it carries the expected command.
	 * An acknowledge is sent after the packet has been accepted.
	 * @throws ProtocolException2 If the command differs or the acknowledge cannot be sent.
	 */
    private Packet2 readPacket(final byte anExpectedCommand) throws ProtocolException2 {

        // The command check uses the header frame, not the payload frame that readResponse later
        // casts.
        final Packet2 packet = Packet2.read(channel);
        Frame2 frame = packet.getHeader();

        byte expectedCommand = anExpectedCommand;
        byte frameCommand = frame.getCommand();
        if (frameCommand != expectedCommand) {
        	// Masking with 0xFF keeps values above 0x7F to two hex digits; for example (byte)0x9E
        	// prints as "9e" instead of "ffffff9e".
        	throw new ProtocolException2(MessageChannel.strings[18] + Integer.toHexString(expectedCommand & 0xFF) + MessageChannel.strings[16] + Integer.toHexString(frameCommand & 0xFF));
        }

        // The acknowledge goes out only after the command matches, so a mismatched packet is never
        // acknowledged.
        byte[] bytes = Command.ACK;
        try {
			channel.writeBytes(bytes);
		} catch (IOException e) {
			throw new ProtocolException2(MessageChannel.strings[17] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
		}
        return packet;
    }

	public String getStatus() {
		return status;
	}

    /**
     * Sends the version exchange packet and reads the response.
     * @return the response packet
     * @throws ProtocolException2 if sending or receiving fails
     */
    private Packet2 exchange() throws ProtocolException2 {
        // Signature and version are both 1; createPacket takes the signature first.
        byte version = (byte)1;
		byte signature = (byte)1;
        final Packet2 exchangePacket = ByteFormatter.createPacket(signature, version);
        // The write, including its acknowledge wait, must finish before the read starts;
        // writePacket throws on failure, so the read is reached only after a confirmed send.
        writePacket(exchangePacket);
        // The reply must carry command 30, or readPacket throws and getProperty sees the failure.
        byte expectedCommand = 30;
        final Packet2 responsePacket = readPacket((byte)expectedCommand);
        return responsePacket;
    }
    /**
     * Polls the channel until the expected bytes arrive or the timeout passes.
     * Errors are logged and reported as false.
     */
    boolean waitForBytes(final byte[] expectedEvent,final int timeout,final int interval) {
        try {
            // The deadline is fixed before the loop starts. A timeout of -1 is turned into an
            // exception, and the catch below turns that into false.
            final long endTime = System.currentTimeMillis() + timeout;
            long time = 0L;
            boolean receivedEvent = false;
            if (timeout == -1) {
                throw new ProtocolException2(MessageChannel.strings[29]);
            }
            // Each pass reads at most one byte with a 500 ms read timeout, then sleeps for
            // interval, so the total wait can run past timeout by up to about 500 ms plus one
            // interval.
            while (time < endTime && receivedEvent == false) {
                byte[] response = null;
                try {
                    channel.setReadTimeout(500L);
                    response = channel.readBytes(1);
                } catch (Exception e1) {
                    throw new ProtocolException2(MessageChannel.strings[28] + e1.getMessage());
                }
                if (response != null && response.length > 0) {
                    // Both sides are turned into Strings with the platform default charset, and
                    // the test is containment of the expected text in the response text.
                    String responseStr = new String(response);
                    String evStr = new String(expectedEvent);
                    if (responseStr.indexOf(evStr) != -1) {
                        receivedEvent = true;
                        return receivedEvent;
                    }
                } else {
                    // An empty or null read is only logged; the loop keeps polling until the
                    // deadline.
                    MessageChannel.logger.debug(MessageChannel.strings[27]);
                }

                Thread.sleep(interval);

                // The clock is sampled after the sleep, so the deadline check counts the time
                // spent reading and sleeping.
                time = System.currentTimeMillis();
            }

            return receivedEvent;
        } catch (Exception e) {
            // Every failure is logged under one error code and reported as false, so callers
            // cannot tell a failure apart from a timeout.
            MessageChannel.logger.error(ErrorCodes2.EC_03_0A4, MessageChannel.strings[26], e);
        }
        return false;
    }
    /**
     * Holds the 30 message texts addressed by index throughout the class; it is assigned only once
     * the static initializer has filled every slot.
     */
    private static final String[] strings;
    static {
    	final String[] decoded = new String[30];
    	String[] target = decoded;
    	int index = (int)0;
    	String encoded = "";
    	int nextCase = -1;
    	
    	
    	outer:
    		
    	while(true) {
    		String current = encoded;
    		int caseIndex = nextCase;
    		// Each pass decodes the current text in place in its own char array before storing it.
    		final char[] chars = current.toCharArray();
			final int length = chars.length;
			int position = (int)0;
			char[] buffer = chars;
			boolean checkEnd;
			if (length <= 1) {
				checkEnd = false;
			}
			else {
				checkEnd = true;
			}
    		
    		while(true) {
    			if(checkEnd==false) {
    				char[] work = buffer;
    				int workIndex = position;
    				
    				
    				
    				decode:
    					
    				while(true) {
    					char ch = work[workIndex];
    					int key;
    					// Each character is XORed with one of five keys chosen by its position
    					// modulo 5; for example, position 7 gives 7 % 5 = 2 and uses the third
    					// key.
    					switch(position%5) {
    					case 0: {
    						key = (int)119;
    						break;
    					}
    					case 1: {
    						key = (int)111;
    						break;
    					}
    					case 2: {
    						key = (int)89;
    						break;
    					}
    					case 3: {
    						key = (int)121;
    						break;
    					}
    					default: {
    						key = (int)25;
    						break;
    					}
    					}
    					final char plain = (char)(ch ^ key);
    					work[workIndex] = plain;
    					position++;
    					int remaining = length;
    					if(remaining == 0) {
    						work = buffer;
    						workIndex = remaining;
    						
    						continue decode;
    					}
    					checkEnd = true;
    					
    					break;
    				} 
    			}
    			int limit = length;
    			// The inner loop ends once position reaches the text length; otherwise it goes
    			// back to decode the next character.
    			if(limit <= position) {
    				break;
    			}
    			checkEnd = false;
    			continue;
    		} 
    		
    		// Interning the result means equal texts share one instance; getProperty still
    		// compares with equals.
    		final String value = new String(buffer).intern();
    		int valueLength = length;
    		
    		
    		
    		// nextCase starts at -1, which reaches default and fills slot 0. Each case k then
    		// fills slot k + 1 and moves on to case k + 1, so cases 0 to 28 fill slots 1 to 29 and
    		// all 30 slots are set.
    		switch(caseIndex) {
    		default: {
    			decoded[index] = value;
    			target = decoded;
    			index = 1;
    			encoded = "";
    			nextCase = 0;
    			
    			continue outer;
    		}
    		case 0: {
    			decoded[index] = value;
    			target = decoded;
    			index = 2;
    			encoded = "";
    			nextCase = 1;
    			
    			continue outer;
    		}
    		case 1: {
    			decoded[index] = value;
    			target = decoded;
    			index = 3;
    			encoded = "";
    			nextCase = 2;
    			
    			continue outer;
    		}
    		case 2: {
    			decoded[index] = value;
    			target = decoded;
    			index = 4;
    			encoded = "";
    			nextCase = 3;
    			
    			continue outer;
    		}
    		case 3: {
    			decoded[index] = value;
    			target = decoded;
    			index = 5;
    			encoded = "";
    			nextCase = 4;
    			
    			continue outer;
    		}
    		case 4: {
    			decoded[index] = value;
    			target = decoded;
    			index = 6;
    			encoded = "";
    			nextCase = 5;
    			
    			continue outer;
    		}
    		case 5: {
    			decoded[index] = value;
    			target = decoded;
    			index = 7;
    			encoded = "";
    			nextCase = 6;
    			
    			continue outer;
    		}
    		case 6: {
    			decoded[index] = value;
    			target = decoded;
    			index = 8;
    			encoded = "";
    			nextCase = 7;
    			
    			continue outer;
    		}
    		case 7: {
    			decoded[index] = value;
    			target = decoded;
    			index = 9;
    			encoded = "";
    			nextCase = 8;
    			
    			continue outer;
    		}
    		case 8: {
    			decoded[index] = value;
    			target = decoded;
    			index = 10;
    			encoded = "";
    			nextCase = 9;
    			
    			continue outer;
    		}
    		case 9: {
    			decoded[index] = value;
    			target = decoded;
    			index = 11;
    			encoded = "";
    			nextCase = 10;
    			
    			continue outer;
    		}
    		case 10: {
    			decoded[index] = value;
    			target = decoded;
    			index = 12;
    			encoded = "";
    			nextCase = 11;
    			
    			continue outer;
    		}
    		case 11: {
    			decoded[index] = value;
    			target = decoded;
    			index = 13;
    			encoded = "";
    			nextCase = 12;
    			
    			continue outer;
    		}
    		case 12: {
    			decoded[index] = value;
    			target = decoded;
    			index = 14;
    			encoded = "";
    			nextCase = 13;
    			
    			continue outer;
    		}
    		case 13: {
    			decoded[index] = value;
    			target = decoded;
    			index = 15;
    			encoded = "";
    			nextCase = 14;
    			
    			continue outer;
    		}
    		case 14: {
    			decoded[index] = value;
    			target = decoded;
    			index = 16;
    			encoded = "";
    			nextCase = 15;
    			
    			continue outer;
    		}
    		case 15: {
    			decoded[index] = value;
    			target = decoded;
    			index = 17;
    			encoded = "";
    			nextCase = 16;
    			
    			continue outer;
    		}
    		case 16: {
    			decoded[index] = value;
    			target = decoded;
    			index = 18;
    			encoded = "";
    			nextCase = 17;
    			
    			continue outer;
    		}
    		case 17: {
    			decoded[index] = value;
    			target = decoded;
    			index = 19;
    			encoded = "";
    			nextCase = 18;
    			
    			continue outer;
    		}
    		case 18: {
    			decoded[index] = value;
    			target = decoded;
    			index = 20;
    			encoded = "";
    			nextCase = 19;
    			
    			continue outer;
    		}
    		case 19: {
    			decoded[index] = value;
    			target = decoded;
    			index = 21;
    			encoded = "";
    			nextCase = 20;
    			
    			continue outer;
    		}
    		case 20: {
    			decoded[index] = value;
    			target = decoded;
    			index = 22;
    			encoded = "";
    			nextCase = 21;
    			
    			continue outer;
    		}
    		case 21: {
    			decoded[index] = value;
    			target = decoded;
    			index = 23;
    			encoded = "";
    			nextCase = 22;
    			
    			continue outer;
    		}
    		case 22: {
    			decoded[index] = value;
    			target = decoded;
    			index = 24;
    			encoded = "";
    			nextCase = 23;
    			
    			continue outer;
    		}
    		case 23: {
    			decoded[index] = value;
    			target = decoded;
    			index = 25;
    			encoded = "";
    			nextCase = 24;
    			
    			continue outer;
    		}
    		case 24: {
    			decoded[index] = value;
    			target = decoded;
    			index = 26;
    			encoded = "";
    			nextCase = 25;
    			
    			continue outer;
    		}
    		case 25: {
    			decoded[index] = value;
    			target = decoded;
    			index = 27;
    			encoded = "";
    			nextCase = 26;
    			
    			continue outer;
    		}
    		case 26: {
    			decoded[index] = value;
    			target = decoded;
    			index = 28;
    			encoded = "";
    			nextCase = 27;
    			
    			continue outer;
    		}
    		case 27: {
    			decoded[index] = value;
    			target = decoded;
    			index = 29;
    			encoded = "";
    			nextCase = 28;
    			
    			continue outer;
    		}
    		case 28: {
    			decoded[index] = value;
    			// The table is published only after its last slot is filled, and the logger is
    			// created right after it.
    			strings = decoded;
    			logger = LoggingHandler.createLogger();
    			
    			break outer;
    		}
    		}
    	} 
    	
    }
}
