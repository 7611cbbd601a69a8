/*
 * Wraps a Serialio serial port as a DeviceConnection2, mapping the inherited generic methods onto
 * port operations such as DTR, RTS, bit rate, stop bits and handshake changes. The constructor
 * builds a SerialConfig, hands it to a SerialPortLocal and wraps that port in a SerLooker used by
 * transfer. The port opens at construction or later through open(). Reads poll rxReadyCount on a
 * sleep interval until the pending count settles or enough bytes arrive, then pull the data. A
 * dtrState flag records the last DTR level so methods that reconfigure the port can reassert it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import Serialio.SerLooker;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.io.IOException;

/**
 * 
 * This class is used to communicate the device on a serial port.
 *
 */
public class SerialPortDevice extends DeviceConnection2
{
    /**
     * One logger is shared by all instances; failures are logged at verbose level and mostly
     * turned into false, null or empty results rather than thrown.
     */
    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Flow control values 0 to 4; the short constructor passes 0, equal to flowNone, and the long
     * one hands its flowControl argument unchanged to SerialConfig.setHandshake.
     */
    public static int flowNone = 0;
    
    public static int flowDtr = 1;
    
    public static int flowRts = 2;
    
    public static int flowXonXoff = 3;
    
    public static int flowHardware = 4;

    /**
     * The single port every operation acts on; looker wraps this same instance, so transfer and
     * the read methods share one receive buffer.
     */
    private SerialPortLocal port;
    private SerLooker looker;

    /**
     * Codes returned by toBitRateCode; getSize maps the same codes back the other way, so 11 and
     * 115200 correspond in both directions.
     */
    private static int bitRateCode9600 = 7;
    private static int bitRateCode115200 = 11;
    private static int bitRateCode57600 = 10;
    private static int bitRateCode19200 = 8;
    private static int bitRateCode38400 = 9;
    private static int bitRateCode230400 = 12;
    private static int bitRateCode460800 = 13;

    /**
     * Returned unchanged by getLength and getBlockSize respectively.
     */
    private final int maxBitRate = 460800;
    private final int blockSize = 2048;
    /**
     * Set only by writeBoolean after setDTR succeeds, cleared by writeEnabled and isEmpty; putInt
     * and writeVisible read it to reassert DTR after configure.
     */
    private boolean dtrState = false;

    private static final String[] STRINGS;

    /**
     * Runs once at class load; later code picks entries by index as log messages, property keys
     * and return values, so positions in the array must not shift.
     */
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a stored string constant.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends on the character position modulo 5: 27, 102 and 126 for the first
            // three positions, 26 for the last two; the result is interned so equal strings share
            // one instance.
            switch (i % 5)
            {
            case 0:
                key = 27;
                break;
            case 1:
                key = 102;
                break;
            case 2:
                key = 126;
                break;
            default:
                key = 26;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public SerialPortDevice(String productName, String port, VidPidKey vidPidKey, boolean autoOpen) throws IOException
    {
        // Delegates with flowControl 0, the same value as flowNone.
        this(productName, port, vidPidKey, autoOpen, 0);
    }

    public SerialPortDevice(String productName, String port, VidPidKey vidPidKey, boolean autoOpen, int flowControl) throws IOException
    {
        super(productName, vidPidKey);
        
        // Sets a system property to the inherited getCachedName() value before any port object is
        // built.
        System.setProperty(STRINGS[10], getCachedName());
        
        SerialConfig config = new SerialConfig(port);
        config.setDataBits(3);
        config.setParity(0);
        config.setStopBits(0);
        config.setHandshake(flowControl);
        // Code 11 is the value toBitRateCode yields for 115200, and getSize reports it as 115200.
        config.setBitRate(11);

        this.port = new SerialPortLocal();
        this.port.setConfig(config);

        // The looker takes this.port, so it must be created after the port field is assigned.
        looker = new SerLooker(this.port, 100);

        // With autoOpen false, the caller must call open() before any read or write.
        if (autoOpen)
        {
            open();
        }
    }

    /**
     * Open the serial port.
     * 
     * @throws IOException
     */
    public void open() throws IOException
    {
        port.open();
    }

    public void setHandshakeEnabled(boolean enableHandshake)
    {
        // Only changes the handshake setting; unlike writeVisible, it does not call configure or
        // reassert DTR.
        if (enableHandshake)
        {
            port.setHandshake(1);
        }
        else
        {
            port.setHandshake(0);
        }
    }

    public void setBitRate(int bitrate)
    {
        // Takes a bit rate code, not bits per second; putInt is the path that converts a bps value
        // first.
        port.setBitRate(bitrate);
    }

    @Override
    public boolean writeString(String data)
    {
        boolean isOK = false;
        try
        {
            // Returns true only when putString completes; an IOException is logged and yields
            // false.
            port.putString(data);
            isOK = true;
        }
        catch (IOException ex)
        {            
            logger.logVerbose(IdConstants.SERIAL_WRITE_STRING_FAILED, STRINGS[17], ex);
        }
        return isOK;
    }

    @Override
    public boolean writeBytes(byte[] data)
    {
        boolean isOK = false;
        try
        {
            // Logs the length and the bytes rendered with the platform default charset before
            // sending.
            logger.logVerbose(STRINGS[23] + data.length + STRINGS[25] + new String(data) + "");
            port.putData(data);
            logger.logVerbose(STRINGS[26]);
            isOK = true;
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_WRITE_BYTES_FAILED, STRINGS[24], ex);
        }
        return isOK;
    }

    @Override
    public byte[] readBytes()
    {
        byte[] resultData = null;
        try
        {
            // Takes exactly what is pending at this moment, with no waiting; nothing pending gives
            // a zero-length array, and null comes back only on IOException.
            int size = port.rxReadyCount();
            logger.logVerbose(STRINGS[14] + size);
            resultData = new byte[size];
            port.getData(resultData);
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_BYTES_FAILED, STRINGS[22], ex);
            resultData = null;
        }
        return resultData;
    }

    @Override
    public boolean hasData()
    {
        // Always reports true, without checking the port.
        return true;
    }

    @Override
    public int readInt()
    {
        // Always returns 0 and never reads the port.
        return 0;
    }

    @Override
    public boolean putInt(int value)
    {
        boolean isOK = true;
        // Takes bits per second; unsupported rates fall back to code 1, so putInt(14400) sets code
        // 1, which getSize then reports as 150.
        int bitrateCode = toBitRateCode(value);
        try
        {
            port.setBitRate(bitrateCode);
            port.configure();
            
            // Restore DTR after reconfiguring if it was set.
            if(dtrState)
            {
                // Goes through writeBoolean, which catches its own failures, so a DTR error here
                // is logged but leaves putInt returning true.
                writeBoolean(true);
            }
        }
        catch (IOException ex)
        {
            isOK = false;
            logger.logVerbose(IdConstants.SERIAL_PUT_INT_FAILED, STRINGS[29], ex);
        }
        return isOK;
    }

    @Override
    public int readShort()
    {
        // Returns the bit rate code, not bits per second; getSize turns the same code into bps.
        return port.getBitRate();
    }

    @Override
    public boolean writeBoolean(boolean value)
    {
        boolean isOK = false;
        try
        {
            port.setDTR(value);
            // Updated only after setDTR succeeds, so a failed call leaves the last known level in
            // place.
            dtrState = value;
            isOK = true;
        }
        catch (IOException ex)
        {
            isOK = false;
            logger.logVerbose(IdConstants.SERIAL_WRITE_BOOLEAN_FAILED, STRINGS[18], ex);
        }
        return isOK;
    }

    @Override
    public boolean writeBooleanAndInt(boolean value, int waitAfterMillis)
    {
        // The sleep happens even when setting DTR failed; the result reflects only the DTR call,
        // and an interrupt is logged and swallowed, so the wait can end early.
        boolean isOK = writeBoolean(value);
        try
        {
            Thread.sleep(waitAfterMillis);
        }
        catch (InterruptedException ie)
        {
            logger.logVerbose(IdConstants.SERIAL_WRITE_BOOLEAN_SLEEP_INTERRUPTED, STRINGS[2], ie);
        }
        return isOK;
    }

    @Override
    public boolean writeFlag(boolean value)
    {
        boolean isOK = false;
        try
        {
            // RTS is not tracked like DTR, so no method reasserts it after configure.
            port.setRTS(value);
            isOK = true;
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_WRITE_FLAG_FAILED, STRINGS[33], ex);
            isOK = false;
        }
        return isOK;
    }
    
    @Override
    public boolean writeEnabled(boolean enable)
    {
        boolean isOK = true;
        try
        {
            if (enable)
            {
                // Enabling sets handshake 3, then turns hard flow off in the config when the
                // property read into ostype contains either of two substrings. A missing property
                // makes indexOf throw, which lands in the catch and returns false.
                port.setHandshake(3);
                String ostype = System.getProperty(STRINGS[6]);
                int pos = ostype.indexOf(STRINGS[7]);
                if (pos != -1)
                {
                    port.getConfig().setHardFlow(false);
                }
                else
                {
                    pos = ostype.indexOf(STRINGS[4]);
                    
                    if (pos != -1)
                    {
                        port.getConfig().setHardFlow(false);
                    }
                }
            }
            else
            {
                port.setHandshake(0);
            }

            // Cleared before configure runs, so it stays cleared even if configure then fails, and
            // later reconfigures will not reassert DTR.
            dtrState = false;
            port.configure();
        }
        catch (Exception ex)
        {
            isOK = false;
            logger.logVerbose(IdConstants.SERIAL_WRITE_ENABLED_FAILED, STRINGS[5], ex);
        }
        return isOK;
    }

    @Override
    public boolean writeVisible(boolean visible)
    {
        boolean isOK = true;
        try
        {
            if (visible)
            {
                port.setHandshake(1);
            }
            else
            {
                port.setHandshake(0);
            }

            // Applies the new handshake; DTR is then set directly through setDTR, leaving dtrState
            // unchanged.
            port.configure();

            // Restore DTR after reconfiguring if it was set.
            if(dtrState)
            {
                port.setDTR(true);
            }            
        }
        catch (Exception ex)
        {
            isOK = false;
            logger.logVerbose(IdConstants.SERIAL_WRITE_VISIBLE_FAILED, STRINGS[27], ex);
        }
        return isOK;
    }

    @Override
    public boolean skip(int number)
    {
        // Sets the stop bits to number and always returns true.
        port.setStopBits(number);
        return true;
    }

    @Override
    public boolean flush()
    {
        boolean isOK = false;
        try
        {
            // Closes the port; open() must be called again before further use.
            port.close();
            isOK = true;
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_CLOSE_FAILED, STRINGS[20], ex);
        }
        return isOK;
    }

    @Override
    public String readString(int timeout) throws IOException
    {        
        // Uses a 50 ms polling interval.
        return readStringRange(timeout, 50);
    }

    @Override
    public String readStringRange(int timeout, int range) throws IOException
    {
        try
        {                      
            // msStart is really the deadline; now starts at 0, so the first polling pass always
            // runs. A timeout of -1 selects the untimed branch.
            long msStart = System.currentTimeMillis() + timeout;
            long now = 0L;
            int prev = -1;

            if (timeout != -1)
            {
                while (now < msStart)
                {
                    // Poll until the amount of pending data stops changing or the time is up.
                    while ((prev != port.rxReadyCount() || port.rxReadyCount() == 0) && now < msStart)
                    {
                        // The loop ends when two samples one range apart see the same nonzero
                        // count. With range 50 and counts 0, 12, 20, 20 it exits after three
                        // sleeps, about 150 ms, and then reads 20 bytes.
                        prev = port.rxReadyCount();
                        try
                        {
                            Thread.sleep(range);
                        }
                        catch (InterruptedException ie)
                        {
                            logger.logVerbose(IdConstants.SERIAL_READ_STRING_SLEEP_INTERRUPTED, STRINGS[2], ie);
                        }
                        now = System.currentTimeMillis();
                    }

                    // prev stays -1 only if the inner loop never ran. Data made only of control
                    // bytes filters to an empty string, so the outer loop keeps polling until the
                    // deadline and then returns "".
                    if (prev != -1)
                    {
                        logger.logVerbose(STRINGS[0]);
                        String value = readFilteredString();
                        if (!value.equalsIgnoreCase(""))
                        {
                            return value;
                        }
                    }
                }
                return "";
            }

            // No time limit: wait until a non-empty string has been read.
            while (true)
            {
                // No deadline: returns only once some printable data has been read, so it can
                // block forever on a silent port.
                while (prev != port.rxReadyCount() || port.rxReadyCount() == 0)
                {
                    prev = port.rxReadyCount();
                    try
                    {
                        Thread.sleep(range);
                    }
                    catch (InterruptedException ie)
                    {
                        logger.logVerbose(IdConstants.SERIAL_READ_STRING_UNTIMED_SLEEP_INTERRUPTED, STRINGS[2], ie);
                    }
                }

                String value = readFilteredString();
                if (!value.equalsIgnoreCase(""))
                {
                    return value;
                }
            }
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_STRING_FAILED, STRINGS[1], ex);
            // Logged and rethrown, so callers of readString see the IOException.
            throw ex;
        }
    }    
    
    @Override
    public boolean isOpen()
    {
        boolean isOK = false;

        try
        {
            // Discards any pending received data as a side effect; true only means rxFlush did not
            // throw.
            port.rxFlush();
            isOK = true;
        }
        catch (Exception ex)
        {
            logger.logVerbose(IdConstants.SERIAL_RX_FLUSH_FAILED, STRINGS[19], ex);
        }
        return isOK;
    }

    @Override
    public boolean transfer(String send, String expect, int timeoutMs)
    {
        boolean received = false;
        try
        {
            // Returns the looker's waitFor result; an IOException becomes false.
            received = looker.waitFor(send, expect, timeoutMs);
        }
        catch(IOException ioe)
        {
            logger.logVerbose(IdConstants.SERIAL_TRANSFER_FAILED, STRINGS[21], ioe);
            received = false;
        }
        return received;
    }

    @Override
    public byte[] readBytesAt(int timeout, long sleep) throws IOException
    {
        byte[] bytes;
        try
        {
            // Same settling poll as readStringRange. After a timeout it still reads whatever is
            // pending, which may be a zero-length array.
            long msStart = System.currentTimeMillis() + timeout;
            long now = 0L;
            int prev = -1;

            if (timeout != -1)
            {
                // Poll until the amount of pending data stops changing or the time is up.
                while ((prev != port.rxReadyCount() || port.rxReadyCount() == 0) && now < msStart)
                {
                    prev = port.rxReadyCount();
                    try
                    {
                        Thread.sleep(sleep);
                    }
                    catch (InterruptedException ie)
                    {
                        logger.logVerbose(IdConstants.SERIAL_READ_BYTES_AT_SLEEP_INTERRUPTED, STRINGS[2], ie);
                    }
                    now = System.currentTimeMillis();
                }
            }
            else
            {
                // No time limit: poll until the amount of pending data stops changing.
                while (prev != port.rxReadyCount() || port.rxReadyCount() == 0)
                {
                    prev = port.rxReadyCount();
                    try
                    {
                        Thread.sleep(sleep);
                    }
                    catch (InterruptedException ie)
                    {
                        logger.logVerbose(IdConstants.SERIAL_READ_BYTES_AT_UNTIMED_SLEEP_INTERRUPTED, STRINGS[2], ie);
                    }
                }
            }
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_BYTES_AT_WAIT_FAILED, STRINGS[15], ex);
            throw ex;
        }

        try
        {
            // The count is sampled again here, so bytes that arrived after the poll settled are
            // included.
            int size = port.rxReadyCount();
            logger.logVerbose(STRINGS[14] + size);
            bytes = new byte[size];
            port.getData(bytes);
            logger.logVerbose(STRINGS[16] + new String(bytes) + "");
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_BYTES_AT_FAILED, STRINGS[15], ex);
            throw ex;
        }
        return bytes;
    }

    @Override
    public byte[] readBlock(int timeout) throws IOException
    {
        // Polls every 50 ms.
        return readBytesAt(timeout, 50L);
    }

    @Override
    public boolean isEmpty()
    {
        boolean isOK = true;
        try
        {
            // Turns the handshake off and applies it; dtrState is cleared only when configure
            // succeeds, unlike writeEnabled.
            port.setHandshake(0);
            port.configure();
            dtrState = false;
        }
        catch (Exception ex)
        {
            isOK = false;
            logger.logVerbose(IdConstants.SERIAL_IS_EMPTY_FAILED, STRINGS[3], ex);
        }
        return isOK;
    }

    @Override
    public byte[] readRange(int alphaRange, int timeout)
    {
        // Polls every 50 ms.
        return readRangeAt(alphaRange, timeout, 50L);
    }
    
    @Override
    public byte[] readRangeAt(int numBytes, int maxWaitMilliseconds, long sleep)
    {
        try
        {
            // Waits until numBytes are pending or the deadline passes; -1 waits without limit. An
            // interrupt or IOException ends the wait early, is logged, and the read below is still
            // attempted.
            if (maxWaitMilliseconds != -1)
            {
                long msStart = System.currentTimeMillis() + maxWaitMilliseconds;
                long now = 0L;
                while (port.rxReadyCount() < numBytes && now < msStart)
                {
                    Thread.sleep(sleep);
                    now = System.currentTimeMillis();
                }
            }
            else
            {
                while (port.rxReadyCount() < numBytes)
                {
                    Thread.sleep(sleep);
                }
            }
        }
        catch (Exception ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_RANGE_WAIT_FAILED, STRINGS[30], ex);
        }

        byte[] result = new byte[0];
        try
        {
            int size = port.rxReadyCount();
            // All or nothing: exactly numBytes are taken and any surplus stays buffered. With
            // numBytes 10 and only 7 pending, an empty array is returned and the 7 bytes remain.
            if(size >= numBytes)
            {
                result = new byte[numBytes];
                port.getData(result);
            }
        }
        catch (Exception ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_RANGE_FAILED, STRINGS[30], ex);
        }

        return result;
    }

    @Override
    public int getSize()
    {
        // Maps the port's bit rate code to bits per second, for example 7 to 9600; any unknown
        // code yields 1.
        int value = 1;
        int baudrate = port.getBitRate();
        switch (baudrate)
        {
        case 0:
            value = 110;
            break;

        case 1:
            value = 150;
            break;

        case 2:
            value = 300;
            break;

        case 3:
            value = 600;
            break;

        case 4:
            value = 1200;
            break;

        case 5:
            value = 2400;
            break;

        case 6:
            value = 4800;
            break;

        case 7:
            value = 9600;
            break;

        case 8:
            value = 19200;
            break;

        case 9:
            value = 38400;
            break;

        case 10:
            value = 57600;
            break;

        case 11:
            value = 115200;
            break;

        case 12:
            value = 230400;
            break;

        case 13:
            value = 460800;
            break;

        default:
            value = 1;
            break;
        }
        return value;
    }

    @Override
    public byte readByte() throws IOException
    {
        // Blocks with no timeout, polling every 50 ms; an interrupt is logged and the wait
        // continues.
        while (port.rxReadyCount() <= 0)
        {
            try
            {
                Thread.sleep(50L);
            }
            catch (InterruptedException e)
            {
                logger.logVerbose(IdConstants.SERIAL_READ_BYTE_SLEEP_INTERRUPTED, STRINGS[8], e);
            }
        }

        // The count is read again, so the exception path runs only if the pending count dropped
        // between the two checks.
        if (port.rxReadyCount() > 0)
        {
            return (byte) port.getByte();
        }

        IOException ex = new IOException("");
        logger.logVerbose(IdConstants.SERIAL_READ_BYTE_FAILED, STRINGS[9], ex);
        throw ex;
    }

    @Override
    public int readChar()
    {
        // Returns the number of pending received bytes, or -1 if the query fails.
        int value = -1;

        try
        {
            value = port.rxReadyCount();
        }
        catch (IOException ex)
        {
            logger.logVerbose(IdConstants.SERIAL_READ_CHAR_FAILED, STRINGS[32], ex);
            value = -1;
        }
        return value;
    }

    @Override
    public int getType()
    {
        // Always returns 1.
        return 1;
    }

    @Override
    public String getHost()
    {
        // Host and protocol return the same constant.
        return STRINGS[28];
    }

    @Override
    public String getProtocol()
    {
        return STRINGS[28];
    }

    @Override
    public int getMode()
    {
        // Returns the port number, or -1 on any exception.
        int portNumber = -1;
        try
        {
            portNumber = port.getPortNum();
        }
        catch (Exception ex)
        {
            logger.logVerbose(IdConstants.SERIAL_GET_MODE_FAILED, STRINGS[31], ex);
            portNumber = -1;
        }
        return portNumber;
    }

    /**
     * Get the maximum supported bitrate in bits per seconds.
     * 
     * @return The maximum supported bitrate in bits per seconds.
     */
    @Override
    public int getLength()
    {
        return maxBitRate;
    }

    @Override
    public int getBlockSize()
    {
        return blockSize;
    }

    /**
     * This method is used to get the bit rate code for the specified bps.
     * 
     * @param bps
     *            The bitrate in bits per second
     * @return the bitrate code. This bitrate code can be used along with
     *         <code>SerialPort.setBitRate</code> method to set the bitrate.
     */
    private int toBitRateCode(int bps)
    {
        // Starts at code 1, which stays as the result for any rate not listed below.
        int bitrateCode = 1;
        if (bps == 9600)
        {
            bitrateCode = bitRateCode9600;
        }
        else if (bps == 19200)
        {
            bitrateCode = bitRateCode19200;
        }
        else if (bps == 38400)
        {
            bitrateCode = bitRateCode38400;
        }
        else if (bps == 57600)
        {
            bitrateCode = bitRateCode57600;
        }
        else if (bps == 115200)
        {
            bitrateCode = bitRateCode115200;
        }
        else if (bps == 230400)
        {
            bitrateCode = bitRateCode230400;
        }
        else if (bps == 460800)
        {
            bitrateCode = bitRateCode460800;
        }
        
        return bitrateCode;
    }

    /**
     * Reads all pending data from the serial port and keeps only the printable ASCII bytes.
     * 
     * @return the filtered data as a string, or an empty string if nothing printable was read.
     */
    private String readFilteredString()
    {
        try
        {
            logger.logVerbose(STRINGS[13]);
            int size = port.rxReadyCount();
            logger.logVerbose(STRINGS[14] + size);
            byte[] data = new byte[size];
            int index = 0;
            // Non-printable bytes are dropped by compacting in place; index never passes i, so
            // each write goes to a slot already read. For 79, 75, 13, 10 only 79 and 75 are kept,
            // giving "OK".
            port.getData(data);

            for (int i = 0; i < size; i++)
            {
                byte value = data[i];
                if (value > 31 && value < 127)
                {
                    data[index] = value;
                    index++;
                }
                else
                {
                    logger.logVerbose(STRINGS[11] + Byte.toString(value));
                }
            }

            if (index == 0)
            {
                return "";
            }

            // Copies just the kept prefix so the trailing unfiltered bytes are not part of the
            // string.
            byte dataFiltered[] = new byte[index];
            for (int i = 0; i < index; i++)
            {
                dataFiltered[i] = data[i];
            }
            return new String(dataFiltered);
        }
        catch (Exception ex)
        {
            // Any failure yields "", which readStringRange treats as no data and keeps polling.
            logger.logVerbose(IdConstants.SERIAL_READ_FILTERED_STRING_FAILED, STRINGS[12], ex);
            return "";
        }
    }
}
