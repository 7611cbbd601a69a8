/*
 * Picks a link class for a channel from its async and sync frame-type bytes and logs the pair
 * before choosing. When Node.flag is 0, a TYPE_RESPONSE/TYPE_RESPONSE_ALT pair or TYPE_FIRST
 * yields a DispatchingLink and TYPE_SECOND yields a SequencedLink. Any other pair is logged and
 * rejected with IllegalArgumentException.
 */
package com.sonyericsson.cs.common.link;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

public class DefaultLinkFactory implements LinkFactory
{
    private static Logger2 logger = Log.getDefaultLogger();

    @Override
    public AbstractLink createLink(final Channel channel, final byte asyncType, final byte syncType, TagProvider tags)
    {
        final int f = Node.flag;
        
        // Masking with 0xff makes negative type bytes print unsigned, so 0xFB prints as fb rather
        // than fffffffb.
        logger.logDebug(strings[2] + Integer.toHexString(syncType & 0xff) + strings[0]
                + Integer.toHexString(asyncType & 0xff), tags);
        
        AbstractLink ret = null;
        
        if (0 == f)
        {
            // The sync byte is checked only here, so TYPE_RESPONSE with any other sync type
            // matches no branch and is rejected below.
            if ((asyncType == FrameTypes.TYPE_RESPONSE) && (syncType == FrameTypes.TYPE_RESPONSE_ALT))
            {
                ret = new DispatchingLink(channel, syncType, tags);
            }
            else if (asyncType == FrameTypes.TYPE_SECOND)
            {
                // Every link is given the sync type as its link id, not the async type.
                ret = new SequencedLink(channel, syncType, tags);
            }
            else if (asyncType == FrameTypes.TYPE_FIRST)
            {
                ret = new DispatchingLink(channel, syncType, tags);
            }
        }
        else if (asyncType == FrameTypes.TYPE_RESPONSE)
        {
            ret = new DispatchingLink(channel, syncType, tags);
        }
        
        if (0 == f)
        {
            if (ret == null)
            {
                // Gives the sync type before the async type, the same order as the debug line.
                final String msg = strings[1] + Integer.toHexString(syncType & 0xff)
                        + strings[3] + Integer.toHexString(asyncType & 0xff);
                logger.logVerbose(EventCodes.UNSUPPORTED_LINK_TYPE, msg, tags);
                throw new IllegalArgumentException(msg);
            }
        }
        
        return ret;
    }
    
    private static final String[] strings;

    static
    {
        final String[] encoded = { "", "", "", "" };
        // The table is filled once during class initialization, and createLink reads entries 0 to
        // 3.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /* Stored strings are XOR-ed with a rolling five-value key. */
    private static String decode(final String encoded)
    {
        // Each char is XORed with the key chosen by its index modulo 5, which undoes the same XOR;
        // interning lets equal results share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
