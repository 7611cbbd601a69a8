package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;

/**
 * This class extends <code>SerialCommunicationChannel</code> by returning its own
 * com interface name.
 * 
 */
public class CustomSerialChannel extends SerialCommunicationChannel {

    /** Name of communication channel interface */
	private static final String comInterfaceName = decode("");

    /**
     * Default constructor
     * 
     * @param name The name that will be used for this communication channel
     * @param port the port
     * @param vidPid The vid/pid for this communication channel
     */
	public CustomSerialChannel(String name, String port, VidPid vidPid) {
        super(name, port, vidPid, SerialCommunicationChannel.FLOW_NONE); 
	}
    
    @Override
    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.SerialCommunicationChannel#getComInterfaceImplementation()
     */
    public String getComInterfaceImplementation() {
    	return comInterfaceName;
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
                    key = 74;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
