package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;
import com.sonyericsson.cs.device.io.s1.protocol.frames.PropertiesParser;
import com.sonyericsson.cs.device.protocol.ProtocolException;

import java.util.Properties;

/**
 * This class represents the properties response frame.
 * 
 */
public class PropertiesResponse extends ControlFrame {

    public static final String keyOne;
    public static final String keyTwo;
    public static final String keyThree;
    private Properties properties;

    static {
        keyOne = decrypt("");
        keyTwo = decrypt("");
        keyThree = decrypt("");
    }

    /**
     * XORs each character with a key chosen by its position.
     */
    private static String decrypt(final String encrypted) {
        char[] chars = encrypted.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int code;
            switch (index % 5) {
            case 0:
                code = 83;
                break;
            case 1:
                code = 29;
                break;
            case 2:
                code = 112;
                break;
            case 3:
                code = 3;
                break;
            default:
                code = 124;
                break;
            }
            chars[index] = (char)(chars[index] ^ code);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param properties
     * the properties to embed in the frame.
     */
    public PropertiesResponse(final Properties properties) {
        super(7);
        this.properties = properties;
    }

    /**
     * Gets the properties embedded in this frame.
     * 
     * @return the properties packed inside the frame
     */
    public Properties getProperties() {
        return this.properties;
    }

    /**
     * Constructor from the payload bytes only.
     * 
     * @param data
     * the data to use to create the object
     * 
     * @return an instance of the class
     * @throws ProtocolException
     * Exception thrown if there are issues decoding the properties.
     */
    public static PropertiesResponse fromBytes(final byte[] data) throws ProtocolException {
        Properties properties = PropertiesParser.parse(data);
        return new PropertiesResponse(properties);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PropertiesResponse
                && ((PropertiesResponse)obj).getProperties().equals(this.getProperties());
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
