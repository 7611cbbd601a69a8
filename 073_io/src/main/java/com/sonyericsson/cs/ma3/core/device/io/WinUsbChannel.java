/*
 * Adapts a WinUsb native API to the CommunicationChannel interface. The constructor initialises
 * the native side, and open() stores the port number that every later read, send and close uses.
 * Reads and sends go straight to the native API with no Java-side buffering. A timeout of -1
 * becomes Integer.MAX_VALUE. Polling reads, rxByteCount and getMaxCommunicationSpeed throw
 * RuntimeException.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.jni.WinUsbNativeApi;
import com.sonyericsson.cs.ma3.core.device.io.jni.WinUsbNativeImpl;

import java.io.IOException;

public class WinUsbChannel
    extends CommunicationChannel
{
    private int portNumber;
    private WinUsbNativeApi winUsbApi;

    public WinUsbChannel( String comInterfaceKey, VidPid metadata )
    {
        super( comInterfaceKey, metadata );
        winUsbApi = new WinUsbNativeImpl();

        // Native init runs once per instance, before any open.
        winUsbApi.init();
    }

    @Override
    public int getChannelHandshakeType()
    {
        return 2;
    }

    @Override
    public boolean close()
    {
        // Always reports success and keeps no open state.
        winUsbApi.close( portNumber );

        return true;
    }

    @Override
    public boolean emptyRxBuffer()
    {
        // Nothing is buffered on the Java side, so there is nothing to clear.
        return true;
    }

    @Override
    public String getComInterfaceImplementation()
    {
        return messages[0];
    }

    @Override
    public String getKey()
    {
        return messages[2];
    }

    @Override
    public int getMaxAllowedBufferSize()
    {
        // A fixed size, not read from the device.
        return 4096;
    }

    @Override
    public int getMaxCommunicationSpeed()
    {
        throw new RuntimeException( messages[1] );
    }

    @Override
    public int getPortNumber()
    {
        return portNumber;
    }

    @Override
    public int getType()
    {
        return 6;
    }

    @Override
    public void open()
        throws IOException
    {
        // portNumber keeps its default of 0 until this runs.
        portNumber = winUsbApi.open( getID() );
    }

    @Override
    public byte[] readBuffer( int parallelism, int timeoutMs )
        throws IOException
    {
        if( timeoutMs == -1 )
        {
            // -1 means wait without a practical limit.
            timeoutMs = Integer.MAX_VALUE;
        }

        return winUsbApi.readBuffer( portNumber, parallelism, timeoutMs );
    }

    @Override
    public byte[] readBuffer( int parallelism, int timeoutMs, long pollIntervalMs )
    {
        throw new RuntimeException( messages[1] );
    }

    @Override
    public int rxByteCount()
    {
        throw new RuntimeException( messages[1] );
    }

    @Override
    public boolean sendData( String data )
        throws IOException
    {
        if( data == null )
        {
            // null is rejected before getBytes, which uses the platform default charset.
            throw new RuntimeException( messages[3] );
        }
        // The byte send's result is ignored; true is returned whenever no exception escapes.
        sendData( data.getBytes() );

        return true;
    }

    @Override
    public boolean sendData( byte[] data )
        throws IOException
    {
        // The 3000 ms send timeout matches the sendTimeoutMs field.
        winUsbApi.sendData( portNumber, data, data.length, 3000 );

        return true;
    }

    @Override
    public boolean setBaudrate( int baudrate )
    {
        // Baud rate and flow control are accepted as no-ops that report success.
        return true;
    }

    @Override
    public boolean setXonXoff( boolean value )
    {
        return true;
    }

    @Override
    public byte[] waitForBytes( int timeoutMs, long pollIntervalMs )
    {
        throw new RuntimeException( messages[1] );
    }

    @Override
    public byte[] waitForBytes( int timeoutMs )
        throws IOException
    {
        if( timeoutMs == -1 )
        {
            timeoutMs = Integer.MAX_VALUE;
        }

        // Requests with a fixed size of 1024 through the same native read as readBuffer.
        return winUsbApi.readBuffer( portNumber, 1024, timeoutMs );
    }

    public final int noTimeout = -1;
    public final int sendTimeoutMs = 3000;
    /**
     * Looked up by fixed index: 0 for the implementation name, 1 for unsupported calls, 2 for the
     * key and 3 for null data.
     */
    private static final String[] messages;
    static
    {
        // each message is stored xor-ed with a five character key
        String[] encoded = new String[] { "", "", "", "" };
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
                    key = 'Z';
                    break;
                case 1:
                    key = 'D';
                    break;
                case 2:
                    key = ';';
                    break;
                case 3:
                    key = 'i';
                    break;
                default:
                    key = '\024';
                }
                chars[k] = (char)( chars[k] ^ key );
            }
            temp[index] = ( new String( chars ) ).intern();
        }

        messages = temp;
    }
}
