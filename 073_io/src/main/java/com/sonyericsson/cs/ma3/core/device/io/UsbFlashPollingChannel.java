/*
 * Specialises the USB flash channel to poll the native byte count instead of using the parent's
 * Java-side buffer. readBuffer and waitForBytes share one loop shape: steps alternate between a
 * timeout check and a poll. A poll sleeps while too few bytes are waiting, and otherwise reads
 * every available byte in one native call. A timeout of -1 becomes Integer.MAX_VALUE, and timing
 * out returns an empty array.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;

import java.io.IOException;

public class UsbFlashPollingChannel
    extends UsbFlashChannel
{
    /**
     * Mirror the literals 50 and -1 that the methods use directly.
     */
    private final int pollIntervalMs = 50;
    private final int noTimeout = -1;

    public UsbFlashPollingChannel( String comInterfaceKey, VidPid vpey )
        throws IOException
    {
        super( comInterfaceKey, vpey );
    }

    @Override
    public int getChannelHandshakeType()
    {
        // Type 2 whatever the vid and pid, unlike the parent's check.
        return 2;
    }

    @Override
    public void open()
        throws IOException
    {
        super.open();
    }

    @Override
    public int getType()
    {
        return 6;
    }

    @Override
    public byte[] readBuffer( int parallelism, int timeoutMs )
        throws IOException
    {
        // Defaults to a 50 ms poll interval.
        return readBuffer( parallelism, timeoutMs, 50L );
    }

    @Override
    public byte[] readBuffer( int parallelism, int timeoutMs, long pollIntervalMs )
        throws IOException
    {
        int waitCounter = SerialCommunicationChannel.waitCounter;
        if( timeoutMs == -1 )
        {
            // startReadingTime is a long, so adding Integer.MAX_VALUE cannot overflow the
            // deadline.
            timeoutMs = Integer.MAX_VALUE;
        }

        long startReadingTime = System.currentTimeMillis();
        boolean checkTimeout = ( waitCounter == 0 );
        byte[] result;
        // Steps alternate: a timeout check, then a poll. With a nonzero wait counter the first
        // step is a poll, so at least one poll happens even with timeout 0.
        while( true )
        {
            if( checkTimeout )
            {
                if( System.currentTimeMillis() >= ( startReadingTime + timeoutMs ) )
                {
                    result = new byte[0];
                    break;
                }

                checkTimeout = false;
            }
            else
            {
                checkTimeout = true;

                // Asks the native side directly; the rxBuffer inherited from UsbFlashChannel is
                // never used here.
                int availableCount = rxByteCount();

                // parallelism acts as the minimum number of waiting bytes needed before reading.
                if( availableCount < parallelism )
                {
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep( pollIntervalMs );
                    }
                    catch( InterruptedException e )
                    {
                        // An interrupt is printed and the loop carries on.
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Reads every available byte, which may be more than requested, with a fixed
                    // 1000 ms native timeout. It bypasses readRaw, so listeners get no event.
                    byte[] buffer = usbApi.UsbFlashreadBuffer( getPortNumber(), availableCount, 1000 );
                    result = buffer;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public int rxByteCount()
        throws IOException
    {
        // No open check, unlike the parent.
        int count = usbApi.UsbFlashRxByteCount( getPortNumber() );
        return count;
    }

    @Override
    public byte[] waitForBytes( int timeoutMs, long pollIntervalMs )
        throws IOException
    {
        int waitCounter = SerialCommunicationChannel.waitCounter;

        if( timeoutMs == -1 )
        {
            timeoutMs = Integer.MAX_VALUE;
        }

        long startWaitingTime = System.currentTimeMillis();
        boolean checkTimeout = ( waitCounter == 0 );
        byte[] result;
        while( true )
        {
            if( checkTimeout )
            {
                if( System.currentTimeMillis() >= ( startWaitingTime + timeoutMs ) )
                {
                    result = new byte[0];
                    break;
                }

                checkTimeout = false;
            }
            else
            {
                checkTimeout = true;

                int availableCount = rxByteCount();

                // Any single waiting byte ends the wait.
                if( availableCount <= 0 )
                {
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep( pollIntervalMs );
                    }
                    catch( InterruptedException e )
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    byte[] buffer = usbApi.UsbFlashreadBuffer( getPortNumber(), availableCount, 1000 );
                    result = buffer;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public byte[] waitForBytes( int timeoutMs )
        throws IOException
    {
        // Defaults to a 50 ms poll interval.
        return waitForBytes( timeoutMs, 50L );
    }

    @Override
    public String getKey()
    {
        return channelKey;
    }

    private static final String channelKey;
    static
    {
        // the key is stored xor-ed with a five character key
        char[] temp = "".toCharArray();

        for( int j = 0; j < temp.length; j++ )
        {
            int key;
            switch( j % 5 )
            {
            case 0:
                key = 'A';
                break;
            case 1:
                key = '1';
                break;
            case 2:
                key = '^';
                break;
            case 3:
                key = 'n';
                break;
            default:
                key = 'B';
            }
            temp[j] = (char)( temp[j] ^ key );
        }
        // The decoded key is interned and stays fixed for the class's lifetime.
        String str = ( new String( temp ) ).intern();

        channelKey = str;
    }
}
