package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;

/**
 * Three boolean flags with conversion to and from a bit mask.
 */
public class ModeFlags
{
    private static final Logger LOGGER = LoggerFactory.getLogger();
    
    private static long bitReadOnly = 0x01;
    private static long bitSecure = 0x02;
    private static long bitPersistent = 0x04;

    private static long maxValue = 0x07; /* All flag bits set */

    private boolean readOnly, secure, persistent;
    
    /**
     * Create this type with the given flag values.
     * 
     * @param readOnly Read-only flag.
     * @param secure Secure flag.
     * @param persistent Persistent flag.
     */
    public ModeFlags(boolean readOnly, boolean secure, boolean persistent)
    {
        this.readOnly = readOnly;
        this.secure = secure;
        this.persistent = persistent;
    }

    /**
     * Create an instance from a bit mask.
     * 
     * @param flags Bit mask of the flags; must be between 0 and 7.
     * @param errorHandler Used for reporting an exception if invalid flags.
     */
    public ModeFlags(long flags, LogContext errorHandler)
    {
        this((flags & bitReadOnly) != 0, (flags & bitSecure) != 0, (flags & bitPersistent) != 0);

        boolean debugging = FlaggedException.debugMode;

        if (flags < 0 || flags > maxValue)
        {
            String msg = "" + flags;
            LOGGER.log(ErrorCode.EC_F2_120, msg, errorHandler);
            throw new IllegalArgumentException(msg);
        }

        if (StatusException.counter != 0)
        {
            FlaggedException.debugMode = ! debugging;
        }
    }
    
    /**
     * Whether this configuration is readonly.
     * 
     * @return True if interface is readonly.
     */
    public boolean isReadOnly()
    {
        return readOnly;
    }
    
    /**
     * Whether this configuration is persistent.
     * 
     * @return True if interface is persistent.
     */
    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * Whether this configuration is secure.
     * 
     * @return True if interface is secure.
     */
    public boolean isSecure()
    {
        return secure;
    }
    
    /**
     * Convert this instance to a bit mask.
     * 
     * @return Bit mask of the flags.
     */
    public long getBits()
    {
        long result = 0;
        result |= readOnly ? bitReadOnly : 0;
        result |= secure ? bitSecure : 0;
        result |= persistent ? bitPersistent : 0;
        return result;
    }

    @Override
    public String toString()
    {
        boolean debugging = FlaggedException.debugMode;

        StringBuilder sb = new StringBuilder();
        if (readOnly)
        {
            sb.append("");
        }
        if (secure)
        {
            sb.append("");
        }
        if (persistent)
        {
            sb.append("");
        }
        if (getBits() == 0)
        {
            sb.append("");
        }
        sb.append("");
        sb.append(getBits());
        sb.append("");
        
        String result = sb.toString();

        if (debugging)
        {
            StatusException.counter++;
        }
        
        return result;
    }
}
