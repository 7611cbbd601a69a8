package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class SignatureMessage extends ProtocolMessage implements Writable{
    /**
     * This is the signature for the messages.
     */
    private static final byte[] signature;
    private static final String errorMessage;
    
    // Initialising the signature and errorMesage 
    static {
        errorMessage = decodeChars(prepareChars(""));
        signature = ByteUtils.toBytes(decodeChars(prepareChars("")), -1);
    }
    
    
    /**
     * Constructor for the message (empty because no payload)
     */
    public SignatureMessage() {
        super(0);
    }
    
    /**
     * @see com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable#writeTo(java.io.OutputStream)
     */    
    @Override
    public void writeTo(OutputStream os) throws IOException {
        os.write(getBytes());
    }
    
    /**
     * Used to read from an InputStream to check that the signature is being received
     */
    public static SignatureMessage read(InputStream in) throws IOException {
        
        byte[] message = new byte[signature.length];
        in.read(message);
                
        
        // Check that message is signature
        if(!Arrays.equals(message, signature)) {
            throw new IOException(errorMessage);
        }
        
        return new SignatureMessage();
    }
    
    
    /**
     * Puts all components of the signature into byte array and returns it
     */
    @Override
    public byte[] getBytes() {
        byte[] messageBytes = new byte[100];
        int insertPtr = 0;
        
        // Add signature
        for(int i = 0; i < signature.length; i++) {
            messageBytes[insertPtr] = signature[i];
            insertPtr++;
        }
        
        messageBytes[signature.length] = 13; // A carriage return (CR or \r) 
        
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
        chars[0] ^= 0x3d;
        return chars;
    }
    
    // XORs every character with a repeating five-value key
    private static String decodeChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int shifter;
            switch (i % 5) {
            case 0:
                shifter = 14;
                break;
            case 1:
                shifter = 72;
                break;
            case 2:
                shifter = 67;
                break;
            case 3:
                shifter = 53;
                break;
            default:
                shifter = 61;
                break;
            }
            chars[i] = (char) (chars[i] ^ shifter);
            i++;
        }
        return (new String(chars)).intern();
    }
    
}
