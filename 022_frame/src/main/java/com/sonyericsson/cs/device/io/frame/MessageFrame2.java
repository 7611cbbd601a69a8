package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.generic.util.ExceptionUtil;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChunkedReadChannel;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SegmentedReadChannel;

import java.io.IOException;

/**
 * Abstract class for generic message frames.
 * 
 */
public abstract class MessageFrame2 {

    /** The size of the message frame header = 4 bytes */
    public static final int HEADER_SIZE = 4;
    
    /** Length of sequence number (bytes), used for pointer offset calculation */
    public static final int SEQUENCE_SIZE = 1;
    
    /** Length of flags (bytes), used for pointer offset calculation */
    public static final int FLAG_SIZE = 1;
    
    /** Length of type (bytes), used for pointer offset calculation */
    public static final int TYPE_SIZE = 1;
    
    public static final int RETRY_COUNT = 3;
    
    public static final byte LAST_FRAME_FLAG = -128;
    
    public static final byte MULTI_FRAME_FLAG = -119;
    
    /** Bitmask used to reset the ACK/NACK control bit */
    public static final  byte CONTROL_MASK = (byte) 0xBF;
    
    /** Bitmask used to set the ACK/NACK control bit */
    public static final byte ACK_BIT = 0x40; // bit set = ack ...
    
    /** Bank of empty bytes */
    public static final byte[] EMPTY_BYTES = new byte[0];
    
    
    /** Defined byte code for ACK (generic frames) */
    public static final byte ACK_CODE = 0x01;
    
    /** Defined byte code for NACK (generic frames) */
    public static final byte NACK_CODE = 0x01;
    
    /** Protocol option flag */
    public static final boolean optionalEcho = true;
    
    /** Protocol option flag */
    public static final boolean retryFailed = false;
    
    /** Protocol option flag */
    public static final boolean checksumEnabled = true;
    
    /** Protocol option flag */
    public static final boolean echoEnabled = false;
    
    /** Defined byte code for ACK (acknowledgement frames) */
    public static final byte[] ACK_MESSAGE = { 0x06 };
    
    /** Defined ID for a supported command */
    public static final byte COMMAND_ONE = 0x01;
    
    /** Defined ID for a supported command */
    public static final byte COMMAND_TWO = 0x02;
    
    /** Defined ID for a supported command */
    public static final byte COMMAND_THREE = 0x03;
    
    /** Defined ID for a supported command */
    public static final byte COMMAND_FOUR = 0x04;
    
    /** Defined ID for a supported command */
    public static final byte COMMAND_FIVE = 0x05;
    
    /** Defined ID for a supported command */
    public static final byte NO_COMMAND = -1;
    
    public static boolean flag;
    
    private static LoggerInterface logger;
    private static final String[] messages;
    private static String errorPrefix;
    
    static {
        String[] result = new String[54];
        result[0] = xorToString(xorToChars(""));
        result[1] = xorToString(xorToChars(""));
        result[2] = xorToString(xorToChars(""));
        result[3] = xorToString(xorToChars(""));
        result[4] = xorToString(xorToChars(""));
        result[5] = xorToString(xorToChars(""));
        result[6] = xorToString(xorToChars(""));
        result[7] = xorToString(xorToChars(""));
        result[8] = xorToString(xorToChars(""));
        result[9] = xorToString(xorToChars(""));
        result[10] = xorToString(xorToChars(""));
        result[11] = xorToString(xorToChars(""));
        result[12] = xorToString(xorToChars(""));
        result[13] = xorToString(xorToChars(""));
        result[14] = xorToString(xorToChars(""));
        result[15] = xorToString(xorToChars(""));
        result[16] = xorToString(xorToChars(""));
        result[17] = xorToString(xorToChars(""));
        result[18] = xorToString(xorToChars(""));
        result[19] = xorToString(xorToChars(""));
        result[20] = xorToString(xorToChars(""));
        result[21] = xorToString(xorToChars(""));
        result[22] = xorToString(xorToChars(""));
        result[23] = xorToString(xorToChars(""));
        result[24] = xorToString(xorToChars(""));
        result[25] = xorToString(xorToChars(""));
        result[26] = xorToString(xorToChars(""));
        result[27] = xorToString(xorToChars(""));
        result[28] = xorToString(xorToChars(""));
        result[29] = xorToString(xorToChars(""));
        result[30] = xorToString(xorToChars(""));
        result[31] = xorToString(xorToChars(""));
        result[32] = xorToString(xorToChars(""));
        result[33] = xorToString(xorToChars(""));
        result[34] = xorToString(xorToChars(""));
        result[35] = xorToString(xorToChars(""));
        result[36] = xorToString(xorToChars(""));
        result[37] = xorToString(xorToChars(""));
        result[38] = xorToString(xorToChars(""));
        result[39] = xorToString(xorToChars(""));
        result[40] = xorToString(xorToChars(""));
        result[41] = xorToString(xorToChars(""));
        result[42] = xorToString(xorToChars(""));
        result[43] = xorToString(xorToChars(""));
        result[44] = xorToString(xorToChars(""));
        result[45] = xorToString(xorToChars(""));
        result[46] = xorToString(xorToChars(""));
        result[47] = xorToString(xorToChars(""));
        result[48] = xorToString(xorToChars(""));
        result[49] = xorToString(xorToChars(""));
        result[50] = xorToString(xorToChars(""));
        result[51] = xorToString(xorToChars(""));
        result[52] = xorToString(xorToChars(""));
        result[53] = xorToString(xorToChars(""));
        
        messages = result;
        
        logger = LoggingHandler.createLogger();
        errorPrefix = xorToString(xorToChars(""));
    }
    
    private int sequence;
    private int address;
    private byte[] header;
    private byte[] body;
    private byte[] checksum;
    private boolean valid = false;
    private boolean checksumDone = false;
    
    /**
     * Default constructor stores the specified sequence number as the frame's
     * sequence, the specified address as the frame's destination, and the
     * remaining parameters set to null.
     */
    public MessageFrame2(int sequence, int address) {
        
        // store the sequence number
        this.sequence = sequence;
        
        // store the destination
        this.address = address;
        
        // initialize the header
        this.header = null;
        
        // initialize the body
        this.body = null;
        
        // initialize the checksum
        this.checksum = null;
        
        // automatically mark the packet as invalid
        setValid(false);
    }
    
    /**
     * Alternate constructor stores the specified sequence number, address, header,
     * body, and the checksum. Intended for constructing full frames.
     * 
     * @param sequence the generated sequence number of the frame.
     * @param address the target destination of the frame's application.
     * @param header the frame header.
     * @param body the frame body.
     * @param checksum the single byte of post-frame checksum validation data.
     */
    public MessageFrame2(int sequence, int address, byte[] header, byte[] body,
                        byte[] checksum) {
        
        // store the frame's sequence
        this.sequence = sequence;
        
        // store the destination
        this.address = address;
        
        // store the frame's dynamic header
        this.header = header;
        
        // store the frame's supporting data
        this.body = body;
        
        // store the frame's final checksum
        this.checksum = checksum;
        
        // validity always depends on the frame flags
        updateValidity();
        
        return;
    }
    
    /**
     * Alternate constructor stores the specified sequence number, address, and the
     * raw information bytes. Intended for decoding of a full frame.
     * 
     * @param sequence - the sequence number assigned to the frame by the sender.
     * @param address - the target destination specified by the sender.
     * @param buffer - the bytes received for the complete frame.
     * @throws DeviceException if the buffer is too short or the checksum does
     * not match.
     */
    public MessageFrame2(int sequence, int address, byte[] buffer)
                        throws DeviceException {
        // store the static exception' header
        String header = new StringBuilder().append(errorPrefix).append(messages[29]).toString();
        
        // set the frame's actual sequence
        this.sequence = sequence;
        
        // set the frame's actual device address
        this.address = address;
        
        // allocate the header
        this.header = new byte[HEADER_SIZE];
        
        // validate the incoming data before processing it
        if (buffer.length < HEADER_SIZE + 1) { //4 bytes of header + 1 byte crc
            // notify the user
            throw new DeviceException(new StringBuilder().append(header).append(messages[32]).toString());
        }
        
        System.arraycopy(buffer,0,this.header,0,HEADER_SIZE);
        
        // read the frame length from the frame bytes, with the header
        int length = readLength(this.header);
        
        // allocate the body
        this.body = new byte[length];
        
        // validate the incoming data before processing it
        if (buffer.length < (HEADER_SIZE + length + 1)) { //4 bytes of header + all body + 1 byte crc
            // notify the user
            throw new DeviceException(new StringBuilder().append(header).append(messages[31]).toString());
        }
        // read the supporting data from the buffer
        System.arraycopy(buffer,HEADER_SIZE,this.body,0,length);
        
        // read the checksum from the frame bytes, as the last byte in the range
        this.checksum = new byte[SEQUENCE_SIZE];
        byte[] checkSumTmp = new byte[SEQUENCE_SIZE];
        System.arraycopy(buffer,HEADER_SIZE+length,this.checksum,0,SEQUENCE_SIZE);
        System.arraycopy(buffer,HEADER_SIZE+length,checkSumTmp,0,SEQUENCE_SIZE);
        
        // readouts are done; assume requires validation from this point forward
        resetChecksum();
        
        // validate the frame by reconstructing it's checksum from bytes read
        computeChecksum(this.header);
        
        // validate the frame by reconstructing it's checksum from bytes read
        computeChecksum(this.body);
        
        // finished validating the body, no more updates allowed
        finishChecksum();
        
        // verify the checksum's existance and validity
        if (!verifyChecksum(checkSumTmp))
            throw new DeviceException(new StringBuilder().append(header).append(messages[30]).toString());
        
        // determine if the frame is marked as valid
        updateValidity();
        
        // finished parsing and verifying, complete
        return;
    }
    
    /**
     * Getter returns the sequence stored in the packet.
     * 
     * @return the sequence ID of the packet.
     */
    public int getSequence() {
        return this.sequence;
    }
    
    /**
     * Getter returns the destination target address stored in the packet.
     * 
     * @return the destination address of the packet.
     */
    public int getAddress() {
        return this.address;
    }
    
    /**
     * Sets the validity flag of the frame.
     * 
     * @param enabled whether the frame is considered valid.
     */
    public void setValid(boolean enabled) {
        this.valid = enabled;
    }
    
    /**
     * Determines whether or not the frame is marked valid.
     * 
     * @return true if the frame is considered valid.
     */
    public boolean isValid() {
        return this.valid;
    }
    
    /**
     * Getter returns the bytes of the frame's header.
     * 
     * @return bytes of the frame's header.
     */
    public byte[] getHeader() {
        return this.header;
    }
    
    /**
     * Getter returns the bytes of the frame's supporting data.
     * 
     * @return bytes of the frame's supporting data.
     */
    public byte[] getBody() {
        return this.body;
    }
    
    /**
     * Getter returns the checksum of the frame.
     * 
     * @return bytes of the frame's checksum data.
     */
    public byte[] getChecksum() {
        return this.checksum;
    }
    
    /**
     * Sets the validity of the frame based on bit 7 of the 1st byte of the header.
     */
    public void updateValidity() {
        // look to see that bit 7 is set to the last frame flag value
        if ((this.header[0] & ~0x7f) == LAST_FRAME_FLAG) {
            // mark the frame as valid
            setValid(true);
        } else {
            // mark the frame as invalid
            setValid(false);
        }
    }
    
    /**
     * Setter marks a frame as ACK or otherwise by setting or clearing the ACK
     * bit in HEADER[0].
     * 
     * @param enabled whether or not the frame has an ACK set.
     * @throws DeviceException if the current working header is not a valid byte
     * array.
     */
    protected void setAckFlag(boolean enabled) throws DeviceException {
        // insure we have a proper header to work with
        checkHeader();
        
        // maintain the requested status
        setValid(enabled);
        
        // check to make sure we're marking the flag
        if (enabled) {
            // set the ack bit
            this.header[0] = (byte) (this.header[0] | ACK_BIT);
            
        } else {
            // clear the ack bit
            this.header[0] = (byte) (this.header[0] & CONTROL_MASK);
        }
    }
    
    /**
     * Setter stores a 16-bit value little-endian into header[2] and header[3].
     * 
     * @param sequence the value to store, 0 to 0xffff
     * @throws DeviceException if the value is out of range
     */
    protected void setSequenceBytes(int sequence)
                        throws DeviceException {
        
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[2]).toString();
        
        // insure we have a proper header to work with
        checkHeader();
        
        // sanity check
        if ((sequence < 0) || (sequence > 0xffff)) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[3]).append(sequence).toString());
        }
        
        // set the frame's sequence bytes
        this.header[2] = (byte) (sequence & 0xff);
        this.header[3] = (byte) ((sequence >> 8) & 0xff);
    }
    
    /**
     * Setter marks a frame with a generic frame type, storing the type's
     * bits into header[0].
     * 
     * @param type The frame TYPE to use
     * @throws DeviceException if type is not valid
     */
    public void setFrameType(int type) throws DeviceException {
        
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[1]).toString();
        
        // insure we have a proper header to work with
        checkHeader();
        
        // sanity check
        if (type < 0 || type > 3) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[0]).append(type).toString());
        }
        
        // set the frame's type
        this.header[0] = (byte) (((this.header[0] & 0xC7) | ((type << 3) & 0x38)) & 0xff);
    }
    
    /**
     * Setter marks a frame with the priority level, storing only the priority's
     * bits into header[0].
     * 
     * @param priority The frame PRIORITY to use
     * @throws DeviceException if priority is not valid
     */
    public void setPriority(int priority) throws DeviceException {
        
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[48]).toString();
        
        // insure we have a proper header to work with
        checkHeader();
        
        // sanity check
        if (priority < 0 || priority > 3) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[47]).append(priority).toString());
        }
        
        // set the frame's priority
        this.header[0] = (byte) ((this.header[0] & 0xF8) | (priority & 0x03) & 0xff);
    }
    
    /**
     * Static method reads the frame length from a header.
     * The conversion reads an unsigned little-endian 16-bit integer from
     * bytes 2 and 3 of the input buffer.
     * 
     * @param bytes the raw header bytes read from the stream.
     * @exception DeviceException if the array passed in was null.
     */
    public synchronized static int readLength(byte[] bytes) throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[20]).toString();
        
        // insure the data isn't null
        if (bytes == null) {
            // notify the caller
            throw new DeviceException(new StringBuilder().append(header).append(messages[21]).toString());
        }
        // proceed with conversion
        return ((bytes[2] & 0xff) + ((bytes[3] << 8) & 0xff00)) & 0xffff;
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        // the header
        buffer.append(header.toString());
        
        // the supporting data
        buffer.append(body.toString());
        
        // the checksum
        buffer.append(checksum.toString());
        
        return buffer.toString();
    }
    
    /**
     * Determines the command embedded in the frame.
     * 
     * @return the command stored in header[1], or NO_COMMAND for other frame
     * kinds
     * @throws DeviceException if the header is missing or the command is out
     * of range
     */
    public int getCommand() throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[24]).toString();
        
        if (this instanceof BaseFrame) {
            // insure we have a proper header to work with
            checkHeader();
            
            byte command = this.header[1];
            if (command >= 0 && command <= 5) {
                return command;
            }
            throw new DeviceException(new StringBuilder().append(header).append(messages[25]).toString());
        }
        return NO_COMMAND;
    }
    
    /**
     * Allocates a new header array.
     * 
     * @param size number of bytes to allocate
     */
    public void allocateHeader(int size) {
        // intializes the header array
        this.header = new byte[size];
    }
    
    /**
     * Sets the frame body; null is stored as an empty array.
     * 
     * @param data the body bytes
     */
    public void setBody(byte[] data) {
        // back out if there is nothing to send
        if (data == null) {
            // send null frame
            this.body = new byte[0];
            
            // flow ends here
            return;
        }
        this.body = data;
    }
    
    /**
     * Initializes the checksum array
     * 
     * @param size number of bytes to allocate
     */
    
    public void allocateChecksum(int size) {
        // intializes the checksum array
        this.checksum = new byte[size];
    }
    
    /**
     * Resets the data verification checksum from scratch
     * 
     * @throws DeviceException if no checksum is allocated or the checksum has
     * already been finished
     */
    
    public void resetChecksum() throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[23]).toString();
        
        // make sure we can do this
        checkTrailer();
        
        // back out if the checksum is already finished
        if (this.checksumDone) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[22]).toString());
        }
        // reset the checksum byte to zero
        this.checksum[0] = 0;
        
        // reset the control bit
        this.checksumDone = false;
    }
    
    /**
     * Provides computation of the checksum byte across an array of bytes
     * using a simple XOR algorithm.
     * The primary usage of this method is for running across data/header byte
     * arrays sequentially as they are built, to generate (and validate) a
     * final checksum byte value quickly.
     * 
     * @param bytes byte array to compute the checksum from
     * @return the checksum resulting from the method computation
     * @exception DeviceException if no checksum has been allocated to store the
     * checksum into, or if the checksum has already been fully computed
     */
    
    public byte[] computeChecksum(byte[] bytes)
                        throws DeviceException {
        int index;
        
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[34]).toString();
        
        // determine if the caller is allowed to update the checksum
        checkTrailer();
        
        // back out if the checksum is already finished
        if (this.checksumDone) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[33]).toString());
        }
        // step through the checksum of the buffer using a classic 8-bit
        // XOR operation on the current checksum value against each byte
        // of the input array, sequentially.
        for (index = 0; index < bytes.length; index++) {
            // compute the checksum against one byte of the data
            this.checksum[0] = (byte) (this.checksum[0] ^ bytes[index]);
            
        } // end for index
        
        // send it back
        return this.checksum;
        
    } // end computeChecksum
    
    
    /**
     * Compares the stored checksum with the given bytes.
     * 
     * @param bytes the checksum bytes to compare against
     * @return true if both checksums have the same length and content
     * @exception DeviceException if no checksum has been allocated
     */
    
    public boolean verifyChecksum(byte[] bytes)
                        throws DeviceException {
        int index;
        
        // determine if the caller is allowed to access the checksum
        checkTrailer();
        
        // validate the length of the tested checksum
        if (this.checksum.length != bytes.length) {
            // back out now before wasting clocks
            return false;
        }
        // compare the checksums byte by byte
        for (index = 0; index < this.checksum.length; index++) {
            // determine whether the next byte in the checksum matches
            if (this.checksum[index] != bytes[index]) {
                // fail the checksum immediately
                return false;
            }
        } // end for index
        
        // send it back
        return true;
        
    } // end verifyChecksum
    
    
    /**
     * Finishes the checksum by adding 7 to it; no further updates are allowed
     * afterwards.
     * 
     * @return the finished checksum
     * @exception DeviceException if no checksum has been allocated, or if the
     * checksum has already been fully computed
     */
    
    public byte[] finishChecksum()
                        throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[52]).toString();
        
        // determine if the caller is allowed to update the checksum
        checkTrailer();
        
        // back out if the checksum is already finished
        if (this.checksumDone) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[53]).toString());
        }
        this.checksum[0] += 0x07;
        
        // update the control bit
        this.checksumDone = true;
        
        // send it back
        return this.checksum;
    }
    
    /**
     * Generic checker to verify that the given frame's header is not null
     * before it is accessed.
     * 
     * @throws DeviceException if the frame's header is null.
     */
    protected void checkHeader() throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[26]).toString();
        
        if (this.header == null) {
            // consider ourselves to have 'failed' this test
            throw new DeviceException(new StringBuilder().append(header).append(messages[21]).toString());
        }
    }
    
    /**
     * Generic checker to verify that the given frame's checksum is not null
     * before it is accessed.
     * 
     * @throws DeviceException if the frame's checksum is null.
     */
    private void checkTrailer() throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[27]).toString();
        
        if (this.checksum == null) {
            // report our failure
            throw new DeviceException(new StringBuilder().append(header).append(messages[28]).toString());
        }
    }
    
    /**
    Sends the specified packet over the given channel.
    
    @param buffer
           the bytes to send.
    
    @param serialChannel
           the communication channel to send the packet over.
    
    @param echoFlag
           indicates whether an ACK echo should be awaited (true) or not (false).
    
    @param chunkReadTimeout
           the read timeout while waiting for the echo.
    
    @param retries
           the delay between reads while waiting for the echo.
    
    @return true when the frame was sent.
    
    @throws DeviceException if the send operation fails.
     */
    public boolean sendFrame(byte[] buffer, GenericCommunicationChannel serialChannel, boolean echoFlag,
                        int chunkReadTimeout, int retries) throws DeviceException {
        
        /** Denotes if the send failed or not. */
        boolean failedFlag;
        
        /** The slice size of the buffer, set by the channel. */
        int chunkSize;
        
        /** The chunk currently being sent. */
        byte[] workBuffer;
        
        /** The offest for the buffer as we read it. */
        int bufferOffset;
        
        /** The total length of the buffer. */
        int bufferRemaining;
        
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[43]).toString();
        
        // insure the data isn't null
        if (buffer == null) {
            // notify the caller
            throw new DeviceException(new StringBuilder().append(header).append(messages[42]).toString());
        }
        try {
            // assign and setup the chunk size based on the channel
            chunkSize = serialChannel.getMaxBufferSize();
        } catch (IOException exception) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(messages[46]).append(ExceptionUtil.describe(exception)).toString());
        }
        
        // just do a simple write if the data is <= chunk size
        if (buffer.length <= chunkSize) {
            try {
                
                // use the channel to send all of the data
                failedFlag = !serialChannel.writeBytes(buffer);
                
            } catch (IOException exception) {
                // notify the caller of the problem
                throw new DeviceException(new StringBuilder().append(messages[11]).append(ExceptionUtil.describe(exception)).toString());
            }
            // determine if the channel didn't send the packet
            if (failedFlag) {
                // notify the caller of the problem
                throw new DeviceException(new StringBuilder().append(header).append(messages[44]).toString());
            }
            // determine if the frame gets an echo or not
            if (echoFlag == false) {
                // we're already done here
                return true;
            }
            // wait for the response from the protocol
            waitForEcho(ACK_MESSAGE, chunkReadTimeout, retries, serialChannel);
            
            // all done
            return true;
        }
        // initialize the packet slicing appropriately
        failedFlag = false;
        bufferOffset = 0;
        bufferRemaining = buffer.length;
        
        // send the packet in chunks
        while (bufferOffset < bufferRemaining) {
            // determine whether to clip the packet chunk
            if ((bufferOffset + chunkSize) <= bufferRemaining) {
                // send a full chunk
                workBuffer = new byte[chunkSize];
                
                // slice off a chunk of the data
                System.arraycopy(buffer, bufferOffset, workBuffer, 0, workBuffer.length);
                
            } else {
                // finish up the buffer's data; next one will break out of loop
                workBuffer = new byte[bufferRemaining - bufferOffset];
                
                // slice off a chunk of the data
                System.arraycopy(buffer, bufferOffset, workBuffer, 0, workBuffer.length);
                
            } // end else
            try {
                // use the channel to send the chunk
                failedFlag = !serialChannel.writeBytes(workBuffer);
                
            } catch (IOException exception) {
                // notify the caller of the problem
                throw new DeviceException(new StringBuilder().append(messages[11]).append(ExceptionUtil.describe(exception)).toString());
            }
            // determine if the channel didn't send the packet
            if (failedFlag) {
                // notify the caller of the problem
                throw new DeviceException(new StringBuilder().append(header).append(messages[45]).toString());
            }
            // update the remaining buffer position
            bufferOffset += workBuffer.length;
            
        } // end while ...
        
        // determine if we need an ACK
        if (echoFlag == true) {
            waitForEcho(ACK_MESSAGE, chunkReadTimeout, retries, serialChannel);
            
        } // end if
        
        // all done
        return true;
        
    } // end sendFrame
    
    
    /**
    Waits until the expected message has been received.
    
    @param expected
           the expected message to wait for.
    
    @param timeout
           the time to wait for the message; -1 is not allowed.
    
    @param delay
           the delay between reads.
    
    @param channel
           the channel to communicate over.
    
    @throws DeviceException if the echo cannot be received.
     */
    private void waitForEcho(byte[] expected, final int timeout, final int delay,
                        final GenericCommunicationChannel channel) throws DeviceException {
        
        /** The array used to store the read bytes. */
        byte[] readBytes;
        
        /** The end time for the read operation. */
        long endTime;
        
        /** Flag used to denote if the expected bytes received or not when loop is done. */
        boolean success = false;
        
        /** The time of right now (probably). */
        long now;
        
        // get the exception's header information
        String header = new StringBuilder().append(errorPrefix).append(messages[37]).toString();
        
        try {
            // no timeout is not supported
            if (timeout == -1) {
                throw new DeviceException(new StringBuilder().append(header).append(messages[38]).toString());
                
            } // end if
            
            // start to wait for the echo; time it out.
            endTime = (System.currentTimeMillis() + timeout);
            now = 0;
            
            readBytes = null;
            
            // loop until we get the echo or the end time is reached.
            while ((now < endTime) && (success == false)) {
                try {
                    // set the timeout and read the message
                    channel.setReadTimeout(timeout);
                    readBytes = channel.readBytes(expected.length);
                    
                } catch (Exception exception) {
                    // notify the caller of the problem
                    throw new DeviceException(new StringBuilder().append(header).append(messages[41]).append(exception.getMessage()).toString());
                }
                // validate the array length and contents against the expected message.
                if ((readBytes != null) && (readBytes.length > 0)) {
                    String expectedString = new String(expected);
                    String readString = new String(readBytes);
                    
                    // check if the ack string is in the read string anywhere
                    if (readString.indexOf(expectedString) != -1) {
                        // we succeeded, just give up and return
                        return;
                        
                    } // end if ...
                    
                } else {
                    logger.debug(new StringBuilder().append(header).append(messages[40]).toString());
                } // end if ...
                
                // delay in between...
                Thread.sleep(delay);
                
                // update the time stamp comparison
                now = System.currentTimeMillis();
                
            } // end while
            
        } catch (Exception exception) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[35]).append(exception).toString());
        }
        
        if (!success) {
            // throw the error for failed.
            throw new DeviceException(new StringBuilder().append(header).append(messages[36]).append(timeout).append(messages[39]).append(delay).toString());
            
        } // end if
    } // end waitForEcho
    
    
    public byte[] toBytes() {
        byte[] ret = new byte[header.length+body.length+checksum.length];
        int offset = 0;
        System.arraycopy(header,0,ret,offset, header.length);
        offset+=header.length;
        System.arraycopy(body,0,ret,offset, body.length);
        offset+=body.length;
        System.arraycopy(checksum,0,ret,offset, checksum.length);
        return ret;
    }
    
    
    /**
     * Reads a frame from the serial channel on the current thread.
     * 
     * @param serialChannel
     *            the communication channel to read from.
     * @param retries
     *            the read timeout used for the channel.
     * @throws DeviceException
     *             if the read operation fails.
     */
    public void receiveFrame(final GenericCommunicationChannel serialChannel, final int retries)
                        throws DeviceException {
        
        // if we read less than the expected frame size
        int bytesRead;
        
        // determine if there is more data to read and how much
        int bytesToRead;
        int frameLength = 0;
        
        // read the incoming frame header
        byte[] headerBytes = null;
        
        // read the response frame
        byte[] bufferBytes = null;
        
        // the first byte of the frame
        byte[] startBytes;
        
        // sequentially read memory for the frame
        byte[] chunkBytes;
        
        // get the exception's header information
        String header = new StringBuilder().append(errorPrefix).append(messages[9]).toString();
        
        bufferBytes = null;
        
        try {
            // set the read timeout in the serial channel for read.
            serialChannel.setReadTimeout(retries);
            
            // read the frame's first byte from the stream
            startBytes = serialChannel.readBytes(1);
            
        } catch (IOException exception) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[14]).toString());
        }
        
        // protect against the frame's first byte not being read correctly
        if (startBytes.length != 1) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[12]).append(startBytes.length).toString());
            
        }
        boolean isStart =  isStartFrame(startBytes);
        // a start byte is part of the header, otherwise the whole header follows
        bytesToRead = (isStart?HEADER_SIZE-1:HEADER_SIZE);
        if(!isStart) {
            logger.debug(new StringBuilder().append(header).append(messages[4]).append(Integer.toHexString(startBytes[0] & 0xff)).toString());
        }
        headerBytes = null;
        
        try {
            // set the read timeout in the serial channel for read.
            serialChannel.setReadTimeout(retries);
            
            // read the frame's header bytes from the stream
            chunkBytes = serialChannel.readBytes(bytesToRead);
            
        } catch (IOException exception) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[16]).toString());
        }
        
        headerBytes = new byte[HEADER_SIZE];
        
        if(isStart) {
            System.arraycopy(startBytes,0,headerBytes,0,1);
            System.arraycopy(chunkBytes,0,headerBytes,1,bytesToRead);
        } else {
            System.arraycopy(chunkBytes,0,headerBytes,0,bytesToRead);
        }
        
        // protect against the frame's header not being read correctly
        if (headerBytes.length != HEADER_SIZE) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[7]).append(headerBytes.length).toString());
        }
        // read the frame length from the frame bytes, with the header
        frameLength = readLength(headerBytes);
        
        bufferBytes = new byte[0];
        
        try {
            // body and checksum do not fit into a single read
            if (serialChannel.getMaxBufferSize() < (frameLength + 1)) {
                // these channels read in chunks of at most the buffer size
                if ((serialChannel instanceof ChunkedReadChannel)
                                    || (serialChannel instanceof SegmentedReadChannel)) {
                    // loop until all the data is read in.
                    for (int index = 0; index < (frameLength + 1); index += bytesRead) {
                        // how many will we read
                        bytesRead = Math.min(serialChannel.getMaxBufferSize(), (frameLength + 1 - index));
                        
                        // read the chunk's data bytes from the stream
                        serialChannel.setReadTimeout(retries);
                        chunkBytes = serialChannel.readBytes(bytesRead);
                        
                        // update the full body values
                        bufferBytes = ByteArrays.concat(bufferBytes, chunkBytes);
                    }
                } else {
                    
                    // read byte by byte until all expected data arrived or the timeout elapsed
                    int timeoutThreshold = retries;
                    bufferBytes = new byte[0];
                    long startTime = System.currentTimeMillis();
                    while (bufferBytes.length < (frameLength + 1)
                                        && (startTime + timeoutThreshold) > System.currentTimeMillis()) {
                        // read the chunk's data bytes from the stream
                        chunkBytes = serialChannel.readBytes(1);
                        bufferBytes = ByteArrays.concat(bufferBytes, chunkBytes);
                    }
                }
            } else {
                serialChannel.setReadTimeout(retries);
                bufferBytes = serialChannel.readBytes(frameLength + 1);
            }
        } catch (Exception exception) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[17]).append(exception.toString()).toString());
        }
        
        if (bufferBytes == null) {
            // nothing was read
            throw new DeviceException(new StringBuilder().append(header).append(messages[19]).toString());
        }
        
        bytesRead = bufferBytes.length;
        
        // the frame is incomplete
        if (bytesRead != (frameLength + 1)) {
            // report the header
            for (int index = 0; index < headerBytes.length; index++) {
                logger.trace(new StringBuilder().append(header).append(messages[18]).append(index).append(messages[13]).append(Integer.toHexString(headerBytes[index] & 0xff)).toString() );
            }
            // report the chunk's data
            for (int index2 = 0; index2 < bufferBytes.length; index2++) {
                logger.trace(new StringBuilder().append(header).append(messages[6]).append(index2).append(messages[13]).append(Integer.toHexString(bufferBytes[index2] & 0xff)).append(messages[5]).append((char) bufferBytes[index2]).toString() );
            }
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(header).append(messages[15]).append(bufferBytes.length).append(messages[8]).append(frameLength).toString());
        }
        // assign the body storage buffer
        chunkBytes = new byte[frameLength];
        
        // assign the temporary checksum storage buffer
        byte[] checksumBytes = new byte[1];
        
        // read the supporting data from the buffer
        System.arraycopy(bufferBytes, 0, chunkBytes, 0, frameLength);
        
        // read the checksum from the frame bytes, as the last byte in the range
        System.arraycopy(bufferBytes, frameLength, checksumBytes, 0, 1);
        
        // set the received bytes into the frame
        this.header = headerBytes;
        
        // set the received bytes into the frame
        this.body = chunkBytes;
        
        // set the received bytes into the frame
        this.checksum = checksumBytes;
        
        // Immediately send the positive ACK back to the device
        try {
            serialChannel.writeBytes(ACK_MESSAGE);
        } catch (IOException exception) {
            // notify the caller of the problem
            throw new DeviceException(new StringBuilder().append(messages[11]).append(ExceptionUtil.describe(exception)).toString());
        }
        
        // get the real status from the command.
        int status = getStatus();
        
        // read the next frame when the status asks for it
        if (status == LookupTable.lookup(9, this.sequence, this.address, getCommand())) {
            logger.debug(new StringBuilder().append(header).append(messages[10]).toString());
            
            logger.debug(new StringBuilder().append("\n").append(toString()).toString() );
            
            // RECURSIVE CALL WARNING: protect from this!
            receiveFrame(serialChannel, retries);
        }
    }
    
    public static synchronized boolean isLastFrame(byte[] buffer) throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[51]).toString();
        
        // insure we have a proper header to work with
        if (buffer == null) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[50]).toString());
        }
        
        // look to see that bit 7 is set to the last frame flag value
        if ((buffer[0] & ~0x7f) == LAST_FRAME_FLAG) {
            // we're all set here, folks.
            return true;
        } else {
            // we are not on the last frame, get the next batch
            return false;
            
        } // end else
    }
    
    public static synchronized boolean isStartFrame(byte[] buffer) throws DeviceException {
        // get the exception's header (ascii code) information
        String header = new StringBuilder().append(errorPrefix).append(messages[49]).toString();
        
        // insure we have a proper header to work with
        if (buffer == null) {
            throw new DeviceException(new StringBuilder().append(header).append(messages[50]).toString());
        }
        
        // look to see that bits 7, 3 and 0 match the start frame flag value
        if ((buffer[0] & ~0x76) == MULTI_FRAME_FLAG) {
            return true;
        } else {
            return false;
            
        } // end else
    }
    
    // helper methods for derived classes
    public abstract byte[] getEncodedHeader();
    
    public abstract byte[] getEncodedBody();
    
    public abstract byte[] getEncodedTrailer();
    
    public abstract int getStatus();
    
    
    public abstract String getDescription() throws DeviceException;
    
    
    public abstract String getLabel();
    
    
    public abstract String getSummary();
    
    public abstract void transmit(int command, byte[] data, boolean timeout, int delay, int retry)
                        throws DeviceException;
    
    
    // first decoding stage: strings shorter than two chars get their first char flipped
    private static char[] xorToChars(String cipher) {
        char[] stateChar = cipher.toCharArray();
        int length;
        
        do {
            length = stateChar.length;
            if (length != 1) {
                return stateChar;
            }
        } while (length == 0);
        
        stateChar[0] ^= 0x28;
        return stateChar;
    }
    
    // second decoding stage: rolling five byte XOR key
    private static String xorToString(char[] cipher) {
        char[] stateChar = cipher;
        int index = 0;
        
        while (index < stateChar.length) {
            int xorMask;
            switch(index % 5) {
                case 0: xorMask = 0x37; break;
                case 1: xorMask = 0x68; break;
                case 2: xorMask = 0x0C; break;
                case 3: xorMask = 0x46; break;
                default: xorMask = 0x28; break;
            }
            
            char current_char = stateChar[index];
            current_char = (char)(current_char ^ (char)xorMask);
            stateChar[index] = current_char;
            index++;
        }
        
        return new String(stateChar).intern();
    }
}
