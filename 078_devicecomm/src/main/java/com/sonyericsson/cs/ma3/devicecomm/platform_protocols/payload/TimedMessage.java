package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ModeFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Class for creating and/or parsing a message of type 46. This message contains an enabled flag,
 * the source mode flags, an occurrence counter and a timestamp.
 */
public class TimedMessage extends Response implements Writable {
    
    private static Logger log = LoggerFactory.getLogger();
    
    private boolean enabled;
    private ModeFlags source;
    private long counter;
    private Date timestamp;


	private static final String[] strings;
	static {
	String[] dt = new String[8];
	dt[0] = "X\r\u0000E\u0017}p\u0006\u0001\u001eP!+H\u0013^rh\b\u001c\u001c\u0010m090";
	dt[1] = "X\r\u0000E\u0017}p\u0006\u0001\u001eP!+H\u0013^rh\f\u001d\u001c\u0017m090";
	dt[2] = "X\r\u0000E\u0017}p\u0006\u0001\f{=:\u001a\u001cJak`\u0001\t\u001d\u000f?4) ";
	dt[3] = " \u0016c\t\u001fRl w7\u001c\u0001j~ lG\u001d\u0002y.}\u0006L\u0006kn$\u0018\u001c4b ";
	dt[4] = "_\u001d\u001b\\ x.\u0019\u0019\u0016\u0001n+3H\u000b";
	dt[5] = "\\w*E2 \"2^K\u0017\f\u001c2>$\u001e\b";
	dt[6] = "h4\u0011N\u0019i+\u001c\u0005\u0011H%w#\u001aJ\u001d\u0000\"\"";
	dt[7] = "^:*\u011e\u001cTk=]]K0$d4J) ";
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
                    key = 66;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Standard constructor for the TimedMessage
     * 
     * @param isWearing : enabled flag
     * @param source : Mode flags where it can be read what data is in the message
     * @param counter : occurrence counter, can be used to distinguish other occurrences of the same
     *            source
     * @param timestamp : timestamp of the message
     */
    public TimedMessage(final boolean isWearing, final ModeFlags source, final long counter,
            final Date timestamp) {
        super(46, true);
        this.enabled = isWearing;
        this.source = source;
        this.counter = counter;
        this.timestamp = timestamp;
        
    }
    
    public ModeFlags getSource() {
        return source;
    }
    
    public boolean getEnabled() {
        return enabled;
    }
    
    public long getCounter() {
        return counter;
    }
    
    public Date getTimestamp() {
        return timestamp;
    }
    
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Enabled
        if (enabled) {
            out.write(0x01);
        } else {
            out.write(0x00);
        }
        // Source
        out.write(ByteUtils.intToBytes((int) source.getBits(), 4, true));
        // Occurrence counter
        out.write(ByteUtils.intToBytes((int) counter, 4, true));
        
        // TimeStamp
        out.write(ByteUtils.intToBytes((int) (timestamp.getTime() / 1000), 4, true));
    }
    
    /**
     * Method to read the payload string as a TimedMessage. The message type is not checked.
     */
    public static TimedMessage read(final InputStream in, final LogContext logContext)
            throws IOException, StatusException {
        boolean enabled;
        // Objects for return
        
        // Enabled boolean
        int i = in.read();
        if (i == -1) {
            final String message = strings[0];
            log.error(ErrorCode.EC_F2_061, new StringBuilder(strings[2]).append(message)
                    .toString(), logContext);
            throw new StatusException(message);
        }
        if (i == 0 || i == 1) {
            enabled = i == 1;
        } else {
            final String message = strings[1];
            log.error(ErrorCode.EC_F2_062, new StringBuilder(strings[2]).append(message)
                    .toString(), logContext);
            throw new StatusException(message);
        }
        
        ModeFlags source = null;
        // ModeFlags object
        try {
            source = new ModeFlags(readUnsignedInt(in, logContext) & 0x7, logContext);
        } catch (final IllegalArgumentException e) {
            final String message = new StringBuilder(strings[3]).append(e.getMessage())
                    .toString();
            log.error(ErrorCode.EC_F2_063, new StringBuilder(strings[2]).append(message)
                    .toString(), logContext);
            throw new StatusException(message);
        }
        
        // counter
        final long counter = readUnsignedInt(in, logContext);
        
        // TimeStamp
        final Date date = new Date(readUnsignedInt(in, logContext) * 1000);
        
        // all OK, return the filled object
        return new TimedMessage(enabled, source, counter, date);
    }
    
    @Override
    public String toString()
    {
        final StringBuffer strBuf = new StringBuffer();

        strBuf.append(new StringBuilder(strings[7]).append(enabled)
                .toString());
        strBuf.append(new StringBuilder(strings[6]).append(source)
                .toString());
        strBuf.append(new StringBuilder(strings[4]).append(counter)
                .toString());
        strBuf.append(new StringBuilder(strings[5]).append(timestamp)
                .toString());

        return strBuf.toString();
    }
}
