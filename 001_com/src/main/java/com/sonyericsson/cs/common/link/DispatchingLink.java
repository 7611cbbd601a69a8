/*
 * A link without sequence numbering. send writes one frame with sequence byte 0 and does not wait
 * for a reply, and receive reads one frame and passes its payload to a decoder. When Node.flag is
 * 0, data frames go to the data decoder and other payload frames go to the control decoder. Any
 * other frame is logged and raised as FormatException.
 */
package com.sonyericsson.cs.common.link;

import com.sonyericsson.cs.common.comm.error.FormatException;
import com.sonyericsson.cs.common.comm.error.StreamException;
import com.sonyericsson.cs.common.comm.error.VersionException;
import com.sonyericsson.cs.common.imei.IdentityDecoder;
import com.sonyericsson.cs.common.comm.protocol.codec.data.DataResponder;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

public class DispatchingLink extends AbstractLink
{
    private static Logger2 logger = Log.getDefaultLogger();
    
    private PayloadDecoder dataHandler = new DataResponder();
    private PayloadDecoder controlHandler = new IdentityDecoder();

    public DispatchingLink(final Channel channel, final byte linkId, TagProvider tags)
    {
        super(channel, linkId, tags);
    }
    
    /**
     * Neither decoder is null-checked here, so receive would throw NullPointerException on the
     * next frame of that kind.
     */
    public void setHandlers(final PayloadDecoder data, final PayloadDecoder control)
    {
        this.dataHandler = data;
        this.controlHandler = control;
    }
    
    /**
     * Synchronized so only one thread sends on this link at a time; the timeout goes unused
     * because no reply is awaited.
     */
    @Override
    public synchronized void send(final byte[] data, final byte type, @SuppressWarnings("unused") final long timeout,
            TagProvider tags) throws StreamException
    {
        getChannel().sendFrame(data, getLinkId(), type, (byte)0, tags);
    }

    @Override
    public Node receive(final long timeout, TagProvider tags) throws FormatException, StreamException, VersionException
    {    
        // Reads exactly one frame per call with no retry loop, so an unexpected frame ends the
        // call with an exception.
        final Frame2 inFrm = getChannel().receiveFrame(timeout, tags);
        checkFrame(inFrm, tags);
        
        boolean f = inFrm instanceof DataFrame;
        
        if (0 == Node.flag)
        {
            if (f)
            {
                return dataHandler.decode(((DataFrame)inFrm).getPayload(), tags);
            }
            // This test runs only after the DataFrame check, so a frame matching both types goes
            // to the data decoder.
            f = inFrm instanceof PayloadFrame;
        }
        
        if (f)
        {
            return controlHandler.decode(((PayloadFrame)inFrm).getPayload(), tags);
        }
        
        final String msg = errorPrefix + inFrm;
        logger.logVerbose(EventCodes.DISPATCH_UNKNOWN_FRAME, msg, tags);
        throw new FormatException(msg);
    }
    
    private static final String errorPrefix;

    static
    {
        // Decoded once at class load, then put in front of the frame's string form in the error
        // message.
        errorPrefix = decode("");
    }

    /* Stored strings are XOR-ed with a rolling five-value key. */
    private static String decode(final String encoded)
    {
        // Uses the same index-modulo-5 XOR as DefaultLinkFactory.decode, with its own key cycle,
        // and interns the result.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
