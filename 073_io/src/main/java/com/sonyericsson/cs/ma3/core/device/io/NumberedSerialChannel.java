package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.errors.ErrorCode;

/**
 * This class presents a read/write serial communication channel whose port number
 * is parsed from the given port name
 */
public class NumberedSerialChannel extends SerialCommunicationChannel {
	
	private static Logger logger = LoggerFactory.getLogger();
	
	/** Stores the port number */
	private int portNumber = -1;
	
	/**
	 * Constructor<br>
	 * 
	 * @param cnnId The name that will be used for this communication channel (for display purposes)
	 * @param port the port name containing the port number
	 * @param vidPid The vid/pid for this communication channel (for identification)
	 */
	public NumberedSerialChannel(String cnnId, String port, VidPid vidPid){	
		super(cnnId, stringTable[2], vidPid, SerialCommunicationChannel.FLOW_HARDWARE);
		 
		try {
			portNumber = Integer.parseInt(port.substring(stringTable[0].length(), port.length()));
		} catch(NumberFormatException nfe) {
		    logger.error(ErrorCode.EC_A4_06C, 
		    		stringTable[1], nfe);
		}
	}
	   
    @Override
    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.SerialCommunicationChannel#getMaxCommunicationSpeed()
     */
    public int getMaxCommunicationSpeed() {

        return 460800;
    }
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.SerialCommunicationChannel#getComInterfaceImplementation()
	 */
	public String getComInterfaceImplementation() {	
		return stringTable[3];
	}
	
	@Override
	/**
     * Gets the port number <br>
     * 
     * @return The parsed port number, or the port's own number if none could be parsed
     */
    public int getPortNumber() {
        
        if (portNumber != -1) 
        {
            return portNumber;
        }
        else
        {            
            return super.getPortNumber(); 
        }
    }

    /**
     * Decodes an obfuscated string constant
     * @param text The encoded text
     * @return The decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
		
	private static final String[] stringTable = new String[] { decode(""), decode(""), decode(""), decode("") };
}
