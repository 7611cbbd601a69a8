/*
 * A link that numbers frames in each direction with its own one-byte counter, both starting at 0.
 * When Node.flag is 0, send writes a frame tagged with the next recvSeq value and reads until a
 * control frame echoes that number. receive reads until a data frame carries the next sendSeq
 * value, then decodes, counts and acknowledges it. Frames out of sequence are logged and skipped,
 * and other frame kinds raise FormatException.
 */
package com.sonyericsson.cs.common.link;

import com.sonyericsson.cs.common.comm.error.FormatException;
import com.sonyericsson.cs.common.comm.error.StreamException;
import com.sonyericsson.cs.common.comm.error.VersionException;
import com.sonyericsson.cs.common.cache.stream.PlainPayloadDecoder;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import java.util.Set;

public class SequencedLink extends AbstractLink
{
    private static Logger2 logger = Log.getDefaultLogger();
    private byte sendSeq = 0;
    private byte recvSeq = 0;
    /**
     * Null allows every type; otherwise the entries must be Byte objects, because isAllowed looks
     * up new Byte(type).
     */
    private Set allowedTypes;
    private PayloadDecoder decoder = new PlainPayloadDecoder();
    
    public SequencedLink(final Channel channel, final byte linkId, TagProvider tags)
    {
        super(channel, linkId, tags);
        this.allowedTypes = null;
        // Both counters start at 0, so the first frame expected in either direction carries
        // sequence 1.
        reset();
    }
    
    public void setAllowedTypes(Set allowedTypes)
    {
        this.allowedTypes = allowedTypes;
    }
    
    public boolean isAllowed(byte type)
    {
        Set allowed = allowedTypes;
        
        if (Node.flag == 0)
        {
            if (null == allowed) { return true; }
            allowed = allowedTypes;
        }
        
        // The lookup matches by Byte equality, so a set holding Integer values matches no type.
        return allowed.contains(new Byte(type));
    }

    public void setDecoder(final PayloadDecoder decoder)
    {
        this.decoder = decoder;
    }
    
    /**
     * Synchronized, so a second sender waits until this send's ack arrives. recvSeq advances only
     * when a control frame returns the number sent, which is 1 after reset.
     */
    @Override
    public synchronized void send(final byte[] data, final byte type, final long timeout, TagProvider tags) throws VersionException,
            StreamException, FormatException
    {
        final int f = Node.flag;
        final byte validRecvSeq = nextSeq(this.getRecvSeq());
        getChannel().sendFrame(data, getLinkId(), type, validRecvSeq, tags);
        byte gotResp = 0;

        /* Get the response */
        while (0 == gotResp)
        {
            // The timeout applies to each frame read, not to the whole wait for a matching ack.
            final Frame2 inFrm = getChannel().receiveFrame(timeout, tags);
            checkFrame(inFrm, tags);
            
            if ((0 != f) || (inFrm instanceof ControlFrame))
            {
                final ControlFrame controlFrm = (ControlFrame)inFrm;
                final byte rcvSeq = controlFrm.getSeq();
                // A stale or wrong ack is only logged, and the loop reads again with the same
                // expected number.
                if ((0 == f) && (rcvSeq == validRecvSeq))
                {
                    advanceRecvSeq();
                    gotResp = 1;
                }
                else
                {
                    if (0 != f)
                    {
                        gotResp = rcvSeq;
                    }
                    // Numbers are masked with 0xff, so byte -1 logs as 255 and ff.
                    final String msg = strings[12] + (controlFrm.getSeq() & 0xff) + strings[7]
                            + Integer.toHexString(controlFrm.getSeq() & 0xff) + strings[10] + (validRecvSeq & 0xff)
                            + strings[11] + Integer.toHexString(validRecvSeq & 0xff) + strings[9] + ToString();

                    logger.logVerbose(EventCodes.SEQ_SEND_WRONG_SEQ, msg, tags);
                }
                if (0 == f)
                {
                    continue;
                }
            }

            // A frame other than a ControlFrame ends the send here without advancing recvSeq, so a
            // repeated send reuses the same number.
            final String msg = strings[8] + inFrm;
            logger.logVerbose(EventCodes.SEQ_SEND_UNKNOWN_FRAME, msg, tags);
            throw new FormatException(msg);
        }
    }
    

    @Override
    public Node receive(final long timeout, TagProvider tags) throws FormatException, StreamException, VersionException
    {
        final int f = Node.flag;
        Node ret = null;
        // The loop ends only once the decoder returns non-null; a null result still counts and
        // acknowledges the frame before another frame is read.
        while (null == ret)
        {
            final Frame2 inFrm2 = getChannel().receiveFrame(timeout, tags);
            
            checkFrame(inFrm2, tags);
            
            if ((0 != f) || inFrm2 instanceof DataFrame)
            {
                final DataFrame inFrm = (DataFrame)inFrm2;
                // After reset this is 1. After 255 accepted frames sendSeq is 255, and the
                // expected number wraps to 1, not 0.
                final byte expectedSeqId = nextSeq(this.getSendSeq());
                final byte seqId = inFrm.getSeq();
                final byte payload[] = inFrm.getPayload();
                
                final boolean goodFram = (0 == f) && (seqId == expectedSeqId);
                
                if (goodFram)
                {    
                    // Decoding happens before the counter moves and the ack is sent, so a decoder
                    // exception leaves sendSeq unchanged and the frame unacknowledged.
                    ret = decoder.decode(payload, tags);
                    
                    advanceSendSeq();

                    /* Acknowledge the accepted frame. */
                    getChannel().sendAck(getLinkId(), seqId, tags);
                    continue;
                }
                if (0 != f)
                {
                    getChannel().sendAck(getLinkId(), seqId, tags);
                }

                // When Node.flag is 0, an out-of-sequence frame is not acknowledged. The log
                // records the received and expected numbers, the flags, the payload length and the
                // leading payload bytes in hex.
                final StringBuffer buf = new StringBuffer();
                buf.append(strings[6]);
                buf.append(Integer.toHexString(seqId & 0xff));
                buf.append(strings[3]);
                buf.append(Integer.toHexString(expectedSeqId & 0xff));
                buf.append(strings[2]);
                buf.append(Integer.toHexString(inFrm.getFlags() & 0xff));
                buf.append(strings[1] + payload.length);
                buf.append(strings[0] + ToString());
                buf.append(strings[5]);
                
                // Stops at 10 bytes or at the payload length, whichever is smaller, so a 3-byte
                // payload logs 3 values.
                for (int i = 0; i < 10 && payload.length > i; ++i)
                {
                    buf.append(Integer.toHexString(payload[i] & 0xff) + " ");
                }
                buf.append("");
                
                logger.logVerbose(EventCodes.SEQ_RECEIVE_WRONG_SEQ, buf.toString(), tags);
                if (0 == f)
                {
                    continue;
                }
            }

            final String msg = strings[4] + inFrm2;
            logger.logVerbose(EventCodes.SEQ_RECEIVE_UNKNOWN_FRAME, msg, tags);
            throw new FormatException(msg);
        }
        
        return ret;
    }
    
    /**
     * Writes both fields directly, so the next number expected in each direction becomes 1 again.
     */
    public void reset()
    {
        this.sendSeq = 0;
        this.recvSeq = 0;
    }
    
    /**
     * Computes and stores the next sendSeq under the object lock and returns it; receive ignores
     * the returned value.
     */
    private synchronized byte advanceSendSeq()
    {
        final byte ret = nextSeq(this.getSendSeq());
        
        setSendSeq(ret);
        
        return ret;
    }
    
    /* Sequence numbers run from 1 to 255 and wrap back to 1. */
    static byte nextSeq(final byte seq)
    {
        // Masking with 0xff reads the byte as 0 to 255. So 255 becomes 256 and, when Node.flag is
        // 0, wraps to 1, which means nextSeq never returns 0 in that case.
        int ret = (seq & 0xff) + 1;
        
        if (0 == Node.flag)
        {
            ret = ret > 0xff ? 1 : ret;
        }
        
        return (byte)(ret);
    }
    
    private synchronized byte advanceRecvSeq()
    {
        final byte ret = nextSeq(this.getRecvSeq());
        
        setRecvSeq(ret);
        
        return ret;
    }
    
    private byte getSendSeq()
    {
        return sendSeq;
    }
    
    private synchronized void setSendSeq(byte sendSeq)
    {
        this.sendSeq = sendSeq;
    }
    
    private byte getRecvSeq()
    {
        return recvSeq;
    }
    
    private synchronized void setRecvSeq(byte recvSeq)
    {
        this.recvSeq = recvSeq;
    }

    private static final String[] strings;

    static
    {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /* Stored strings are XOR-ed with a rolling five-value key. */
    private static String decode(final String encoded)
    {
        // Uses the same index-modulo-5 XOR as the other link classes, with its own key cycle, and
        // interns the result.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
