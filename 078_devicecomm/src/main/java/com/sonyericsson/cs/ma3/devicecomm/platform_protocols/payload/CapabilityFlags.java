package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * This class holds a set of capability flags. Each flag is a single byte value; if it is present
 * in the set, the capability is supported.
 * </p>
 * <p>
 * Known flag values are 0x01, 0x02, 0x03, 0x04, 0x05, 0x80 and 0x81. Any new capability must be
 * added both to the accessor methods, and the toString method.
 * </p>
 */

public class CapabilityFlags extends Response implements Writable {
    /*
     * IMPORTANT: Update accessors and toString() when flags are added
     */
    private static Logger log = LoggerFactory.getLogger();
    
    /**
     * <p>
     * Holds all capability flags set to true in this particular CapabilityFlags instance.
     * </p>
     * 
     * @see #getFlags()
     */
    private Set<Byte> flags = new HashSet<Byte>();
    
    
	private static final String[] strings;
	static {
	String[] dt = new String[11];
	dt[0] = "3\fMa\u00142mI\u0005\b\u0006pwd\u0011c=\u000eUO\u001c";
	dt[1] = "3\fMa\u00142m\u007fK\u001f\u000f\u001e ,\u0005\u0012\u0013V";
	dt[2] = "3\fMa\u00142m|O\f\u0019!$*\u0005\u0004Qy";
	dt[3] = "3\fMa\u00142mrF\r\u0010.\"q\u001d\u001fS.5\t";
	dt[4] = "v\u0014\u0006,\t*\u0015U+;\u001a";
	dt[5] = "PY`G";
	dt[6] = "\u00139\r\u0014u.";
	dt[7] = "\u0017\u001b\u001f] x.\t\u0013\u000b\u001f_w'8\u0010\u0015/(:Q";
	dt[8] = "4\u0001\u0011+r,X\u0017\"7\"\u0006\u00102.";
	dt[9] = "\u0011\u0016\u0014%pl7PP\u0014@";
	dt[10] = "\u0010\u000e#5`w,\\d,\u000f3\u0006\tww";
	for (int n = 0; n < dt.length; n++) {
	    dt[n] = decode(dt[n]);
	}
	strings = dt;
}

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
    
    public CapabilityFlags(final boolean supportFlag1, final boolean supportFlag2,
            final boolean supportFlag3, final boolean supportFlag4, final boolean supportFlag5,
            final boolean supportFlag6, final boolean supportFlag7) {
        super(3, true);
        if (supportFlag1) {
            flags.add(new Byte((byte) 1));
        }
        
        if (supportFlag2) {
            flags.add(new Byte((byte) 2));
        }
        
        if (supportFlag3) {
            flags.add(new Byte((byte) 3));
        }
        
        if (supportFlag4) {
            flags.add(new Byte((byte) 4));
        }
        
        if (supportFlag5) {
            flags.add(new Byte((byte) 5));
        }
        
        if (supportFlag6) {
            flags.add(new Byte((byte) -128));
        }
        
        if (supportFlag7) {
            flags.add(new Byte((byte) 129));
        }
    }
    
    public boolean hasFlag4() {
        return flags.contains(new Byte((byte) 4));
    }
    
    public boolean hasFlag2() {
        return flags.contains(new Byte((byte) 2));
    }
    
    public boolean hasFlag3() {
        return flags.contains(new Byte((byte) 3));
    }
    
    public boolean hasFlag5() {
        return flags.contains(new Byte((byte) 5));
    }
    
    public boolean hasFlag1() {
        return flags.contains(new Byte((byte) 1));
    }
    public boolean hasFlagNeg128() {
        return flags.contains(new Byte((byte) -128));
    }
    public boolean hasFlagNeg127() {
        return flags.contains(new Byte((byte) -127));
    }
    
    /**
     * <p>
     * Get all capability flags set to true.
     * </p>
     * <p>
     * Since this class holds all capability flags in an unspecific set, this method can be used to
     * check if a capability is supported which hasn't explicitly been implemented in the access
     * methods.
     * </p>
     * <p>
     * <strong>VERY IMPORTANT</strong>: The caller of this method is responsible, knowing the
     * context of the CapabilityFlags instance (device, app, ...) and also knowing if this instance
     * causes the method to return "unsupported" because it hasn't been implemented or updated. This
     * can and should be handled differently from "unsupported" due to device limitations.
     * </p>
     * 
     * @return All capabilities held by this instance which are set to *true*.
     */
    public Set<Byte> getFlags() {
        return flags;
    }
    
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        if (hasFlag1()) {
            out.write((byte) 1);
        }
        if (hasFlag2()) {
            out.write((byte) 2);
        }
        if (hasFlag3()) {
            out.write((byte) 3);
        }
        if (hasFlag4()) {
            out.write((byte) 4);
        }
        if (hasFlag5()) {
            out.write((byte) 5);
        }
        if (hasFlagNeg128()) {
            out.write((byte) -128);
        }
        if (hasFlagNeg127()) {
            out.write((byte) -127);
        }
    }
    
    /**
     * Parse capabilities.
     */
    public static CapabilityFlags read(final InputStream in, final LogContext logContext)
            throws IOException {
        
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag6 = false;
        boolean flag7 = false;
        
        int i = in.read();
        while (i != -1) {
            final byte iValue = (byte) i;
            
            switch (iValue) {
                case 0x1:
                    flag1 = true;
                    break;
                case 0x2:
                    flag2 = true;
                    break;
                case 0x3:
                    flag3 = true;
                    break;
                case 0x4:
                    flag4 = true;
                    break;
                case 0x5:
                    flag5 = true;
                    break;
                case 0x6:
                    // accepted without being recorded or logged
                    break;
                case -128:
                    flag6 = true;
                    break;
                case -127:
                    flag7 = true;
                    break;
                default:
                    final String cause = new StringBuilder(strings[9])
                            .append(Integer.toHexString(i)).append("").toString();
                    log.error(ErrorCode.EC_F2_064, new StringBuilder(strings[10]).append(cause)
                            .toString(), logContext);
            }
            
            i = in.read();
        }
        return new CapabilityFlags(flag1, flag2, flag3, flag4, flag5, flag6, flag7);
    }
    
    /**
     * Lists the supported flags followed by the unsupported ones.
     */
    @Override
    public String toString()
    {
        final StringBuffer termsSupported = new StringBuffer();
        final StringBuffer termsUnsupported = new StringBuffer();

        (hasFlag1() ? termsSupported : termsUnsupported).append(strings[2]);
        (hasFlag2() ? termsSupported : termsUnsupported).append(strings[5]);
        (hasFlag3() ? termsSupported : termsUnsupported).append(strings[6]);
        (hasFlag4() ? termsSupported : termsUnsupported).append(strings[4]);
        (hasFlag5() ? termsSupported : termsUnsupported).append(strings[1]);
        (hasFlagNeg128() ? termsSupported : termsUnsupported).append(strings[8]);
        (hasFlagNeg127() ? termsSupported : termsUnsupported).append(strings[3]);
        
        final String returnString = new StringBuilder(strings[7])
                .append(termsSupported).append(strings[0]).append(termsUnsupported)
                .toString();
        return returnString;
    }
    
}
