/*
 * Wraps a native USB flash library behind the CommunicationChannel interface. The constructor
 * loads the library from getDLLPath() and throws if that fails. open() stores the native port
 * number that every later call uses. Received data comes in through readRaw, which also notifies
 * channel listeners, and collects in rxBuffer. readBuffer, rxByteCount and waitForBytes take bytes
 * from that buffer before they read natively again. The open flag is set and cleared under lock,
 * and each buffer helper reports nothing while it is false.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.errors.DeviceErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.jni.USBFlashNativeAPI;

import java.io.EOFException;
import java.io.IOException;

public class UsbFlashChannel
    extends CommunicationChannel
{
    private static Logger log;

    private Object lock = new Object();

    protected final USBFlashNativeAPI usbApi;
    /**
     * Static, so it is shared by all instances; each constructor overwrites it with the result of
     * its own init call.
     */
    private static boolean initialized = false;

    private boolean open = false;
    private int portNumber;

    private byte[] rxBuffer = null;
    private String label = null;

    public UsbFlashChannel( String comInterfaceKey, VidPid vpey )
        throws IOException
    {
        super( comInterfaceKey, vpey );
        usbApi = new USBFlashNativeAPI();
        // init runs on every construction, not once per class, and its result replaces the shared
        // flag.
        UsbFlashChannel.initialized = usbApi.init( getDLLPath(), null );
        if( !UsbFlashChannel.initialized )
        {
            IOException ioe = new IOException( messages[2] );
            log.error( DeviceErrorCode.EC_A4_111, messages[3], ioe );
            throw ioe;
        }
    }

    @Override
    public void open()
        throws IOException
    {
        try
        {
            synchronized( lock )
            {
                // open is set only after the native call returns; if it throws, the flag stays
                // false and the exception is logged and rethrown.
                portNumber = usbApi.UsbFlashOpenChannel( getID() );
                open = true;
            }
        }
        catch( IOException e )
        {
            log.error( DeviceErrorCode.EC_A4_112, e.getMessage() );
            throw e;
        }
    }

    @Override
    public boolean close()
    {
        boolean status = false;

        // When the shared flag is false and the wait counter is zero, close returns false without
        // touching the port.
        if( !initialized && SerialCommunicationChannel.waitCounter == 0 )
        {
            return status;
        }

        synchronized( lock )
        {
            // A second close finds open false and returns false, so the native port is released
            // once per open.
            if( open )
            {
                usbApi.UsbFlashclose( portNumber );
                status = true;
                open = false;
            }
        }

        return status;
    }

    @Override
    public boolean emptyRxBuffer()
    {
        if( !open )
        {
            log.error( UsbFlashChannel.messages[11] );
            return false;
        }

        // The Java-side buffer is drained before the native flush, so bytes already pulled in are
        // discarded too.
        if( bufferedCount() > 0 )
        {
            takeBufferedBytes( bufferedCount() );
        }

        usbApi.UsbFlashemptyRxBuffer( portNumber );
        return true;
    }

    public int getMaxPort()
    {
        return usbApi.UsbFlashgetMaxPort();
    }

    @Override
    public int getMaxAllowedBufferSize()
    {
        return usbApi.UsbFlashgetMaxAllowedBufferSize();
    }

    @Override
    public int getMaxCommunicationSpeed()
    {
        // A fixed value, not read from the device.
        return 921600;
    }

    @Override
    public int getPortNumber()
    {
        return portNumber;
    }

    @Override
    public byte[] readBuffer( int size, int timeoutMs )
        throws IOException
    {
        // A poll interval of 0 makes the loop retry with Thread.sleep(0), so there is no real
        // pause.
        return readBuffer( size, timeoutMs, 0 );
    }

    @Override
    public byte[] readBuffer( int size, int timeoutMs, long pollIntervalMs )
        throws IOException
    {
        // The shared static counter is read once, so changes during the call have no effect on it.
        int waitCounter = SerialCommunicationChannel.waitCounter;

        if( !open )
        {
            log.error( messages[4] );
            return new byte[0];
        }

        try
        {
            long startReadingTime = System.currentTimeMillis();

            // the timeout is checked before every attempt, the first one too unless the wait counter is set
            boolean checkTimeout = ( waitCounter == 0 );
            // With timeoutMs 0 and a zero wait counter, the body never runs and an empty array is
            // returned.
            while( !checkTimeout || ( System.currentTimeMillis() < ( startReadingTime + timeoutMs ) ) )
            {
                checkTimeout = true;

                // Returns exactly size bytes and keeps the rest; for example, with 10 buffered and
                // size 4 it returns 4 and leaves 6.
                if( bufferedCount() >= size )
                {
                    return takeBufferedBytes( size );
                }

                // Each native read may block for up to timeoutMs, so the whole call can take
                // longer than timeoutMs.
                fillBuffer( timeoutMs );

                if( bufferedCount() < size )
                {
                    Thread.sleep( pollIntervalMs );
                }
            }
        }
        catch( InterruptedException ex )
        {
            log.warn( DeviceErrorCode.EC_A4_116, messages[5], ex );
            return new byte[0];
        }

        // A timeout gives an empty array rather than an exception, so callers must check the
        // length.
        return new byte[0];
    }

    @Override
    public int rxByteCount()
        throws IOException
    {
        if( !open )
        {
            log.error( messages[9] );
            return 0;
        }

        if( bufferedCount() == 0 )
        {
            // Reads natively only when the buffer is empty, blocking for up to 1000 ms.
            fillBuffer( 1000 );
        }

        return bufferedCount();
    }

    @Override
    public boolean sendData( String string )
    {
        if( !open )
        {
            log.error( messages[0] );
            return false;
        }

        if( log.isDebugEnabled() )
        {
            log.debug( new StringBuilder( messages[8] ).append( string ).toString() );
        }

        try
        {
            // sendText encodes with the platform default charset; an IOException is logged and
            // false is returned.
            return sendText( portNumber, string );
        }
        catch( IOException e )
        {
            log.warn( DeviceErrorCode.EC_A4_117, messages[1], e );
        }

        return false;
    }

    @Override
    public boolean sendData( byte[] data )
    {
        if( !open )
        {
            log.error( messages[0] );
            return false;
        }

        boolean result = false;
        try
        {
            result = sendRaw( portNumber, data );
        }
        catch( IOException e )
        {
            log.warn( DeviceErrorCode.EC_A4_118, messages[1], e );
        }

        return result;
    }

    @Override
    public boolean setBaudrate( int baudRate )
    {
        // Changing the baud rate is not supported; the method logs and always throws.
        RuntimeException e = new RuntimeException( messages[13] );
        log.warn( DeviceErrorCode.EC_A4_119, messages[14], e );
        throw e;
    }

    @Override
    public boolean setXonXoff( boolean enable )
    {
        // Accepted as a no-op and always reported as success.
        return true;
    }

    @Override
    public byte[] waitForBytes( int timeoutMs, long intervalMs )
        throws IOException
    {
        // The interval is ignored; there is a single blocking read.
        return waitForBytes( timeoutMs );
    }

    @Override
    public byte[] waitForBytes( int timeoutMs )
        throws IOException
    {
        // Unlike readBuffer, a closed channel here raises EOFException instead of returning an
        // empty array.
        if( !open )
        {
            log.error( messages[4] );
            EOFException e = new EOFException( messages[7] );
            log.warn( DeviceErrorCode.EC_A4_11A, messages[6], e );
            throw e;
        }

        if( bufferedCount() > 0 )
        {
            // Buffered bytes are returned in full without a native read; only an empty buffer
            // leads to a direct readRaw that bypasses rxBuffer.
            return takeBufferedBytes( bufferedCount() );
        }

        return readRaw( portNumber, timeoutMs );
    }

    /**
     * A null first array gives a copy of the second, and two non-null arrays give them joined; a
     * null second array gives null.
     */
    private byte[] concatBytes( byte[] data1, byte[] data2 )
    {
        byte[] ba = (byte[])null;
        if( ( data1 == null ) && ( data2 != null ) )
        {
            ba = new byte[data2.length];
            System.arraycopy( data2, 0, ba, 0, data2.length );
            return ba;
        }

        if( ( data1 != null ) && ( data2 != null ) )
        {
            ba = new byte[data1.length + data2.length];
            System.arraycopy( data1, 0, ba, 0, data1.length );
            System.arraycopy( data2, 0, ba, data1.length, data2.length );
        }

        return ba;
    }

    /**
     * All or nothing: if fewer than size bytes are buffered, it returns an empty array and the
     * buffer is untouched. Otherwise the front is copied out and rxBuffer is replaced by a new
     * array holding the remainder.
     */
    private byte[] takeBufferedBytes( int size )
    {
        if( !open )
        {
            log.error( messages[4] );
            return new byte[0];
        }

        if( rxBuffer == null )
        {
            return new byte[0];
        }
        if( rxBuffer.length == 0 )
        {
            return new byte[0];
        }
        if( rxBuffer.length < size )
        {
            return new byte[0];
        }

        byte[] result = new byte[size];

        System.arraycopy( rxBuffer, 0, result, 0, result.length );

        byte[] rb = new byte[rxBuffer.length - size];

        System.arraycopy( rxBuffer, size, rb, 0, rb.length );

        rxBuffer = rb;

        return result;
    }

    /**
     * Does one native read and appends the result. Read errors are logged and swallowed, and a
     * null or empty result leaves the buffer as it was.
     */
    private void fillBuffer( int timeoutMs )
    {
        if( !open )
        {
            return;
        }

        if( rxBuffer == null )
        {
            // A non-null buffer is needed so that concatBytes joins the two arrays instead of
            // copying.
            rxBuffer = new byte[0];
        }

        byte[] incommingBytes = (byte[])null;
        try
        {
            incommingBytes = readRaw( portNumber, timeoutMs );
        }
        catch( IOException e )
        {
            log.warn( DeviceErrorCode.EC_A4_11B, messages[12], e );
        }

        if( ( incommingBytes == null ) || ( incommingBytes.length <= 0 ) )
        {
            return;
        }

        rxBuffer = concatBytes( rxBuffer, incommingBytes );
    }

    private int bufferedCount()
    {
        int result = 0;
        // Reports zero while the channel is closed, even if bytes remain in rxBuffer.
        if( ( rxBuffer == null ) || ( !open ) )
        {
            return result;
        }

        result = rxBuffer.length;
        return result;
    }

    @Override
    public String getComInterfaceImplementation()
    {
        // Returns the same messages entry as getKey.
        return messages[10];
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public String getKey()
    {
        return messages[10];
    }

    /**
     * The four DFU calls go straight to the native API with the current port, with no open check.
     */
    public boolean switchToDfu()
        throws IOException
    {
        return usbApi.UsbSwitchToDFU( portNumber );
    }

    public byte[] getDfuStatus()
        throws IOException
    {
        return usbApi.UsbGetStatusDFU( portNumber );
    }

    public boolean downloadDfu( byte[] data )
        throws IOException
    {
        return usbApi.UsbDownloadDFU( portNumber, data );
    }

    public boolean clearDfuStatus()
        throws IOException
    {
        return usbApi.UsbClearStatusDFU( portNumber );
    }

    @Override
    public int getChannelHandshakeType()
    {
        int vid = vidPid.getVid();
        int pid = vidPid.getPid();
        // Returns 1 only for vid 3035 with pid 4110 or vid 4046 with pid 44510; any other pair
        // gives 0.
        if( ( ( ( vid != 3035 ) || ( pid != 4110 ) ) ) && ( ( ( vid != 4046 ) || ( pid != 44510 ) ) ) )
        {
            return 0;
        }
        return 1;
    }

    public String getLabel()
    {
        // Starts as null.
        return label;
    }

    private boolean sendRaw( int port, byte[] data )
        throws IOException
    {
        boolean result = usbApi.UsbFlashsendData( port, data );
        // Listeners get direction flag 1 after the native send, even when the send reported false.
        ChannelDataEvent event = new ChannelDataEvent( data, 1 );
        notifyChannelDataListeners( event );
        return result;
    }

    private boolean sendText( int port, String data )
        throws IOException
    {
        return sendRaw( port, data.getBytes() );
    }

    private byte[] readRaw( int port, int timeoutMs )
        throws IOException
    {
        // The receive event, with flag 0, is built and sent even if the native call returned null.
        byte[] result = usbApi.UsbFlashreadBuffer( port, timeoutMs );
        ChannelDataEvent event = new ChannelDataEvent( result, 0 );
        notifyChannelDataListeners( event );
        return result;
    }

    /**
     * Messages are looked up by fixed index at the log, exception and key call sites.
     */
    private static final String[] messages;
    static
    {
        // each message is stored xor-ed with a five character key
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] temp = new String[encoded.length];

        for( int index = 0; index < encoded.length; index++ )
        {
            char[] chars = encoded[index].toCharArray();
            for( int k = 0; k < chars.length; k++ )
            {
                int key;
                switch( k % 5 )
                {
                case 0:
                    key = ' ';
                    break;
                case 1:
                    key = 'P';
                    break;
                case 2:
                    key = 'h';
                    break;
                case 3:
                    key = 'u';
                    break;
                default:
                    key = '.';
                }
                chars[k] = (char)( chars[k] ^ key );
            }
            temp[index] = ( new String( chars ) ).intern();
        }

        messages = temp;
        // The logger is created in the static initializer, so it exists before any constructor
        // logs through it.
        log = LoggerFactory.getLogger();
    }
}
