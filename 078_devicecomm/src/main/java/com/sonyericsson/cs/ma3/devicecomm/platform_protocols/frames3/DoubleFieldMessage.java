package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.flags.ProtocolFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DoubleFieldMessage extends ProtocolMessage implements Writable{
    
    // Header that precedes the two payload fields
    private static final byte[] header;
    private byte[] firstPayload = new byte[]{30}; // A record separator character
    private byte[] secondPayload = new byte[]{30}; // A record separator character
    private static final String charset;
    
    // Initialising the charset and header 
    static {
        charset = decodeChars(prepareChars(""));
        header = ByteUtils.toBytes(decodeChars(prepareChars("")), -1);
    }

    
    
    /**
     * Standard constructor for the message
     */
    public DoubleFieldMessage (String first, String second) {
        super(0);
        this.firstPayload = ByteUtils.toBytes(first, -1);
        this.secondPayload = ByteUtils.toBytes(second, -1);
    }
    
    /**
     * @see com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable#writeTo(java.io.OutputStream)
     */
    @Override
    public void writeTo(OutputStream os) throws IOException {
        os.write(getBytes());
    }
    
    /**
     * Used to read from an InputStream to extract the information in the double field message
     */
    public static DoubleFieldMessage read(InputStream in) throws IOException {
        int flag = MessageFlags.flag;
        
        byte[] temp = new byte[100];
        
        in.read(temp);
        
        byte[] messageField1 = extractToken(temp, header.length);
        
        byte[] messageField2 = extractToken(temp, header.length + messageField1.length + 1); // +1 Because of space character between
        
        String string1 = ByteUtils.fromBytes(messageField1, charset, true);
        String string2 = ByteUtils.fromBytes(messageField2, charset, true);
       
        DoubleFieldMessage message = new DoubleFieldMessage(string1,string2);
        // Keeps the shared flags in step
        if (ProtocolFlags.flag != 0) {
            flag++;
            MessageFlags.flag = flag;
        }
        return message;
    }
    
    
    /**
     * Puts all components of the double field message into byte array and returns it
     */
    @Override
    public byte[] getBytes() {
        int flag = MessageFlags.flag;
        byte[] messageBytes = new byte[100];
        int insertPtr = 0;
        
        // Keeps the shared flags in step
        if (flag != 0) {
            ProtocolFlags.flag++;
        }
        
        // Add header
        for(int i = 0; i < header.length; i++) {
            messageBytes[insertPtr] = header[i];
            insertPtr++;
        }
        
        //Add first private field
        for(int i = 0; i < firstPayload.length; i++) {
            messageBytes[insertPtr] = firstPayload[i];
            insertPtr++;
        }
        
        messageBytes[insertPtr] = 32; // A space character          
        insertPtr++;
        
        //Add second private field
        for(int i = 0; i < secondPayload.length; i++) {
            messageBytes[insertPtr] = secondPayload[i];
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
        chars[0] ^= 0x70;
        return chars;
    }
    
    // XORs every character with a repeating five-value key
    private static String decodeChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int shifter;
            switch (i % 5) {
            case 0:
                shifter = 58;
                break;
            case 1:
                shifter = 70;
                break;
            case 2:
                shifter = 99;
                break;
            case 3:
                shifter = 35;
                break;
            default:
                shifter = 112;
                break;
            }
            chars[i] = (char) (chars[i] ^ shifter);
            i++;
        }
        return (new String(chars)).intern();
    }
    
}
