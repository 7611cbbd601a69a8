package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SingleFieldMessage extends ProtocolMessage implements Writable{
    
    // Header that precedes the payload
    private static final byte[] header;
    private byte[] payload = new byte[]{30}; // A record separator character
    private static final String charset;
    
    // Initialising the charset and header 
    static {
        charset = decodeChars(prepareChars(""));
        header = ByteUtils.toBytes(decodeChars(prepareChars("")), -1);
    }

    /**
     * Standard constructor for the message
     */
    public SingleFieldMessage(String payload) {
        super(0);
        this.payload = ByteUtils.toBytes(payload, -1);
    }
    
    /**
     * @see com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable#writeTo(java.io.OutputStream)
     */    
    @Override
    public void writeTo(OutputStream os) throws IOException {
        os.write(getBytes());
    }
    
    /**
     * Used to read from an InputStream to extract the information in the single field message
     */ 
    public static SingleFieldMessage read(InputStream in) throws IOException {
        
        byte[] temp = new byte[100];
        
        in.read(temp);
        
        byte[] messageField = extractToken(temp, header.length);
        
        String string = ByteUtils.fromBytes(messageField, charset, true);
        
        return new SingleFieldMessage(string);
    }
    
    
    /**
     * Puts all components of the single field message into byte array and returns it
     */
    @Override
    public byte[] getBytes() {
        byte[] messageBytes = new byte[100];
        int insertPtr = 0;
        
        // Add header
        for(int i = 0; i < header.length; i++) {
            messageBytes[insertPtr] = header[i];
            insertPtr++;
        }
        
        
        // Add payload
        for(int i = 0; i < payload.length; i++) {
            messageBytes[insertPtr] = payload[i];
            insertPtr++;
        }
        
        messageBytes[insertPtr] = 13; // A carriage return (CR or \r) 
        
        return messageBytes;
    }
    
    // Masks the first character of texts shorter than two characters
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0xb;
        return chars;
    }
    
    // XORs every character with a repeating five-value key
    private static String decodeChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int shifter;
            switch (i % 5) {
            case 0:
                shifter = 89;
                break;
            case 1:
                shifter = 49;
                break;
            case 2:
                shifter = 27;
                break;
            case 3:
                shifter = 70;
                break;
            default:
                shifter = 11;
                break;
            }
            chars[i] = (char) (chars[i] ^ shifter);
            i++;
        }
        return (new String(chars)).intern();
    }
    
}
