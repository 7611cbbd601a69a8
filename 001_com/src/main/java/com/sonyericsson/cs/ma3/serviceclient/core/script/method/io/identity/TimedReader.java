package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.identity;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.MethodIoException;

/**
 * Reads a block from the given offset, takes from it the number of further bytes to read and then reads those bytes
 * within a time limit.
 */
public class TimedReader extends FetchRequest {

    private static final String[] MESSAGES = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "" });

    private static Logger2 logger = Log.getDefaultLogger();
    private final int chunkSize = 90;

    public TimedReader(String fileId, String startMarker, String endMarker, int offset, int count) {
        super(fileId, count);
        this.offset = offset;
        this.startMarker = startMarker;
        this.endMarker = endMarker;
    }

    public TimedReader(String fileId, int count, int offset) {
        super(fileId, count);
        this.offset = offset;
    }

    /**
     * Removes the XOR masking from the message literals.
     */
    private static String[] decode(final String[] encoded) {
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    /**
     * Reads and returns the bytes announced by the block read from the current offset.
     *
     * @param connection Handle to device to communicate with
     * @param device Device we're communicating with
     * @param skipDecode If true, the initially read block is kept in front of the returned bytes
     * @return Byte array with the read bytes
     * @throws Exception If the communication fails or we did not receive a reply before the designated time.
     */
    @Override
    public byte[] read(final DeviceConnection2 connection, final TagProvider device, final boolean skipDecode) throws Exception {
    	try{
    		prepare(connection, device);
    		if ((startMarker != null) && (endMarker != null)) {
    			return readChunks(connection, device, 3, offset, skipDecode);
    		} else {
    			return readChunks(connection, device, 0, offset, skipDecode);
    		}
    	}
    	catch (Exception ex) {
    		logger.logVerbose(IdConstants.READ_FAILURE, MESSAGES[16] + ex.getMessage() + MESSAGES[15], device);
    		throw ex;
    	} 	
    }
    
    /**
     * Reads the first block at offset2, takes the number of remaining bytes from position offset1 of that block and
     * reads them.
     */
    private byte[] readChunks(final DeviceConnection2 connection, final TagProvider device,  final int offset1, final int offset2, final boolean skipDecode) throws Exception {
    	String outcome = null; 	
    	try {

		final byte[] block4is = connection.readRange(offset2, count);
		int firstUnreadIndex = com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util.ByteUtils.bytesToInt(block4is, offset1, width, true, "");
		logger.logDebug(MESSAGES[14] + block4is.length + MESSAGES[12] + com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util.ByteUtils.bytesToHex(block4is, 0, block4is.length) + MESSAGES[8] + firstUnreadIndex + MESSAGES[11] + count, device);
		
		if (firstUnreadIndex == 0) {
			return block4is;
		}
		
		if (!skipDecode) {
			outcome = readUntil(connection, count * chunkSize, firstUnreadIndex, firstUnreadIndex, outcome, device, count);  
			byte[] outcome2 = ByteUtils.stringToBytes(outcome);
			
			return outcome2;
		} else {
			outcome = readUntil(connection, count * chunkSize, firstUnreadIndex, firstUnreadIndex, outcome, device, count);
			byte[] outcome2 = ByteUtils.stringToBytes(outcome);
			// Put the initially read block in front of the remaining bytes
			byte[] temp = new byte[block4is.length + firstUnreadIndex];
    		System.arraycopy(block4is, 0, temp, 0, block4is.length);
    		System.arraycopy(outcome2, 0, temp, block4is.length, outcome2.length);    		
    		logger.logDebug(MESSAGES[9] + block4is.length + MESSAGES[10] + outcome2.length + MESSAGES[13] + temp.length, device);
    		
    		return temp;   		
		}
	  
    	} catch (Exception ex) {
    		throw ex;
    	}    	
	 }

    /**
     * Reads from the connection until it finds the identifying marker string, until enough bytes were read, or until X
     * amount of time has passed.
     *
     * @param connection Handle to device to communicate with
     * @param maxRuntime Maximum time to read data before timing out
     * @param minCount Minimum amount of bytes needed to return the read data
     * @param maxCount Amount of bytes after which reading stops; the result is cut to this length
     * @param endMarker Marker string to search for in the read data
     * @param device Device we're communicating with
     * @param count Block size passed to each read from the connection
     * @return The read bytes, as a String
     * @throws Exception If the communication fails or we did not read as many bytes before the designated time.
     */
    protected String readUntil(final DeviceConnection2 connection, final int maxRuntime, final int minCount, final int maxCount, final String endMarker,
            final TagProvider device, final int count) throws Exception {
    	try{
    		boolean timedOut = false;
    		boolean hasEndMarker = endMarker != null;
    		boolean hasMaxCount = maxCount > 0;
    		boolean hasMinCount = minCount > 0;
    		int minCountToDecode = hasMinCount ? minCount : 1;
    		final long startTime = System.currentTimeMillis();
    		StringBuffer readBuffer = new StringBuffer(10000);

    		while (System.currentTimeMillis() < startTime + maxRuntime && !timedOut) {
    			final byte[] ba = connection.readBlock(count);
    			if (ba == null) {
    				continue;
    			}
    			readBuffer.append(ByteUtils.bytesToString(ba)); 
    			if (hasMaxCount) {
    				final int bytesRead = readBuffer.length();
    				if (bytesRead >= maxCount) {
    					timedOut = true;
    				}
    			}
    			if (hasEndMarker) {
    				final int foundAt = readBuffer.indexOf(endMarker); 
    				if (foundAt != -1) {
    					logger.logVerbose(MESSAGES[3] + readBuffer.toString() + MESSAGES[1]);
    					int availableBytes = readBuffer.length();	 
    					if (availableBytes >= minCountToDecode) 
    					{
    						logger.logVerbose(MESSAGES[2] + minCountToDecode + MESSAGES[7]);
    						break;
    					}
    					logger.logVerbose(MESSAGES[2] + minCountToDecode + MESSAGES[4]);
    				}
    			} else {
    				final int availableBytes = readBuffer.length();
    				if (availableBytes >= minCountToDecode) {
    					break;
    				}
    			}
    		}

    		final long timeUsed = System.currentTimeMillis() - startTime;
    		logger.logDebug(MESSAGES[0] + timeUsed, device);

    		if (hasMinCount) {
    			if (readBuffer.length() < minCountToDecode) {
    				throw new MethodIoException(MESSAGES[5]);
    			}
    		}
    		return (timedOut) ? readBuffer.substring(0, maxCount) : readBuffer.toString();
    	}
    	catch (Exception ex) {
    		throw new Exception(MESSAGES[6] + ex.toString());
    	} 	
    }
}
