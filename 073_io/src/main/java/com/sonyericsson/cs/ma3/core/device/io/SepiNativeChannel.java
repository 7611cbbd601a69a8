/*
 * Drives a USB device through a native library, exposing it as a communication channel with two
 * native handles: one carries data traffic and the other carries command traffic. The constructor
 * loads the library, and open parses the port name and opens the port under a class-wide lock,
 * storing both handles. The setters for voltage mode, baud rate, flow control and the ON request
 * act on the active handle or on both handles. The two configure methods run these setters in a
 * fixed order to switch the device between data mode and command mode. The receive methods poll
 * the native byte count until enough bytes arrive, a deadline passes, or another caller clears the
 * shared receiving flag.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.errors.DeviceErrorCode;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.jni.SepiNativeAPI;

import java.io.IOException;

public class SepiNativeChannel extends CommunicationChannel {
    
    /**
     * Message texts used in log entries and exception messages, restored once at class load by
     * decode and then picked by index.
     */
    private static final String[] STRING = decode(new String[] {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "" });
    
    private static Logger logger = LoggerFactory.getLogger();
    
    private final SepiNativeAPI nativeApi;
    
    /**
     * Shared monitor for every instance: native open and close calls are serialized across all
     * channels. The explicit new String gives a private object rather than the interned literal.
     */
    private static String lock = new String("");
    
    /**
     * Static, so the last constructed channel's library-load result is what every instance sees.
     */
    private static boolean dllLoaded = false;
    
    private final String portName;
    
    /**
     * First holds the number parsed from the port name, then the port number the native library
     * reports after opening.
     */
    private int portNumber = 0;
    
    private int handleA = 0;
    
    private int handleB = 0;
    
    /**
     * Handle used by send, receive, buffer and baud rate calls; open sets it to handleA, and
     * selectHandle switches it to handleA or handleB.
     */
    private int activeHandle = 0;
    
    /**
     * Cleared by a successful read, by close, or at the end of a wait; a wait loop stops early
     * once it sees the flag cleared.
     */
    private boolean receiving = false;
    
    /**
     * Last mode passed to setVpp, compared on the next call to decide whether the intermediate
     * mode 1 is needed.
     */
    private int vppMode = 0;
    
    /**
     * Restores the message texts; every char is XOR-ed with a five-value rolling key.
     */
    private static String[] decode(final String[] encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int keyPart;
                // The key cycles by character position, so positions 0, 5, 10 use the first value,
                // 1, 6, 11 the second, and so on; XOR with the same key restores the input.
                switch (pos % 5) {
                case 0:
                    keyPart = 80;
                    break;
                case 1:
                    keyPart = 16;
                    break;
                case 2:
                    keyPart = 39;
                    break;
                case 3:
                    keyPart = 98;
                    break;
                default:
                    keyPart = 104;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ keyPart);
            }
            // Interning lets equal restored texts share a single instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
    
    public SepiNativeChannel(final String key, final String port, final VidPid vidPid) throws IOException {
        super(key, vidPid);
        portName = port;
        nativeApi = new SepiNativeAPI();
        // init receives the library path from getDLLPath and a null second argument; a false
        // result aborts construction with an IOException.
        dllLoaded = nativeApi.init(getDLLPath(), null);
        if (!dllLoaded) {
            throw new IOException(STRING[5]);
        }
    }
    
    @Override
    public void open() throws IOException {
        // Pauses up to one second on this object's monitor before opening, unless notify wakes it
        // first; an interrupt is logged and the open still goes ahead.
        synchronized (this) {
            try {
                wait(1000L);
            } catch (final InterruptedException e) {
                logger.error(DeviceErrorCode.EC_A4_11F, STRING[2], e);
            }
        }
        final int openResult = openPort(portName);
        // Result 0 returns only while ChannelState.waitCounter is zero; otherwise it falls into
        // the busy case. Results 2, -4 and any other code each raise an IOException naming the key
        // and port.
        switch (openResult) {
        case 0:
            if (ChannelState.waitCounter == 0) {
                return;
            }
            // fall through
        case 5:
            final String msgBusy = STRING[3] + getKey() + portName;
            logger.warn(DeviceErrorCode.EC_A4_11C, msgBusy);
            throw new IOException(msgBusy);
        case 2:
            final String msg = STRING[0] + getKey() + portName;
            logger.warn(DeviceErrorCode.EC_A4_11D, msg);
            throw new IOException(msg);
        case -4:
            final String msgInvalid = STRING[1] + getKey() + portName;
            logger.warn(DeviceErrorCode.EC_A4_11E, msgInvalid);
            throw new IOException(msgInvalid);
        default:
            final String msgGeneric = STRING[4] + getKey() + portName + "";
            logger.warn(msgGeneric);
            throw new IOException(msgGeneric);
        }
    }
    
    /**
     * Maps argument 1 to handle 0 (handleA) and every other value to handle 1 (handleB), so
     * routeToHandle(0) selects handleB and routeToHandle(1) selects handleA. Failures are logged
     * and reported as false.
     */
    public boolean routeToHandle(final int number) {
        try {
            if (number == 1) {
                return selectHandle(0);
            }
            return selectHandle(1);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_06D, STRING[24], e);
            return false;
        }
    }
    
    public boolean setVpp(final int mode) throws IOException {
        try {
            // switching directly between modes 0 and 2 passes through mode 1 first
            if ((vppMode == 2 && mode == 0) || (vppMode == 0 && mode == 2)) {
                nativeApi.SemcDUsbsetVPP(1, handleA, handleB);
                try {
                    Thread.sleep(100L);
                } catch (final InterruptedException e) {
                    logger.error(DeviceErrorCode.EC_A4_06F, STRING[18], e);
                }
            }
            // Recorded before the native call, so a failed or false call still leaves the
            // requested mode as the remembered state.
            vppMode = mode;
            return nativeApi.SemcDUsbsetVPP(mode, handleA, handleB);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_070, STRING[15], e);
            final IOException ioe = new IOException(STRING[17] + e);
            logger.error(DeviceErrorCode.EC_A4_071, STRING[16], ioe);
            throw ioe;
        }
    }
    
    public boolean selectHandle(final int number) {
        try {
            switch (number) {
            // When ChannelState.waitCounter is nonzero, case 0 falls through, so handleB ends up
            // active and the result is false. Numbers other than 0 and 1 change nothing and return
            // false.
            case 0:
                activeHandle = handleA;
                if (ChannelState.waitCounter == 0) {
                    return true;
                }
                // fall through
            case 1:
                activeHandle = handleB;
                return ChannelState.waitCounter == 0;
            default:
                return false;
            }
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_073, STRING[12], e);
            return false;
        }
    }
    
    public boolean setOnReq(final boolean state) {
        try {
            // The ON request is always sent on handleA, whatever handle is active.
            return nativeApi.SemcDUsbsetONREQ(state, handleA);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_076, STRING[23], e);
            return false;
        }
    }
    
    @Override
    public boolean sendData(final String data) {
        // Converts the text with ByteUtils using -1 as the second argument, then sends it through
        // the byte overload on the active handle.
        return sendData(ByteUtils.toBytes(data, -1));
    }
    
    @Override
    public boolean sendData(final byte[] data) {
        try {
            return nativeApi.SemcDUsbsendData(data, activeHandle);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_077, STRING[11], e);
            return false;
        }
    }
    
    @Override
    public boolean emptyRxBuffer() {
        try {
            return nativeApi.SemcDUsbemptyRxBuffer(activeHandle);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_079, STRING[20], e);
            return false;
        }
    }
    
    @Override
    public int rxByteCount() {
        try {
            return nativeApi.SemcDUsbrxByteCount(activeHandle);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_07A, STRING[27], e);
            // Returns -1 on failure, which the wait loops treat as no bytes available.
            return -1;
        }
    }
    
    @Override
    public boolean setBaudrate(final int baud) {
        try {
            return nativeApi.SemcDUsbsetBaudrate(activeHandle, baud);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_07B, STRING[25], e);
            return false;
        }
    }
    
    @Override
    public boolean setXonXoff(final boolean xon) {
        try {
            return nativeApi.SemcDUsbsetXONXOFF(activeHandle, xon);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_07E, STRING[13], e);
            return false;
        }
    }
    
    int openPort(final String portStr) throws IOException {
        int retValue;
        try {
            // Drops the first three characters and parses the rest, so a name such as "abc12"
            // yields 12; a non-numeric remainder becomes a logged IOException.
            portNumber = Integer.parseInt(portStr.substring(3));
        } catch (final NumberFormatException nfe) {
            final IOException ioe = new IOException(STRING[21] + portStr + "");
            logger.error(DeviceErrorCode.EC_A4_083, STRING[21] + portStr + STRING[22], ioe);
            throw ioe;
        }
        // The open call and the handle and port queries run as one step under the shared lock, so
        // another channel's open cannot change the library's reported handles in between.
        synchronized (lock) {
            retValue = nativeApi.SemcDUsbopenWithRetResult(portNumber);
            handleA = nativeApi.SemcDUsbgethandleA();
            activeHandle = handleA;
            handleB = nativeApi.SemcDUsbgethandleB();
            portNumber = nativeApi.SemcDUsbgetportA();
        }
        // While ChannelState.waitCounter is nonzero, each open flips the shared verboseLogging
        // flag.
        if (ChannelState.waitCounter != 0) {
            CommunicationChannel.verboseLogging = !CommunicationChannel.verboseLogging;
        }
        return retValue;
    }
    
    @Override
    public boolean close() {
        // Resets the device before closing: clears the ON request, sets voltage mode 0 (passing
        // through mode 1 if the last mode was 2), selects handleA and sets 9600 baud, then closes
        // both handles. Any exception is logged and yields false.
        synchronized (lock) {
            try {
                receiving = false;
                setOnReq(false);
                setVpp(0);
                selectHandle(0);
                setBaudrate(9600);
                return nativeApi.SemcDUsbclose(handleA, handleB);
            } catch (final Exception e) {
                logger.error(DeviceErrorCode.EC_A4_084, STRING[19], e);
                return false;
            }
        }
    }
    
    @Override
    public byte[] waitForBytes(final int maxIntervalMillis) {
        // Uses a 10 ms polling step.
        return waitForBytes(maxIntervalMillis, 10L);
    }
    
    @Override
    public byte[] waitForBytes(final int maxIntervalMillis, final long stepDuration) {
        receiving = true;
        // With -1 there is no deadline: the loop polls until bytes arrive or another caller clears
        // receiving.
        if (maxIntervalMillis == -1) {
            while (receiving) {
                if (rxByteCount() > 0) {
                    receiving = false;
                    return nativeApi.SemcDUsbgetRxBytes(activeHandle);
                }
                try {
                    Thread.sleep(stepDuration);
                } catch (final InterruptedException e) {
                    logger.error(DeviceErrorCode.EC_A4_087, STRING[8], e);
                }
            }
        } else {
            final long start = System.currentTimeMillis();
            // The flag alternates each pass, so the loop checks the deadline and state, then polls
            // once and sleeps, then checks again. When waitCounter is nonzero at entry, one poll
            // runs first and the next check exits.
            boolean endless = ChannelState.waitCounter == 0;
            while (true) {
                if (endless) {
                    if (System.currentTimeMillis() >= start + maxIntervalMillis) {
                        break;
                    }
                    if (ChannelState.waitCounter != 0 || !receiving) {
                        break;
                    }
                    endless = false;
                } else {
                    // Any positive count returns every pending byte on the active handle, not a
                    // fixed amount.
                    if (rxByteCount() > 0) {
                        receiving = false;
                        return nativeApi.SemcDUsbgetRxBytes(activeHandle);
                    }
                    try {
                        Thread.sleep(stepDuration);
                    } catch (final InterruptedException e2) {
                        logger.error(DeviceErrorCode.EC_A4_088, STRING[8], e2);
                    }
                    endless = true;
                }
            }
        }
        // Reached on timeout or cancellation; null means nothing was read.
        receiving = false;
        return null;
    }
    
    @Override
    public byte[] readBuffer(final int numberOfBytes, final int maxIntervalMillis) throws IOException {
        receiving = true;
        if (maxIntervalMillis == -1) {
            while (receiving) {
                // Waits for at least numberOfBytes buffered bytes and then reads exactly that
                // many, using a fixed 10 ms polling step. Native read failures are rethrown as
                // IOException with the same message.
                if (rxByteCount() >= numberOfBytes) {
                    receiving = false;
                    try {
                        return nativeApi.SemcDUsbreadBuffer(activeHandle, numberOfBytes, 1);
                    } catch (final Exception e) {
                        logger.error(DeviceErrorCode.EC_A4_08A, STRING[9], e);
                        final IOException ioe = new IOException(e.getMessage());
                        logger.error(DeviceErrorCode.EC_A4_08B, STRING[7], ioe);
                        throw ioe;
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (final InterruptedException e) {
                    logger.error(DeviceErrorCode.EC_A4_08C, STRING[8], e);
                }
            }
        } else {
            final long start = System.currentTimeMillis();
            // Same alternating deadline and poll scheme as waitForBytes, but it requires
            // numberOfBytes to be buffered before reading.
            boolean endless = ChannelState.waitCounter == 0;
            while (true) {
                if (endless) {
                    if (System.currentTimeMillis() >= start + maxIntervalMillis) {
                        break;
                    }
                    if (ChannelState.waitCounter != 0 || !receiving) {
                        break;
                    }
                    endless = false;
                } else {
                    if (rxByteCount() >= numberOfBytes) {
                        receiving = false;
                        try {
                            return nativeApi.SemcDUsbreadBuffer(activeHandle, numberOfBytes, 1);
                        } catch (final Exception e) {
                            logger.error(DeviceErrorCode.EC_A4_08D, STRING[9], e);
                            final IOException ioe = new IOException(e.getMessage());
                            logger.error(DeviceErrorCode.EC_A4_08E, STRING[7], ioe);
                            throw ioe;
                        }
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (final InterruptedException e2) {
                        logger.error(DeviceErrorCode.EC_A4_08F, STRING[8], e2);
                    }
                    endless = true;
                }
            }
        }
        receiving = false;
        return null;
    }
    
    @Override
    public byte[] readBuffer(final int numberOfBytes, final int maxIntervalMillis, final long stepDuration) {
        try {
            receiving = true;
            if (maxIntervalMillis == -1) {
                while (receiving) {
                    if (rxByteCount() >= numberOfBytes) {
                        receiving = false;
                        return nativeApi.SemcDUsbreadBuffer(activeHandle, numberOfBytes, 1);
                    }
                    Thread.sleep(stepDuration);
                }
                receiving = false;
                return null;
            }
            // With a finite timeout the waiting is left to the native overload, which receives the
            // timeout and step; receiving stays set in this path.
            return nativeApi.SemcDUsbreadBuffer(activeHandle, numberOfBytes, maxIntervalMillis, stepDuration);
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_090, STRING[10], e);
            receiving = false;
            return null;
        }
    }
    
    @Override
    public int getPortNumber() {
        try {
            // Before open this is 0; after open it is the native port number, not the parsed one.
            return portNumber;
        } catch (final Exception e) {
            logger.error(DeviceErrorCode.EC_A4_095, STRING[14], e);
            return -1;
        }
    }
    
    @Override
    public int getMaxCommunicationSpeed() {
        return 921600;
    }
    
    @Override
    public int getMaxAllowedBufferSize() {
        return 2048;
    }
    
    @Override
    public String getComInterfaceImplementation() {
        return STRING[6];
    }
    
    @Override
    public int getType() {
        return 1;
    }
    
    @Override
    public String getKey() {
        // Returns a fixed text, independent of the key passed to the constructor.
        return STRING[26];
    }
    
    /**
     * Selects handleB through routeToHandle(0), then sets voltage mode 0, 115200 baud and ON
     * request off, flushing the receive buffer after every step so bytes from the previous setting
     * are discarded.
     */
    public void configureDataMode() throws IOException {
        routeToHandle(0);
        emptyRxBuffer();
        setVpp(0);
        emptyRxBuffer();
        setBaudrate(115200);
        emptyRxBuffer();
        setOnReq(false);
        emptyRxBuffer();
    }
    
    /**
     * Selects handleA through routeToHandle(1) and sets voltage mode 1, then waits 500 ms before
     * setting 9600 baud and turning the ON request on, flushing the receive buffer after every
     * step.
     */
    public void configureCommandMode() throws IOException {
        routeToHandle(1);
        emptyRxBuffer();
        setVpp(1);
        emptyRxBuffer();
        try {
            Thread.currentThread();
            Thread.sleep(500L);
        } catch (final InterruptedException e) {
            logger.error(DeviceErrorCode.EC_A4_099, STRING[8], e);
        }
        setBaudrate(9600);
        emptyRxBuffer();
        setOnReq(true);
        emptyRxBuffer();
    }
    
    public String getPortName() {
        return portName;
    }
}
