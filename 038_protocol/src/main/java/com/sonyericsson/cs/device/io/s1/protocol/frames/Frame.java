package com.sonyericsson.cs.device.io.s1.protocol.frames;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Class for representing the generic frame structure used to communicate with the S1.
 */
public class Frame {
	
        private static final String[] messages = new String[11]; 

        // The messages are stored XOR-encoded with a five-character key.
        static {
            String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
            for (int n = 0; n < encoded.length; n++) {
                char[] ch = encoded[n].toCharArray(); 
                for (int i = 0; i < ch.length; i++) { 
                    ch[i] = (char) (ch[i] ^ ((i % 5) ==0? '|': ((i % 5) ==1? 'I': ((i % 5) ==2? 'R': ((i % 5) ==3? 2: 'Z')))));  
                }  
                messages[n] = new String(ch).intern();
            }
        } 

    private static LoggerInterface log = LoggingHandler.createLogger();
	
	private boolean ackRequired;
	private boolean urgent;
        private boolean broadcast;
	private int type;
	private byte[] payload;
	
	private long cachedChecksum;

	/**
	 * Creates a frame.
	 * 
	 * @param type frame type
	 * @param ackRequired whether the frame expects an acknowledgement
	 * @param urgent whether the frame is urgent
         * @param broadcast whether the frame is a broadcast
         * @param payload frame payload, {@code null} is treated as empty
	 */
    public Frame(int type, boolean ackRequired, boolean urgent, boolean broadcast, byte[] payload) {
        this.type = type;
        this.ackRequired = ackRequired;
        this.urgent = urgent;
        this.broadcast = broadcast;
        this.payload = payload != null ? payload: new byte[0];
        this.cachedChecksum = -1;
    }

    /**
     * Read from the input stream into a frame.
     * 
     * @param device channel to read from
     * @param maxFrameSize largest accepted payload length
     * @return the frame read
     * @throws RemoteErrorException if the header check or the checksum test fails, or the stream ends.
     * @throws ProtocolException if the payload is longer than {@code maxFrameSize}.
     * @throws IOException if reading from the channel fails.
     */
    public static Frame read(GenericCommunicationChannel device, int maxFrameSize)
            throws IOException {

		try {
			// Fields of the header of a Frame
			byte[] type = device.readBytes(4);
			byte[] attributes = device.readBytes(4);
                        int attributesInt = ByteUtils.bytesToInt(attributes,false);
                        boolean urgent = (attributesInt & 0x0002) > 0;
                        boolean broadcast = (attributesInt & 0x0004) > 0;
                        boolean ackRequired = (attributesInt & 0x0001) == 0;
			byte[] length = device.readBytes(4);
			int payloadLength = ByteUtils.bytesToInt(length, false);
			byte checkByte = device.readBytes(1)[0];
			
                        //Verify the frame look good.
			byte[] header = new byte[12];
			System.arraycopy(type, 0, header, 0, 4);
			System.arraycopy(attributes, 0, header, 4, 4);
			System.arraycopy(length, 0, header, 8, 4);
                        
			byte expectedCheckByte = headerCheck(header);
			if (checkByte != expectedCheckByte) {
			    String errorMessage = messages[4] + checkByte + messages[7] + expectedCheckByte;
                            log.warn(ErrorCodes.EC_F6_031, messages[6] + errorMessage);
				throw new RemoteErrorException(errorMessage);
			}
                        
			if (payloadLength > maxFrameSize) {
			    String errorMessage = messages[3] + payloadLength + messages[9] + maxFrameSize;
                            log.warn(ErrorCodes.EC_F6_032, messages[6] + errorMessage);
				throw new ProtocolException(errorMessage);
			}
			
			byte[] payload = device.readBytes(payloadLength);
			long expectedChecksum = ByteUtils.bytesToLong(device.readBytes(4), false);
			Frame newFrame = new Frame(ByteUtils.bytesToInt(type,false), ackRequired, urgent, broadcast, payload);			
			long actualChecksum = newFrame.checksum();
			if (actualChecksum != expectedChecksum) {
				StringBuilder logError = new StringBuilder();
				for (int n = 0; n < payload.length; n++) {
				    logError.append(toHex(payload[n]));
				    logError.append(" ");
				}
				log.debug(messages[5] + logError);
				
			    String errorMessage = messages[10] + Long.toHexString(expectedChecksum & 0xFFFFFFFFL) + messages[8] + Long.toHexString(actualChecksum & 0xFFFFFFFFL);
			    log.warn(ErrorCodes.EC_F6_033, messages[6] + errorMessage);
				throw new RemoteErrorException(errorMessage);
			}
			return newFrame;
		} catch (EOFException e) {
			String errorMessage = messages[2];
			log.warn(ErrorCodes.EC_F6_034, messages[6] + errorMessage);
			throw new RemoteErrorException(errorMessage);
		}
	}
	
	public int getType() {
		return type;
	}
	
	public boolean getAckRequired() {
		return this.ackRequired;
	}
	
	public boolean getBroadcast() {
            return broadcast;
        }
	
	/**
	 * Encodes the frame as header, payload and checksum.
	 * 
	 * @return the encoded frame
	 */
	public byte[] toBytes() {
		byte[] header = buildHeader();
		byte[] payload = getPayload();
		long checksum = checksum();
		
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
			dataOutputStream.write(header);
			dataOutputStream.write(payload);
			dataOutputStream.write(ByteUtils.longToBytes(checksum, 4, false));
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
        return byteArrayOutputStream.toByteArray();
	}
	
	/**
	 * Checksum of the payload, computed once and cached.
	 * 
	 * @return the payload checksum
	 */
	private long checksum() {
		if (cachedChecksum == -1) {
			DataChecksum32 checksumCalc = new DataChecksum32();
			checksumCalc.update(getPayload());
			cachedChecksum = checksumCalc.getChecksum();
		}
		return cachedChecksum;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	private int flagBits() {
	    int result = 0;

	    //Note the flag bit is a NO-ACK flag...
	    if (!ackRequired) {
	        result = result | 0x0001;
	    }
	    if (urgent) {
	        result = result | 0x0002;
	    }
	    if (broadcast) {
                result = result | 0x0004;
            }
	    return result;
	}
	
	@Override
	public String toString() {
	    StringBuilder res = new StringBuilder();
	    byte[] abytes = toBytes();
	    int maxL = 40;
	    int maxDecl = maxL > abytes.length ? abytes.length: maxL;
	    for (int i = 0; i < maxDecl; i++) {
	        res.append(toHex(abytes[i]));
	        res.append(" ");
	    }
		if(maxDecl < abytes.length) {
		    res.append(messages[1]);
		}
		res.append(messages[0] + abytes.length + "");
	    return res.toString();
	}

	/**
	 * XOR of the first 12 header bytes plus 7.
	 * 
	 * @param header header bytes
	 * @return the check byte
	 */
	private static byte headerCheck (byte[] header) {
    byte result = 0;
    if (header.length >= 12) {
        for (int n = 0; n < 12; n++) {  
	        byte b = header[n];
	        result = (byte)((result ^ b) & 0xFF);
	    }
        result = (byte)((result + 7) & 0xFF);
    }
    return result;
	}
	
	/**
	 * Builds the 13 byte header: type, flags, payload length and check byte.
	 * 
	 * @return the header bytes
	 */
    private byte[] buildHeader() {
        byte[] result = new byte[13];
        System.arraycopy(ByteUtils.intToBytes(type, 4, false), 0, result, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(flagBits(), 4, false), 0, result, 4, 4);
        System.arraycopy(ByteUtils.intToBytes(payload.length, 4, false), 0, result, 8, 4);
        result[12] = headerCheck(result);
        return result;
	}

    /**
     * Upper case hexadecimal form of a byte.
     * 
     * @param bin the byte
     * @return the hex string
     */
    private static String toHex(byte bin) {
        String result = Integer.toHexString(bin & 0xFF);
        result = result.toUpperCase();
        if (result.length() < 2) {
            result = ""+result;
        }
        return result;
    }
	
}
