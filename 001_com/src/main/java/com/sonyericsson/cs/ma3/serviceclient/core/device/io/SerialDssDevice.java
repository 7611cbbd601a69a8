/*
 * Connects to a device serial port through a native API and exposes it as a device connection. The
 * public constructor parses a port number from the descriptor, opens the port with retries, and
 * then resets the line settings. Most I/O and line-control methods pass the stored port number to
 * one native call and turn exceptions into a logged default such as false, -1, null or an empty
 * array. Read methods share a reading flag and poll the receive-ready count until data arrives,
 * the flag drops or a timeout passes. When the parent's static branchGuard is nonzero, the open,
 * close and read paths skip or shorten their native calls.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.iocommunication.DssNativeAPI;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.io.IOException;

public class SerialDssDevice extends DeviceConnection2{
    private static Logger2 logger = Log.getDefaultLogger();
    /**
     * Sentinel meaning no port is known yet; getMode asks the native layer for the port only while
     * portNumber still equals it.
     */
    private final int noPort = -1;
    /**
     * Milliseconds the constructor sleeps before each open retry.
     */
    private final int defaultTimeout = 50;
    /**
     * Returned by openWithResult when the native layer is not initialized or the open throws
     * IOException.
     */
    private final int unsetValue = -1;
    /**
     * Static, so every instance shares one flag, and each initNative call overwrites it with that
     * instance's native init result; open, openWithResult and flush read it.
     */
    private static boolean initialized = false;
    /**
     * Set by the read methods while they poll and cleared when they return or when flush runs;
     * each polling loop tests it on every pass and stops once it is false.
     */
    private boolean reading = false;
    /**
     * Starts as noPort; the public constructor parses it, and a successful open or openWithResult
     * replaces it.
     */
    private int portNumber = noPort;
    /**
     * Created anew for each instance by initNative; every port call goes through it together with
     * portNumber.
     */
    private DssNativeAPI nativeApi;
    /**
     * Built once at class load; callers pick entries by fixed index, so every entry must keep its
     * position in the literal.
     */
    private static final String[] STRINGS = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", ""
    });

    /**
     * Returns a new array of the same length, decoding entry i into slot i, so indices in the
     * literal and in STRINGS match.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        return decoded;
    }

    // Reverses the XOR obfuscation of the message table using a five-value rolling key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles through five values by character position, so position 7 gives 7 % 5
            // = 2 and key 79; XOR with the same key restores the input.
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }

    public SerialDssDevice(String regLocation, String dd, VidPidKey vidPidKey) throws IOException {
        super(regLocation, vidPidKey);
        // A local copy of the parent's guard; the debug-mode step at the end stores this copy plus
        // one back into the parent.
        int guard = DeviceConnection2.branchGuard;
        try {
            // Parses everything from index 3 on, so a descriptor "ABC12" gives port 12; a
            // non-numeric or empty tail is logged and rethrown as IOException, but a descriptor
            // shorter than three characters makes substring throw StringIndexOutOfBoundsException,
            // which this catch does not handle.
            portNumber = Integer.parseInt(dd.substring(3));
        }
        catch(NumberFormatException e) {
            logger.logDebug(IdConstants.DSS_PARSE_PORT_FAILED, STRINGS[44], e);
            IOException ex = new IOException(STRINGS[39] + dd + "");
            logger.logVerbose(IdConstants.DSS_INVALID_PORT, STRINGS[26], ex);
            throw ex;
        }
        // With a zero guard, construction stops with IOException if the native init just performed
        // reported failure.
        initNative();
        int result = initialized ? 1 : 0;
        if (guard == 0) {
            if (result == 0) {
                IOException ex = new IOException(STRINGS[42]);
                logger.logVerbose(IdConstants.DSS_NOT_INITIALIZED, STRINGS[46], ex);
                throw ex;
            }
            // openWithResult returns 0 on success, so any other value enters the retry loop.
            result = openWithResult(portNumber);
        }
        try {
            // counter starts at 1 and grows after each retry, so a port that opens on the third
            // retry leaves it at 4, and ten failed retries leave it at 11 after eleven open
            // attempts in all.
            int counter = 1;
            // Retry while the port is locked, at most ten times.
            while ((result != 0) && (guard == 0) && (counter <= 10)) {
                logger.logVerbose(STRINGS[48] + result + STRINGS[43] + portNumber + STRINGS[40] + counter + "");
                try {
                    Thread.sleep(defaultTimeout);
                } 
                catch (InterruptedException e) {
                    logger.logVerbose(IdConstants.DSS_OPEN_RETRY_INTERRUPTED, STRINGS[45], e);
                }
                result = openWithResult(portNumber);
                counter++;
            }
            // A zero result is logged with the counter; any other result becomes an IOException
            // naming the port.
            if (result == 0) {
                logger.logError(STRINGS[41] + portNumber + STRINGS[37] + counter + "");
            }
            else {
                IOException ex = new IOException(STRINGS[47] + portNumber + "");
                logger.logDebug(IdConstants.DSS_OPEN_PORT_FAILED, STRINGS[38] + result, ex);
                throw ex;
            }
        }
        catch (IOException ex) {
            // Logs the IOException created just above once more before it reaches the caller.
            logger.logVerbose(IdConstants.DSS_OPEN_PORT_FAILED, STRINGS[36], ex);
            throw ex;
        }
        // Runs only after a successful open and overrides the 9600-baud setup that prepareOpen
        // applied, leaving bus 0, VPP off, 115200 baud and ON_REQ off.
        resetPort();
        if (Log.debugMode) {
            // In debug mode the parent's guard ends up nonzero, which makes later open, flush and
            // read calls skip their native paths.
            guard++;
            DeviceConnection2.branchGuard = guard;
        }
    }
    
    /**
     * Creates the connection without opening a port: {@link TextChannel#send(String)} opens it later.
     */
    protected SerialDssDevice(String regLocation, VidPidKey vidPidKey) {
        super(regLocation, vidPidKey);
        // Only loads the native layer, so portNumber stays noPort until open or openWithResult
        // sets it.
        initNative();
    }

    private void initNative() {
        // The init result is written to the shared static flag, so the latest instance's init
        // decides the checks made by all instances.
        nativeApi = new DssNativeAPI();
        initialized = nativeApi.init(getQualifiedName(), null);
    }
    
    /**
     * These four queries have no catch, so any exception from the native layer reaches the caller.
     */
    public int getOsId() {
        return nativeApi.SemcUsbgetOsId();
    }
    
    public String getOsName() {
        return nativeApi.SemcUsbgetOsName();
    }
    
    public int getMaxPort() {
        return nativeApi.SemcUsbgetMaxPort();
    }
    
    public String getAllComPorts() {
        String allComPort = nativeApi.SemcUsbgetAllDSSComPorts();
        return allComPort;
    }
    
    /**
     * Asks about any port without changing portNumber, and unlike getRawLocationInfo returns an
     * empty string on failure without logging.
     */
    public String getSerialByPort(int port) {
        try {
            String serial = nativeApi.SemcUsbgetDSSSerial(port);
            return serial;
        }
        catch (Exception e) {
            return "";
        }
    }
    
    @Override
    public String getRawLocationInfo() {
        try {
            // Uses the stored port, so before a port is set this asks about noPort.
            String serial = nativeApi.SemcUsbgetDSSSerial(portNumber);
            return serial;
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_GET_SERIAL_FAILED, STRINGS[20], e);
            return "";
        }
    }

    /**
     * The setters below share one pattern: pass portNumber and the value to a native setter,
     * return its status, and on any exception log and return false.
     */
    public boolean setCommBreak(boolean value) {
        try {
            boolean status = nativeApi.SemcUsbsetCOMMBREAK(portNumber, value);
            return status ;
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SET_COMM_BREAK_FAILED, STRINGS[11], e);
            return false;
        }
    }
    
    public boolean setBus(int vpp) {
        try {
            // Within this class vpp is only ever 0 or 1, from writeBoolean, open, flush, resetPort
            // and prepareOpen.
            boolean status = nativeApi.SemcUsbsetBUS(portNumber, vpp);
            return status;
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SET_BUS_FAILED, STRINGS[10],e );
            return false;
        }
    }
    
    public boolean setDcio(boolean value) {
        try {
            boolean status = nativeApi.SemcUsbsetDCIO(portNumber, value);
            return status;
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SET_DCIO_FAILED, STRINGS[9], e );
            return false;
        }
    }
    
    public boolean setVpp(boolean value) {
        try {
            boolean status=nativeApi.SemcUsbsetVPP(portNumber,value);
            return status;
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SET_VPP_FAILED, STRINGS[5], e);
            return false;
        }
    }
    
    public boolean setOnReq(boolean value) {
        try {
            boolean status=nativeApi.SemcUsbsetONREQ(portNumber,value);
            return status;
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SET_ON_REQ_FAILED, STRINGS[13], e);
            return false;
        }
    }
    
    @Override
    public boolean writeString(String str) {
        try {
            return nativeApi.SemcUsbsendData(portNumber , str);
        } 
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SEND_STRING_FAILED, STRINGS[0], e);
            return false;
        }
     }

    @Override
    public boolean writeBytes (byte[] str) {
        try {
            return nativeApi.SemcUsbsendData(portNumber , str);
        } 
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_SEND_BYTES_FAILED, STRINGS[0], e);
            return false;
        }
     }

    @Override
    public byte[] readBytes() {
        try {
            // Returns null on failure, while readBytesAt and readBlock return an empty array when
            // nothing arrives.
            return nativeApi.SemcUsbgetRxBytes(portNumber);
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_GET_RX_BYTES_FAILED, STRINGS[7], e);
            return null;
        }
    }
    
    @Override
    public boolean hasData() {        
         try {
             return nativeApi.SemcUsbemptyRxBuffer(portNumber);
         }
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_EMPTY_RX_BUFFER_FAILED, STRINGS[50], e);
              return false;
         }
     }
    
    @Override
    public int readInt() {
         try {
             // A failure gives -1, which callers can tell apart from a count of zero.
             return nativeApi.SemcUsbrxByteCount(portNumber);
         } 
         catch (Exception e) {
             logger.logVerbose(IdConstants.DSS_RX_BYTE_COUNT_FAILED, STRINGS[15], e);
             return -1;
         }
     }
     
    @Override
    public boolean putInt(int data) {
         try {
            // The int is a baud rate: open and prepareOpen pass 9600, resetPort passes 115200.
            return nativeApi.SemcUsbsetBaudrate(portNumber, data);
          } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_BAUDRATE_FAILED, STRINGS[4], e);
              return false;
          }
    }
     
    @Override
    public int readShort() {          
         try {
              // The native baud rate is returned as an int; -1 marks a failure.
              return nativeApi.SemcUsbgetBaudrate(portNumber);
          } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_GET_BAUDRATE_FAILED, STRINGS[19], e);
              return -1;
          }
    }
    
    @Override
    public boolean writeBoolean(boolean vpp) {
          try {
                boolean vppvalue = vpp;
                // With a nonzero guard the input is echoed back and the bus is not touched.
                if(DeviceConnection2.branchGuard != 0) {
                    return vppvalue;
                }
                else {
                    // Maps false to bus 0 and true to bus 1 through setBus.
                    if (!vpp) {
                      return setBus(0);
                    }
                    else {
                      return setBus(1);
                    }
                }
          }
          catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_WRITE_BOOLEAN_FAILED, STRINGS[6], e);
              return false;
          }
    }
    
    @Override
    public boolean writeBooleanAndInt(boolean str,int time) {
            // Returns true whatever writeBoolean reported; time is a sleep in milliseconds, and a
            // negative value makes Thread.sleep throw IllegalArgumentException, which the catch
            // logs.
            this.writeBoolean(str);
            try {
                Thread.sleep(time);
            }
            catch (Exception e) {
                logger.logVerbose(IdConstants.DSS_WRITE_BOOLEAN_SLEEP_FAILED, STRINGS[6], e);
            }
            return true;
    }
    @Override
    public boolean writeFlag(boolean Rts) {
         // writeFlag sets RTS, writeEnabled sets DSR/DTR and writeVisible sets XON/XOFF flow
         // control on the stored port, each returning false on any exception.
         try {
             return nativeApi.SemcUsbsetRTS(portNumber,Rts);
         } 
         catch (Exception e) {
             logger.logVerbose(IdConstants.DSS_SET_RTS_FAILED, STRINGS[21], e);
             return false;
         }
    }
    
    @Override
    public boolean writeEnabled(boolean Dtr) {       
         try {
              return nativeApi.SemcUsbsetDSRDTR(portNumber, Dtr);
          } catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_DSRDTR_FAILED, STRINGS[2], e);
              return false;
          }
    }
    
    @Override
    public boolean writeVisible(boolean Xon) {       
         try {
              return nativeApi.SemcUsbsetXONXOFF(portNumber, Xon);
          } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_XONXOFF_FAILED, STRINGS[28], e);
              return false;
          }
    }
    
    public boolean setXonChar(char xon) {
         try {
              return nativeApi.SemcUsbsetXonChar(portNumber, xon);
         } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_XON_CHAR_FAILED, STRINGS[31], e);
              return false;
         }
    }
    
    public boolean setXoffChar(char xoff){
         try {
              return nativeApi.SemcUsbsetXoffChar(portNumber, xoff);
         } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_XOFF_CHAR_FAILED, STRINGS[24], e);
              return false;
         }
    }
  
    @Override
    public boolean skip(int stopBits) {
         try {
              // The argument is the stop-bit count passed to the native setter.
              return nativeApi.SemcUsbsetStopBits(portNumber, stopBits);
         } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_STOP_BITS_FAILED, STRINGS[22], e);
              return false;
         }
    }
    
    public boolean isCustomDevice(){
        return false;
    }
    
    public boolean open(int port) {
        int guard = DeviceConnection2.branchGuard;
        boolean result = initialized;
        try {
            // With a zero guard an uninitialized native layer fails at once; with a nonzero guard
            // the init flag is returned and no port is opened.
            if (guard == 0) {
                if (!result) {
                    return false;
                }
                result = nativeApi.SemcUsbopen(port);
                if (result) {
                    // The port is recorded only on success, then set to bus 1, 9600 baud, VPP on
                    // and DCIO off in that order.
                    portNumber = port;
                    setBus(1);
                    putInt(9600);
                    setVpp(true);
                    setDcio(false);
                    return true;
                }
                else {
                    return false;
                }
            }
            return result;
        } 
        catch (IOException ex) {
            logger.logVerbose(IdConstants.DSS_OPEN_FAILED, STRINGS[51] + port, ex);
            return false;
        }
    }
    
    public int openWithResult(int port) {
        int guard = DeviceConnection2.branchGuard;
        // Starts as 1 or 0 from the init flag; with a nonzero guard that value is returned without
        // opening.
        int result = initialized ? 1 : 0;
        try {
            if (guard == 0) {
                if (result == 0) {
                    return unsetValue;
                }
                // The native result code is returned as is, and 0 means the port opened.
                result = nativeApi.SemcUsbopenWithRetResult(port);
                if (result == 0) {
                    portNumber = port;
                    // prepareOpen sleeps 500 ms, so a successful call takes at least half a
                    // second; the later isOpen result is ignored.
                    prepareOpen();
                    setDcio(false);
                    isOpen();
                }
            }
            return result;
        } 
        catch (IOException ex) {
            logger.logVerbose(IdConstants.DSS_OPEN_WITH_RESULT_FAILED, STRINGS[17] + port, ex);
            return unsetValue;
        }
    }
    
    @Override
    public boolean flush() {
        boolean result = initialized;
        // With a nonzero guard the port is not closed and the init flag is returned.
        if (DeviceConnection2.branchGuard == 0) {
            if (!result) {
                return false;
            }
            // Clearing reading first ends any polling loop at its next check, then the line is
            // dropped to VPP off, bus 0 and ON_REQ off before the native close.
            reading = false;
            setVpp(false);
            setBus(0);
            setOnReq(false);
            result = nativeApi.SemcUsbclose(portNumber);
        }
        return result;
    }

    @Override
    public String readString(int timeout) throws IOException {
        // Polls every 50 ms.
        return readStringRange(timeout, 50);
    }
    
    // A timeout of -1 waits until data arrives or reading is stopped.
    @Override
    public String readStringRange(int timeout, int sleepPeriod) throws IOException {        
        int guard = DeviceConnection2.branchGuard;
        reading = true;
        if (guard == 0) {
            try {
                // Each pass asks readChar for the ready count and, when it is positive, fetches
                // print data; an empty string keeps the loop polling.
                if (timeout == -1) {
                    while (reading) {
                        if (readChar() > 0) {
                            String res = nativeApi.SemcUsbwaitForPrintData(portNumber, 1);
                            if (res.length() > 0) {
                                reading = false;
                                return res;
                            }
                        }
                        try {
                            Thread.sleep(sleepPeriod);                     
                        }
                        catch (InterruptedException ioe) {
                            logger.logVerbose(IdConstants.DSS_READ_STRING_WAIT_INTERRUPTED, STRINGS[27], ioe);
                        }                       
                    }                    
                }
                else {
                    // The deadline is startTime plus timeout, so a timeout of 200 with a sleep of
                    // 50 gives about four polls before the empty result.
                    long startTime = System.currentTimeMillis();
                    while (System.currentTimeMillis() < startTime + timeout) {
                        if (!reading) {
                            break;
                        }
                        if (readChar() > 0) {
                            String res = nativeApi.SemcUsbwaitForPrintData(portNumber, 1);
                            if (res.length() > 0) {
                                reading = false;
                                return res;
                            }
                        }
                        try {
                            Thread.sleep(sleepPeriod);
                        }
                        catch (InterruptedException ioe) {
                            logger.logVerbose(IdConstants.DSS_READ_STRING_TIMED_INTERRUPTED, STRINGS[27], ioe);
                        }
                    }
                }
            }
            catch (Exception ex) {
                logger.logVerbose(IdConstants.DSS_READ_STRING_FAILED, STRINGS[25], ex);
                // Any exception is rewrapped as IOException carrying only its message.
                IOException ioex = new IOException(ex.getMessage());
                logger.logVerbose(IdConstants.DSS_READ_STRING_IO_FAILED, STRINGS[26], ioex);
                throw ioex;
            }
        }
        // Reached on timeout, after reading is cleared or with a nonzero guard; the empty string
        // means nothing was read.
        reading = false;
        return "";        
    }    

    @Override
    public boolean isOpen() {
        try {
            return nativeApi.SemcUsbemptyRecBuffer(portNumber);
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_EMPTY_REC_BUFFER_FAILED, STRINGS[33], e);
            return false;
        }
     }

    @Override
    public boolean transfer(String arg0, String arg1, int arg2) {
        // Ignores its arguments and always returns false.
        return false;
    }
    
    @Override
    public byte[] readBlock(int timeout) {
        // Polls every 50 ms.
        return readBytesAt(timeout, 50L);
    }

    @Override
    public byte[] readBytesAt(int timeout, long sleepPeriod) {
        int guard = DeviceConnection2.branchGuard;
        reading = true;
        // With a nonzero guard the receive buffer is read at once for any nonzero timeout, and a
        // zero timeout returns an empty array.
        if (guard != 0) {
            if (timeout != 0) {
                return nativeApi.SemcUsbgetRxBytes(portNumber);
            }
            reading = false;
            return new byte[0];
        }
        // No catch here, so an exception from the native read escapes to the caller.
        if (timeout == -1) {
            while (reading) {
                if (readChar() > 0) {
                    reading = false;
                    return nativeApi.SemcUsbgetRxBytes(portNumber);
                }
                try {
                    Thread.sleep(sleepPeriod);
                }
                catch (InterruptedException ioe) {
                    logger.logVerbose(IdConstants.DSS_READ_BYTES_WAIT_INTERRUPTED, STRINGS[29], ioe);
                }
            }
        }
        else {
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() < startTime + timeout) {
                if (!reading) {
                    break;
                }
                if (readChar() > 0) {
                    reading = false;
                    return nativeApi.SemcUsbgetRxBytes(portNumber);
                }
                try {
                    Thread.sleep(sleepPeriod);
                }
                catch (InterruptedException ioe) {
                    logger.logVerbose(IdConstants.DSS_READ_BYTES_TIMED_INTERRUPTED, STRINGS[29], ioe);
                }
            }
        }
        // An empty array means the timeout passed or reading was cleared.
        reading = false;
        return new byte[0];
    }
    
    @Override
    public int getSize() {
        try {
            return nativeApi.SemcUsbgetBitRate(portNumber);
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_GET_BIT_RATE_FAILED, STRINGS[32], e);
            return -1;
        }
    }
    
    @Override
    public byte readByte() throws IOException {
        try {
            // Native failures become IOException with the same message, so callers cannot get a
            // default byte.
            return nativeApi.SemcUsbgetByte(portNumber);
        }
        catch(Exception e){
            logger.logVerbose(IdConstants.DSS_GET_BYTE_FAILED, STRINGS[12],e);
            throw new IOException(e.getMessage());
        }
    }
    
    @Override
    public int readChar() {
        try {
             // A failure gives -1, which every polling loop treats as no data, since they test for
             // a count above 0 or at least rangeStart.
             return nativeApi.SemcUsbrxReadyCount(portNumber);
        } 
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_RX_READY_COUNT_FAILED, STRINGS[23], e);
            return -1;
        }
    }
    
    @Override
    public int getMode() {
        try {
            // A known port is returned directly; the native lookup runs only while the port is
            // still noPort, and receives -1.
            int number = portNumber;
            if(DeviceConnection2.branchGuard != 0) {
                return number;
            }
            if (number != noPort) {
                return portNumber;
            }
            return nativeApi.SemcUsbgetPortNumber(portNumber);
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_GET_PORT_NUMBER_FAILED, STRINGS[8], e);
            return -1;
        }
    }
    
    @Override
    public int getLength() {
        try {
            return nativeApi.SemcUsbgetMaxCommunicationSpeed(portNumber);
        } 
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_GET_MAX_SPEED_FAILED, STRINGS[14], e);
            return -1;
        }
    }
    
    public int getDeviceType(){
        return 3;
    }
    
    @Override
    public int getBlockSize(){
       return 2048;
    }
    
    @Override
    public String getProtocol() {
        // Returns a fixed entry of the decoded table.
        return STRINGS[1];
    }
    
    @Override
    public int getType() {
            return 1;
    }
    
    @Override
    public String getHost() {
        return STRINGS[34];
    }

    /**
     * Each setting is followed by an isOpen call whose result is ignored; the order is bus 0, VPP
     * off, 115200 baud, ON_REQ off.
     */
    public void resetPort() {
        setBus(0);
        isOpen();
        setVpp(false);
        isOpen();
        putInt(115200);
        isOpen();
        setOnReq(false);
        isOpen();
    }
    
    public void prepareOpen() {
        // Bus and VPP go on first, then a 500 ms wait, then 9600 baud and ON_REQ on, each followed
        // by an isOpen call whose result is ignored.
        setBus(1);
        isOpen();      
        setVpp(true);
        isOpen();       
        try {
            Thread.currentThread();
            Thread.sleep(500L);
        }
        catch (InterruptedException ex) {
            logger.logVerbose(IdConstants.DSS_PREPARE_OPEN_INTERRUPTED, STRINGS[30], ex);
        }
        putInt(9600);
        isOpen();
        setOnReq(true);
        isOpen();      
    }

    @Override
    public boolean isEmpty() {
         try {
              // Sets no flow control on the stored port, returning false on any exception.
              return nativeApi.SemcUsbsetNoFlow(portNumber);
         } 
         catch (Exception e) {
              logger.logVerbose(IdConstants.DSS_SET_NO_FLOW_FAILED, STRINGS[3], e);
              return false;
         }
    }
   
    @Override
    public byte[] readRangeAt(int rangeStart, int timeout, long sleepPeriod){
        int guard = DeviceConnection2.branchGuard;
        try {
            if (guard == 0) {
                reading = true;
                // Only this case polls in Java: it waits until the ready count reaches rangeStart,
                // then reads with a timeout of 1 and a sleep of 1.
                if (timeout == -1) {
                    while (reading) {
                        if (readChar() < rangeStart) {
                            // An interrupted sleep leaves through the outer catch, which clears
                            // reading and returns an empty array.
                            Thread.sleep(sleepPeriod);
                            continue;
                        }
                        reading = false;
                        return nativeApi.SemcUsbreadBuffer(portNumber, rangeStart, 1, 1L);
                    }
                    reading = false;
                    return new byte[0];
                }
            }
            // Reached for any timeout other than -1 or a nonzero guard; the native read then does
            // its own waiting with the given timeout and sleep.
            return nativeApi.SemcUsbreadBuffer(portNumber, rangeStart, timeout, sleepPeriod);
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_READ_BUFFER_WITH_DELAY_FAILED, STRINGS[35], e);
            reading = false;
            return new byte[0];
        }
    }

    @Override
    public byte[] readRange(int rangeStart, int timeout) throws IOException {
        int guard = DeviceConnection2.branchGuard;
        reading = true;
        try {
            if (guard != 0) {
                // With a nonzero guard a nonzero timeout reads at once, while a zero timeout falls
                // through to the empty result.
                if (timeout != 0) {
                    return nativeApi.SemcUsbreadBuffer(portNumber, rangeStart, 1);
                }
            }
            else if (timeout == -1) {
                while (reading) {
                    // rangeStart is the minimum ready count; with rangeStart 16 and timeout 120
                    // the loop polls at about 0, 50 and 100 ms.
                    if (readChar() >= rangeStart) {
                        reading = false;
                        return nativeApi.SemcUsbreadBuffer(portNumber, rangeStart, 1);
                    }
                    try {
                        Thread.sleep(50L);
                    }
                    catch (InterruptedException ioe) {
                        logger.logVerbose(IdConstants.DSS_READ_BUFFER_WAIT_INTERRUPTED, STRINGS[29], ioe);
                    }
                }
            }
            else {
                long startTime = System.currentTimeMillis();
                while (System.currentTimeMillis() < startTime + timeout) {
                    if (!reading) {
                        break;
                    }
                    if (readChar() >= rangeStart) {
                        reading = false;
                        return nativeApi.SemcUsbreadBuffer(portNumber, rangeStart, 1);
                    }
                    try {
                        Thread.sleep(50L);
                    } 
                    catch (InterruptedException ioe) {
                        logger.logVerbose(IdConstants.DSS_READ_BUFFER_TIMED_INTERRUPTED, STRINGS[29], ioe);
                    }
                }
            }
        }
        catch (Exception e) {
            logger.logVerbose(IdConstants.DSS_READ_BUFFER_FAILED, STRINGS[35], e);
            IOException ie = new IOException(e.getMessage());
            logger.logVerbose(IdConstants.DSS_READ_BUFFER_IO_FAILED, STRINGS[49], ie);
            throw ie;
        }
        // An empty array means the count never reached rangeStart before the timeout or before
        // reading was cleared.
        reading = false;
        return new byte[0];
    }
}
