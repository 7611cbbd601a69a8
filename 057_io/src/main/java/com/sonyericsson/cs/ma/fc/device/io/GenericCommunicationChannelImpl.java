package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Base class used for generic reading and writing to a device.
 */
@PublicApi
public abstract class GenericCommunicationChannelImpl implements GenericCommunicationChannel {

    private DeviceNode deviceNode;

    private boolean open;
    private byte[] buffer;
    private int bufferPosition;

    private long readTimeout;

    public static int instanceCounter = 0;

    private static final String[] messages;

    // Decodes the obfuscated message texts.
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] table = new String[encoded.length];
        for ( int n = 0 ; n < encoded.length ; n++ ) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            while ( i < chars.length ) {
                int mask;
                switch ( i % 5 ) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[i] = (char) ( chars[i] ^ mask );
                i++;
            }
            table[n] = new String( chars ).intern();
        }
        messages = table;
    }

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static BufferedWriter logWriter = null;

    static {
        if (SniffConfig.isSniffEnabled()) {
            try {
                if (SniffConfig.getSniffFile().exists()) {
                    SniffConfig.getSniffFile().delete();
                }
                SniffConfig.getSniffFile().createNewFile();

                logWriter = new BufferedWriter(new FileWriter(SniffConfig.getSniffFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Constructs a channel for the given device node.
     *
     * @param deviceNode the DeviceNode that belongs to the device for which this object has been
     *                   instantiated. 
     */
    public GenericCommunicationChannelImpl(DeviceNode deviceNode) {
        this.deviceNode = deviceNode;

        this.buffer = null;
        bufferPosition = 0;

        this.readTimeout = 30000L;
    }

    @Override
    public void open() throws IOException {
        open = true;
        internalOpen();
    }

    @Override
    public boolean close() throws IOException {
        boolean closed = false;
        if (open) {
            open = false;
            closed = internalClose();
        } else {
            logger.info( new StringBuilder( messages[6] ).append( deviceNode.getUniqueDeviceId() ).toString() );
            closed = true;
        }
        return closed;
    }

    @Override
    public synchronized boolean emptyRxBuffer() throws IOException {
        verifyOpen();
        buffer = null;
        return internalEmptyRxBuffer();
    }

    @Override
    public int getMaxBufferSize() throws IOException {
        verifyOpen();
        return channelMaxBufferSize();
    }

    @Override
    public final UniqueDeviceId getDeviceID() {
        return deviceNode.getUniqueDeviceId();
    }

    @Override
    public final String getDeviceDescription() {
        return deviceNode.getDescription();
    }

    @Override
    public String getDeviceName() {
        return deviceNode.getName();
    }

    @Override
    public USBLocation getUSBLocation() {
        return deviceNode.getUSBLocation();
    }

    @Override
    public VidPid getVidPid() {
        return deviceNode.getVidPid();
    }

    @Override
    public synchronized void setReadTimeout( final long readTimeout ) throws IOException {
        verifyOpen();
        this.readTimeout = readTimeout > 0 ? readTimeout : 30000L;
    }

    @Override
    public synchronized byte[] readBytes( final int nbrOfBytes ) throws IOException {
        verifyOpen();
        byte[] backupStream = new byte[nbrOfBytes];
        for ( int i = 0 ; i < backupStream.length ; i++ ) {
            backupStream[i] = (byte) readNextByte();
        }
        sniff( true, backupStream );
        return backupStream;
    }

    @Override
    public synchronized boolean writeBytes( final byte[] pkg ) throws IOException {
        verifyOpen();
        sniff( false, pkg );
        if ( pkg.length <= channelMaxBufferSize() ) {
            return internalWriteBytes( pkg );
        } else {
            return splitAndWrite( pkg );
        }
    }

    /**
     * Method specifying how the channel opening action is supposed to be accomplished.
     * Tightly related method to open() in GenericCommunicationChannel, creation of the logic needed
     * to establish a channel type.
     *
     * @throws IOException if trouble occurs while trying to obtain the resource to open the channel.
     */
    protected abstract void internalOpen() throws IOException;

    /**
     * Method specifying how the channel closing action is supposed to be accomplished.
     * Tightly related method to close() in GenericCommunicationChannel, destruction of the logic needed
     * to establish a channel type.
     *
     * @return true if the close was successful; false otherwise.
     *
     * @throws IOException if trouble occurs while attempting to close the channel.
     */
    protected abstract boolean internalClose() throws IOException;

    /**
     * Used to accomplish empty receive buffer
     * @return true if the receive buffer was emptied; false otherwise.
     */
    protected abstract boolean internalEmptyRxBuffer();

    /**
     * @return maximum channel buffer size.
     *
     * @throws IOException in case stream has been closed.
     */
    protected abstract int channelMaxBufferSize() throws IOException;

    /**
     * Used to accomplish reading bytes.
     *
     * @param timeout -timeout duration.
     *
     * @throws IOException in case stream has been closed.
     *
     * @return byte array that was read.
     */
    protected abstract byte[] internalReadBytes( final long timeout ) throws IOException;

    /**
     * Used to accomplish writing bytes.
     *
     * @param buffer byte array being written to the stream.
     *
     * @return true if communication channel was able to write byte array to the stream.
     */
    protected abstract boolean internalWriteBytes( final byte[] buffer );


    private synchronized int readNextByte() throws IOException {
        if ( buffer == null || buffer.length == bufferPosition ) {
            buffer = internalReadBytes( readTimeout );
            bufferPosition = 0;
        }

        if ( buffer != null && buffer.length != bufferPosition ) {
            return ( buffer[bufferPosition++] & 0xFF );
        }
        throw new IOException( messages[0] );
    }

    private boolean splitAndWrite( byte[] pkg ) throws IOException {
        byte[] pkg1 = new byte[channelMaxBufferSize()];
        byte[] pkg2 = new byte[pkg.length - channelMaxBufferSize()];
        System.arraycopy( pkg, 0, pkg1, 0, pkg1.length );
        System.arraycopy( pkg, pkg1.length, pkg2, 0, pkg2.length );
        if ( writeBytes( pkg1 ) && writeBytes( pkg2 ) ) {
            return true;
        }
        return false;
    }

    private void verifyOpen() throws IOException {
        if ( !open )
            throw new IOException(
                    new StringBuilder( messages[4] ).append( deviceNode.getUniqueDeviceId() ).append( messages[5] )
                            .toString() );
    }

    private void sniff( boolean receive, byte[] data ) throws IOException {
        if ( SniffConfig.isSniffEnabled() ) {
            logWriter.write( ( receive ? messages[2] : messages[3] ) );
            if ( SniffConfig.isHexFormat() ) {
                logWriter.write( ByteUtils.encodeHex( data ) );
            } else {
                for ( int i = 0 ; i < data.length ; i++ ) {
                    logWriter.write( ( ( i == 0 ? "" : messages[1] ) + data[i] ) );
                }
            }
            logWriter.newLine();
            logWriter.flush();
        }
    }
}
