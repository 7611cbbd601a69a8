/*
 * Sends a file body to a USB flash device over DFU. transfer reads the given stream in chunks of
 * at most 1023 bytes and sends each with downloadDfu. It reads the DFU status before the first
 * chunk, after every chunk and after a closing empty packet. FileTransferMethod creates one reader
 * per transfer and calls transfer once. Most steps branch on the static FileTransferMethod.flag,
 * which DeviceStatusMethod toggles; the constructor in turn may toggle Log.flag. Failures come out
 * as exceptions carrying entries of the static message table.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.bluecore;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.UsbFlashDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.InputStream;

/**
 * This class reads the file in chunks and sends them to the phone
 */
class ChunkedStreamReader
{
    /**
     * Upper bound of each data packet; only the last data packet may be shorter.
     */
    private int chunkSize = 1023;
    /**
     * Subtracted from totalLength to get the count of bytes sent; the stream is not moved past
     * these bytes before reading.
     */
    private int headerSize = 16;

    private int totalLength;

    public String tag = "";

    private InputStream input = null;

    public InputStream stream = null;

    private UsbFlashDevice device = null;
    final FileTransferMethod owner;

    private static final String[] strings;

    // the messages are stored XOR-encoded
    static
    {
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * The connection must be a UsbFlashDevice or the cast below throws ClassCastException;
     * inLength is the whole length including the header.
     */
    public ChunkedStreamReader(final FileTransferMethod owner, final InputStream parentInput,
                               final DeviceConnection2 aDeviceConnection, final ScriptContext scriptContext,
                               final int inLength)
            throws Exception
    {

        this.owner = owner;this.input = parentInput;
        this.totalLength = inLength;

        stream = input;

        device = (UsbFlashDevice) aDeviceConnection;

        if (FileTransferMethod.flag)
        {
            Log.flag = !Log.flag;
        }
    }


    public boolean transfer()
            throws Exception
    {

        int transferredLen = 0;
        // For a total of 2062 bytes this is 2046, sent as 1023 + 1023; with a total of 16 or less
        // the loop is skipped and only the empty end packet goes out.
        final int dataLength = totalLength - headerSize;
        byte[] data;

        checkStatus();

        while (transferredLen < dataLength)
        {
            if (FileTransferMethod.flag)
            {
                // With the flag set, the first pass returns without sending anything:
                // transferredLen is 0, so 0 + 1023 is odd and the result is true.
                return ((transferredLen + chunkSize) & 1) != 0;
            }

            int currentChunkLen = chunkSize;

            if (!FileTransferMethod.flag)
            {
                if (transferredLen + chunkSize > dataLength)
                {
                    // Trims the last chunk: for 1500 data bytes the second pass requests 1500 -
                    // 1023 = 477.
                    currentChunkLen = dataLength - transferredLen;
                }
            }

            data = readAvailable(currentChunkLen, stream);

            sendPacket(data);
            // Advances by the requested length even when readAvailable returned fewer bytes.
            transferredLen += currentChunkLen;

            checkStatus();

        }
        //send empty chunk to mark the end of the file
        sendPacket(new byte[0]);

        checkStatus();

        return true;
    }


    /*
     * This method tries to read the intended amount of data from the given stream. It may be less than
     * requested, if the stream does not have that much data available
     */
    private byte[] readAvailable(int wantedDataSize, InputStream inStream)
            throws Exception
    {
        // Collects repeated reads until wantedDataSize bytes arrive or available() reports 0, so
        // it never waits for more data. Example: wanted 1023 with 600 available reads 600, shrinks
        // the buffer to 423, finds nothing more and returns a 600-byte copy.
        byte[] out = new byte[wantedDataSize];
        int copied = 0;
        byte[] buffer = new byte[wantedDataSize];
        int readTotal = 0;

        int resultSize;

        while (true)
        {
            if (readTotal < wantedDataSize)
            {
                resultSize = inStream.available();
                // With the flag set the loop ends after one available() call, and the returned
                // array has that many zero bytes because nothing was copied.
                if (FileTransferMethod.flag)
                {
                    break;
                }
                if (resultSize > 0)
                {
                    int read = inStream.read(buffer);
                    readTotal += read;

                    if (read > -1)
                    {
                        System.arraycopy(buffer, 0, out, copied, read);
                        copied += read;
                    }

                    buffer = new byte[wantedDataSize - readTotal];
                    continue;
                }
            }
            resultSize = copied;
            break;
        }

        if (!FileTransferMethod.flag)
        {
            if (resultSize >= wantedDataSize)
            {
                return out;
            }
            resultSize = copied;
        }

        byte[] resizedOut = new byte[resultSize];
        System.arraycopy(out, 0, resizedOut, 0, copied);

        return resizedOut;
    }


    /**
     * With the flag clear, a status shorter than 6 bytes gets one clearDfuStatus and re-read. A
     * status that is still short throws message 1, and a nonzero first byte throws message 0. With
     * the flag set, any non-empty status throws message 0.
     */
    private void checkStatus()
            throws Exception
    {


        byte[] status = device.getDfuStatus();

        if (!FileTransferMethod.flag)
        {

            if (status == null || status.length < 6)
            {

                device.clearDfuStatus();
                status = device.getDfuStatus();
            }

            if (status == null || status.length < 6)
            {
                throw new Exception(
                        ChunkedStreamReader.strings[1]);
            }

            if (status[0] != 0)
            {
                throw new Exception(
                        ChunkedStreamReader.strings[0]);
            }
        }
        else if (status.length != 0)
        {
            throw new Exception(
                    ChunkedStreamReader.strings[0]);
        }
    }

    private void sendPacket(byte[] data)
            throws Exception
    {
        // A false return from downloadDfu becomes an exception with message 2, which ends
        // transfer.
        if (!device.downloadDfu(data))
        {
            throw new Exception(
                    ChunkedStreamReader.strings[2]);
        }
    }
}
