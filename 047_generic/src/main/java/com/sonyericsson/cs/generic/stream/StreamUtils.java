package com.sonyericsson.cs.generic.stream;

import com.sonyericsson.cs.generic.annotations.Tagged;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Contains utility methods for streams.
 *
 */
@Tagged
public final class StreamUtils
{
    public static boolean flag;

    private StreamUtils()
    {
    }

    /**
     * Close given InputStream. Ignores null-streams and exceptions, making sure that neither will be
     * the cause for thrown Exceptions.
     *
     * @param inputStream InputStream that should be closed.
     */
    public static void closeInputStream(InputStream inputStream)
    {
        try
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Close the output stream if not null.
     *
     * @param outputStream OutputStream that should be closed.
     */
    public static void closeOutputStream(OutputStream outputStream)
    {
        try
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Close given writer if not null.
     *
     * @param writer Writer to be closed.
     */
    public static void closeWriter(Writer writer)
    {
        try
        {
            if (writer != null)
            {
                writer.close();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Closes given reader if not null.
     *
     * @param reader Reader to be closed.
     */
    public static void closeReader(Reader reader)
    {
        try
        {
            if (reader != null)
            {
                reader.close();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Transfers the content of the specified input stream to the specified output stream.
     * 
     * @param inputStream
     *            Data to be transferred.
     * @param outputStream
     *            Target.
     * @param bufferSize
     *            Size of buffer that will be created and re-used when read() is called on the input
     *            stream. The number of bytes will never be larger than the buffer size.
     * @param closeStreams
     *            Close both streams when done.
     * @throws IOException
     */
    public static void inputToOutput(InputStream inputStream, OutputStream outputStream, int bufferSize,
            boolean closeStreams) throws IOException
    {

        inputToOutput(inputStream, outputStream, bufferSize, closeStreams, null);
    }

    /**
     * Transfers the content of the specified input stream to the specified output stream.
     * 
     * @param inputStream
     *            Data to be transferred.
     * @param outputStream
     *            Target.
     * @param bufferSize
     *            Size of buffer that will be created and re-used when read() is called on the input
     *            stream. The number of bytes will never be larger than the buffer size.
     * @param closeStreams
     *            Close both streams when done.
     * @param progressMonitor
     *            Track the progress of this inputToOutput call.
     * @throws IOException
     */
    public static void inputToOutput(InputStream inputStream, OutputStream outputStream, int bufferSize,
            boolean closeStreams, ProgressMonitor progressMonitor) throws IOException
    {
        byte[] buffer = new byte[bufferSize];
        int bytesRead = inputStream.read(buffer);
        for (; bytesRead >= 0;)
        {
            outputStream.write(buffer, 0, bytesRead);
            if (progressMonitor != null)
            {
                progressMonitor.worked(bytesRead);
            }
            bytesRead = inputStream.read(buffer);
        }
        if (closeStreams)
        {
            outputStream.close();
            inputStream.close();
        }
    }

    /**
     * Transfers bytes from the provided {@link InputStream} to the provided array. If the stream
     * lacks sufficient bytes this method blocks until the buffer is filled. This method is similar
     * to {@link InputStream#read(byte[])} except it blocks until the buffer is filled.
     *
     * WARNING: This method blocks until enough bytes are read. If the stream in question doesn't
     * contain enough bytes blocking indefinitely or until the {@link InputStream} is closed is
     * the intended behavior. If a solution with the possibility to time out is desired to avoid
     * blocking indefinitely, pass in an input stream with timeout functionality instead.
     *
     * WARNING: If the stream is lacking enough bytes this method will block and poll the stream in
     * question for new bytes. In case of unreliable sources or other related scenarios where
     * lacking bytes will occur by design another solution should be used, preferably a threaded
     * one where the consumer can continue working after the main buffer is filled.
     *
     * @param inputStream The {@link InputStream} to read from. Must be open. Will not be closed by
     *                    this method.
     * @param buffer The target buffer. Overwritten on read.
     * @throws EOFException if the stream ends before the buffer is filled.
     * @throws IOException if an I/O error occurs.
     */
    public static void transferFully(InputStream inputStream, byte[] buffer) throws EOFException, IOException
    {
        int offset = 0;
        for (; offset < buffer.length;)
        {
            int read = inputStream.read(buffer, offset, buffer.length - offset);
            if (read < 0)
            {
                throw new EOFException(STRINGS[0] + (buffer.length - offset) + STRINGS[1]);
            }
            offset += read;
            if (read == 0)
            {
                try
                {
                    Thread.sleep(50);
                } catch (InterruptedException e)
                {
                    // keep polling until the buffer is filled
                }
            }
        }
    }

    /**
     * Attempts to fill the provided buffer with data from the given {@link InputStream}. If EOF
     * occurs the number of bytes written to the buffer are returned.
     * Note: this method will block while waiting for data and never time-out.
     * 
     * @param inputStream The {@link InputStream} to read from. Must be open. Will not be closed by this method.
     * @param buffer The target buffer. Overwritten on read.
     * @return The number of bytes written to the buffer.
     * @throws IOException if an I/O error occurs.
     */
    public static int fillArray(InputStream inputStream, byte[] buffer) throws IOException
    {
        int offset = 0;
        for (; offset < buffer.length;)
        {
            int read = inputStream.read(buffer, offset, buffer.length - offset);
            if (read < 0)
            {
                break;
            }
            offset += read;
        }
        return offset;
    }

    // Strings are stored XOR-encoded and decoded at class initialization.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] STRINGS = new String[] {
        decode(""),
        decode("")
    };
}
