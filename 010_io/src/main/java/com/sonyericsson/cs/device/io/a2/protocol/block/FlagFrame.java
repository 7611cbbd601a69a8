package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A frame carrying a set of single-byte flags.
 * 
 */
public class FlagFrame extends AbstractPacket implements Writable {

    public static int debugFlag;
    
    private static final String[] strings = decode("", "", "", "", "", "", "", "", "", "", "");
    
    // Logger
    private static LoggerInterface logger = LoggingHandler.createLogger();
    
    /**
     * The flags set in this frame.
     */
    private Set<Byte> flags = new HashSet<Byte>();
    
    /**
     * Create a FlagFrame. All flags not given will be treated as False
     * 
     * @param flag1
     *            If flag 0x01 is set
     * @param flag2
     *            If flag 0x02 is set
     * @param flag3
     *            If flag 0x03 is set
     * @param flag4
     *            If flag 0x04 is set
     * @param flag5
     *            If flag 0x05 is set
     * @param flag80
     *            If flag 0x80 is set
     * @param flag81
     *            If flag 0x81 is set
     */
    public FlagFrame(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag80,
        boolean flag81) {
        super(3, true);
        if (flag1) {
            this.flags.add((byte)0x01);
        }
        if (flag2) {
            this.flags.add((byte)0x02);
        }
        if (flag3) {
            this.flags.add((byte)0x03);
        }
        if (flag4) {
            this.flags.add((byte)0x04);
        }
        if (flag5) {
            this.flags.add((byte)0x05);
        }
        if (flag80) {
            this.flags.add((byte)0x80);
        }
        if (flag81) {
            this.flags.add((byte)0x81);
        }
    }
    
    /**
     * @return If flag 0x04 is set
     */
    public boolean hasFlag4() {
        return flags.contains((byte)0x04);
    }
    
    /**
     * @return If flag 0x02 is set
     */
    public boolean hasFlag2() {
        return flags.contains((byte)0x02);
    }
    
    /**
     * @return If flag 0x03 is set
     */
    public boolean hasFlag3() {
        return flags.contains((byte)0x03);
    }
    
    /**
     * @return If flag 0x05 is set
     */
    public boolean hasFlag5() {
        return flags.contains((byte)0x05);
    }
    
    /**
     * @return If flag 0x01 is set
     */
    public boolean hasFlag1() {
        return flags.contains((byte)0x01);
    }
    
    /**
     * @return If flag 0x80 is set
     */
    public boolean hasFlag80() {
        return flags.contains((byte)0x80);
    }
    
    /**
     * @return If flag 0x81 is set
     */
    public boolean hasFlag81() {
        return flags.contains((byte)0x81);
    }
    
    /**
     * @return The flags in the flagframe as bytes, the flag is the byte.
     */
    public Set<Byte> getFlags() {
        return flags;
    }
    
    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (hasFlag1()) {
            out.write((byte)0x01);
        }
        if (hasFlag2()) {
            out.write((byte)0x02);
        }
        if (hasFlag3()) {
            out.write((byte)0x03);
        }
        if (hasFlag4()) {
            out.write((byte)0x04);
        }
        if (hasFlag5()) {
            out.write((byte)0x05);
        }
        if (hasFlag80()) {
            out.write((byte)0x80);
        }
        if (hasFlag81()) {
            out.write((byte)0x81);
        }
    }
    
    public static FlagFrame parseFrom(InputStream in) throws IOException {
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag80 = false;
        boolean flag81 = false;
        for (int next = in.read(); next != -1; next = in.read()) {
            switch ((byte)next) {
                case (byte)0x01:
                    flag1 = true;
                    break;
                case (byte)0x02:
                    flag2 = true;
                    break;
                case (byte)0x03:
                    flag3 = true;
                    break;
                case (byte)0x04:
                    flag4 = true;
                    break;
                case (byte)0x05:
                    flag5 = true;
                    break;
                case (byte)0x06:
                    // Flag 0x06 is accepted without being recorded
                    break;
                case (byte)0x80:
                    flag80 = true;
                    break;
                case (byte)0x81:
                    flag81 = true;
                    break;
                default:
                    final String warning = strings[0] + Integer.toHexString(next) + "";
                    logger.warn(ErrorCodes.EC_F7_0B6, strings[1] + warning);
            }
        }
        return new FlagFrame(flag1, flag2, flag3, flag4, flag5, flag80, flag81);
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        StringBuffer received = new StringBuffer();
        StringBuffer notReceived = new StringBuffer();
        
        (hasFlag1() ? received : notReceived).append(strings[6]);
        (hasFlag2() ? received : notReceived).append(strings[10]);
        (hasFlag3() ? received : notReceived).append(strings[5]);
        (hasFlag4() ? received : notReceived).append(strings[4]);
        (hasFlag5() ? received : notReceived).append(strings[3]);
        (hasFlag80() ? received : notReceived).append(strings[8]);
        (hasFlag81() ? received : notReceived).append(strings[7]);
        
        sb.append(strings[9]);
        sb.append(received);
        sb.append(strings[2]);
        sb.append(notReceived);
        
        return sb.toString();
    }
    
    /**
     * Decodes the given strings by XOR-ing each character with a repeating five-value mask.
     */
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
