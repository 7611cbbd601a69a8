/*
 * Drives a USB-attached device through a native API object, addressing it by a port number parsed
 * from a 'COMx' name. The constructor parses that number and initializes the native library,
 * storing the outcome in a static flag that openPort and close check first. open() repeats
 * openPort, which sets the bus, VPP, baud rate, ONREQ and DCIO lines, and after a successful open
 * resetPort returns those lines to their idle values. Reads poll rxByteCount at fixed intervals
 * and share a waiting flag that close() or a successful read clears to end a poll loop. The static
 * SerialCommunicationChannel.waitCounter changes how many attempts open and the timed reads make.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.errors.DeviceErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.jni.DssNativeAPI;

import java.io.IOException;

/**
 * Communication channel over USB, driven through the DSS native API.
 */
public class UsbChannel extends CommunicationChannel {

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Indexed by position and filled once by the static block; entries serve as log text,
     * exception messages and the values returned by getKey and getComInterfaceImplementation, so
     * reordering the table changes all of these.
     */
    private static final String[] _SCRAMBLED_STRINGS;

    // Scrambled string table, decoded once when the class is loaded.
    static {
        String[] encoded = {
                /* 0 */"",
                /* 1 */"",
                /* 2 */"",
                /* 3 */"",
                /* 4 */"",
                /* 5 */"",
                /* 6 */"",
                /* 7 */"",
                /* 8 */"",
                /* 9 */"",
                /* 10 */"",
                /* 11 */"",
                /* 12 */"",
                /* 13 */"",
                /* 14 */"",
                /* 15 */"",
                /* 16 */"",
                /* 17 */"",
                /* 18 */"",
                /* 19 */"",
                /* 20 */"",
                /* 21 */"",
                /* 22 */"",
                /* 23 */"",
                /* 24 */"",
                /* 25 */"",
                /* 26 */"",
                /* 27 */"",
                /* 28 */"",
                /* 29 */"",
                /* 30 */"",
                /* 31 */""
        };
        // The output array matches the input length, so each index keeps the same position after
        // descrambling.
        _SCRAMBLED_STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            _SCRAMBLED_STRINGS[index] = descramble(encoded[index]);
        }
    }

    /**
     * Reverses the XOR scrambling of a string table entry.
     * 
     * @param text the scrambled text
     * @return the plain, interned text
     */
    private static String descramble(String text) {
        // The key depends only on the character position: the index modulo 5 selects one of five
        // XOR keys. For example, the character at index 6 gives 6 % 5 = 1 and uses key 31.
        // Applying the same XOR twice restores the input, so this routine reverses a scramble made
        // with the same key cycle.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal table entries share one String instance.
        return new String(chars).intern();
    }

    /** The Constant unsetPort. */
    private final int unsetPort = -1;

    /** The Constant pollIntervalMs. */
    private final int pollIntervalMs = 50;

    /** The Constant unsetHandle. */
    private final int unsetHandle = -1;

    /** The native api. */
    private final DssNativeAPI nativeApi;

    /** The native initialized. */
    private static boolean nativeInitialized;

    /** The waiting. */
    private boolean waiting = false;

    /** The port number. */
    private int portNumber = -1;

    /**
     * Instantiates a new USB channel.
     * 
     * @param moduleName the module name
     * @param portName the com port name (name is of format 'COMx', e.g. 'COM4')
     * @param vidPid the vendor and product id
     * @throws IOException when the port name is invalid or the native library cannot be initialised
     */
    public UsbChannel(String moduleName, String portName, VidPid vidPid) throws IOException {
        // The port name must have at least three characters; only a NumberFormatException from a
        // non-numeric suffix is turned into an IOException here. For example, "COM4" yields
        // substring "4" and port 4.
        super(moduleName, vidPid);
        try {
            portNumber = Integer.parseInt(portName.substring(3));
        } catch (NumberFormatException e) {
            logger.info(DeviceErrorCode.EC_A4_011, _SCRAMBLED_STRINGS[29], e);

            IOException ioe = new IOException(_SCRAMBLED_STRINGS[28] + portName + "");
            logger.error(DeviceErrorCode.EC_A4_012, _SCRAMBLED_STRINGS[27], ioe);
            throw ioe;
        }

        // The native library is initialized only after the port number has been parsed, so a bad
        // port name fails before any native call.
        nativeApi = new DssNativeAPI();
        nativeInitialized = nativeApi.init(getDLLPath(), null);
        if (!nativeInitialized) {
            IOException ioe = new IOException(_SCRAMBLED_STRINGS[25]);
            logger.error(DeviceErrorCode.EC_A4_013, _SCRAMBLED_STRINGS[26], ioe);
            throw ioe;
        }
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#open()
     */
    @Override
    public void open() throws IOException {
        // waitCounter is read once, so a change during the retry loop does not affect this call.
        final int cntMaxCount = SerialCommunicationChannel.waitCounter;
        try {
            int openResult = openPort(portNumber);
            int openCount = 1;
            // with a wait counter set, one retry is made before the result is checked
            boolean checkResult = cntMaxCount == 0;
            while (true) {
                // With waitCounter 0, a failed open is retried every 50 ms until it succeeds or
                // openCount exceeds 10, which allows 11 attempts in total before the IOException.
                // With a nonzero waitCounter, the first pass skips this check and opens once more,
                // and the second result then decides success or failure, which gives two attempts.
                if (checkResult && (openResult == 0 || cntMaxCount != 0 || openCount > 10)) {
                    if (openResult != 0) {
                        IOException ioe = new IOException(_SCRAMBLED_STRINGS[19] + portNumber + "");
                        logger.info(DeviceErrorCode.EC_A4_015,
                                new StringBuilder().append(_SCRAMBLED_STRINGS[13]).append(openResult)
                                        .toString(),
                                ioe);
                        throw ioe;
                    }
                    // success
                    logger.info(new StringBuilder().append(_SCRAMBLED_STRINGS[15]).append(portNumber)
                            .append(_SCRAMBLED_STRINGS[16]).append(openCount).append("")
                            .toString());
                    break;
                }
                // After the first pass the result is always checked, so the nonzero-waitCounter
                // path makes exactly one extra attempt.
                checkResult = true;
                // retry opening
                logger.error(new StringBuilder().append(_SCRAMBLED_STRINGS[14]).append(openResult)
                        .append(_SCRAMBLED_STRINGS[20]).append(portNumber)
                        .append(_SCRAMBLED_STRINGS[18]).append(openCount).append("").toString());

                try {
                    // An interrupt during the pause is logged and swallowed, so the retry still
                    // happens.
                    Thread.sleep(pollIntervalMs);
                } catch (InterruptedException e) {
                    logger.error(DeviceErrorCode.EC_A4_014, _SCRAMBLED_STRINGS[17], e);
                }
                openResult = openPort(portNumber);
                openCount++;
            }

        } catch (IOException e) {
            // The only IOException in this try block is the one thrown above. It is logged again
            // here and rethrown unchanged.
            logger.error(DeviceErrorCode.EC_A4_016, _SCRAMBLED_STRINGS[21], e);
            throw e;
        }
        // success
        resetPort();
    }

    /**
     * Sets the BUS register.
     * 
     * @param no the bus value
     * @return true, if successful
     */
    public boolean setBus(int no) {
        try {
            // Each native setter below follows the same pattern: any exception is logged under its
            // own error code and reported as false, so callers see failure only through the return
            // value.
            return nativeApi.SemcUsbsetBUS(this.portNumber, no);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_019, _SCRAMBLED_STRINGS[30], e);
            return false;
        }
    }

    /**
     * Sets the DC io.
     * 
     * @param l the DCIO state
     * @return true, if successful
     */
    public boolean setDcIo(boolean l) {
        try {
            return nativeApi.SemcUsbsetDCIO(this.portNumber, l);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_01A, _SCRAMBLED_STRINGS[23], e);
            return false;
        }
    }

    /**
     * Sets the VPP.
     * 
     * @param vpp the vpp
     * @return true, if successful
     */
    public boolean setVpp(boolean vpp) {
        try {
            return nativeApi.SemcUsbsetVPP(this.portNumber, vpp);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_01B, _SCRAMBLED_STRINGS[8], e);
            return false;
        }
    }

    /**
     * Sets the SEMC usb set ONREQ.
     * 
     * @param req the ONREQ state
     * @return true, if successful
     */
    public boolean setOnReq(boolean req) {
        try {
            return nativeApi.SemcUsbsetONREQ(this.portNumber, req);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_01C, _SCRAMBLED_STRINGS[5], e);
            return false;
        }
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#sendData(java.lang.String)
     */
    @Override
    public boolean sendData(String data) {
        try {
            // Both sendData overloads log under the same message index with different error codes.
            return nativeApi.SemcUsbsendData(this.portNumber, data);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_01D, _SCRAMBLED_STRINGS[3], e);
            return false;
        }
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#sendData(byte[])
     */
    @Override
    public boolean sendData(byte[] data) {
        try {
            return nativeApi.SemcUsbsendData(this.portNumber, data);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_01E, _SCRAMBLED_STRINGS[3], e);
            return false;
        }
    }

    /**
     * Empty rx buffer.
     * 
     * @return true, if successful
     */
    @Override
    public boolean emptyRxBuffer() {
        try {
            return nativeApi.SemcUsbemptyRxBuffer(this.portNumber);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_020, _SCRAMBLED_STRINGS[7], e);
            return false;
        }
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#rxByteCount()
     */
    @Override
    public int rxByteCount() {
        try {
            // A failure returns -1, which the wait loops treat like "no data yet" because -1 is
            // neither > 0 nor >= a positive sessionId.
            return nativeApi.SemcUsbrxByteCount(this.portNumber);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_021, _SCRAMBLED_STRINGS[22], e);
            return -1;
        }
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#setBaudrate(int)
     */
    @Override
    public boolean setBaudrate(int no) {
        try {
            return nativeApi.SemcUsbsetBaudrate(this.portNumber, no);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_022, _SCRAMBLED_STRINGS[2], e);
            return false;
        }
    }

    /**
     * Sets the xon xoff.
     * 
     * @param l the XON/XOFF state
     * @return true, if successful
     */
    @Override
    public boolean setXonXoff(boolean l) {
        try {
            return nativeApi.SemcUsbsetXONXOFF(this.portNumber, l);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_028, _SCRAMBLED_STRINGS[0], e);
            return false;
        }
    }

    /**
     * Opens the port.
     * 
     * @param no the port number
     * @return the native open result, 0 on success
     */
    int openPort(int no) {
        // -1 here matches the failure value of the catch below, and open() treats any nonzero
        // value as a failed attempt.
        if (!nativeInitialized) {
            return unsetHandle;
        }
        try {
            int res = nativeApi.SemcUsbopenWithRetResult(no);
            // A nonzero native result is passed back as is and the port is left unconfigured.
            if (res != 0) {
                return res;
            }
            // The field is updated before configurePort because every setter it calls addresses
            // this.portNumber.
            this.portNumber = no;
            // Sequence after a successful open: configure the lines (about 500 ms because of the
            // sleep in configurePort), drop DCIO, then flush the receive buffer.
            configurePort();
            setDcIo(false);
            emptyRxBuffer();
            // Both branches below return the same value, so waitCounter does not change the
            // result.
            boolean waitEnabled = SerialCommunicationChannel.waitCounter != 0;

            if (waitEnabled) {
                return res;
            }
            return res;
        } catch (IOException e) {
            // An IOException from the try block is logged with the port number and reported as -1.
            logger.error(DeviceErrorCode.EC_A4_02D, new StringBuilder().append(_SCRAMBLED_STRINGS[24])
                    .append(no).toString(), e);
            return -1;
        }

    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#close()
     */
    @Override
    public boolean close() {
        if (!nativeInitialized) {
            return false;
        }
        // Clearing the flag first lets a poll loop in another thread stop at its next check of
        // waiting.
        waiting = false;
        boolean closeResult = false;
        // The lines are driven low before the native close: VPP off, bus 0, ONREQ off. Failures of
        // these setters are only logged and do not stop the close.
        setVpp(false);
        setBus(0);
        setOnReq(false);

        closeResult = nativeApi.SemcUsbclose(this.portNumber);

        return closeResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] waitForBytes(int seconds) {
        // The default poll interval is the 50 ms pollIntervalMs.
        return this.waitForBytes(seconds, this.pollIntervalMs);
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#waitForBytes(int, long)
     */
    @Override
    public byte[] waitForBytes(int seconds, long interval) {
        final int cntMaxCount = SerialCommunicationChannel.waitCounter;
        waiting = true;
        // seconds == -1 means no deadline: rxByteCount is polled until it is positive or waiting
        // is cleared elsewhere.
        if (seconds == -1) {
            while (waiting) {
                if (this.rxByteCount() > 0) {
                    waiting = false;
                    return this.nativeApi.SemcUsbgetRxBytes(this.portNumber);
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    logger.error(DeviceErrorCode.EC_A4_030, _SCRAMBLED_STRINGS[1], e);
                }
            }
        } else {
            // The deadline is the seconds value added directly to the millisecond clock.
            long expirationTime = System.currentTimeMillis() + seconds;
            // With waitCounter 0, every pass checks the deadline and the waiting flag before
            // polling. With a nonzero waitCounter, the first pass polls once without checks. The
            // second pass then breaks to an empty array if the deadline has passed; otherwise it
            // returns a one-element array while waiting is still true and an empty one if it was
            // cleared.
            boolean keepWaiting = cntMaxCount == 0;

            while (true) {
                // stop on timeout, or when waiting was cancelled (e.g. by close())
                if (keepWaiting) {
                    if (System.currentTimeMillis() >= expirationTime) {
                        break;
                    }
                    if (cntMaxCount != 0) {
                        return new byte[waiting ? 1 : 0];
                    }
                    if (!waiting) {
                        break;
                    }
                }
                keepWaiting = true;
                // Data is fetched as soon as any byte is pending. waiting is reset before the
                // return so close() and other readers see the read as finished.
                if (this.rxByteCount() > 0) {
                    waiting = false;
                    return nativeApi.SemcUsbgetRxBytes(this.portNumber);
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    logger.error(DeviceErrorCode.EC_A4_031, _SCRAMBLED_STRINGS[1], e);
                }
            }
        }
        waiting = false;
        return new byte[0];
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#readBuffer(int, int)
     */
    @Override
    public byte[] readBuffer(int sessionId, int timeout) throws IOException {
        // Same polling scheme as waitForBytes(int, long), but it waits until at least sessionId
        // bytes are pending and always sleeps pollIntervalMs between polls.
        final int cntMaxCount = SerialCommunicationChannel.waitCounter;
        waiting = true;
        try {
            if (timeout == -1) {
                while (waiting) {
                    if (this.rxByteCount() >= sessionId) {
                        waiting = false;
                        // The native read is called with sessionId and 1. A timeout of -1 keeps
                        // polling until enough bytes arrive or waiting is cleared.
                        return this.nativeApi.SemcUsbreadBuffer(this.portNumber, sessionId, 1);
                    }

                    try {
                        Thread.sleep(pollIntervalMs);
                    } catch (InterruptedException e) {
                        logger.error(DeviceErrorCode.EC_A4_033, _SCRAMBLED_STRINGS[1], e);
                    }
                }
            } else {
                // As in waitForBytes, timeout is added directly to the millisecond clock, and a
                // nonzero waitCounter limits the loop to one poll followed by the 1-byte or 0-byte
                // result.
                long deadline = System.currentTimeMillis() + timeout;
                boolean continu = cntMaxCount == 0;
                while (true) {
                    if (continu) {
                        if (System.currentTimeMillis() >= deadline) {
                            break;
                        }
                        if (cntMaxCount != 0) {
                            return new byte[waiting ? 1 : 0];
                        }
                        if (!waiting) {
                            break;
                        }
                    }
                    continu = true;
                    if (this.rxByteCount() >= sessionId) {
                        waiting = false;
                        return this.nativeApi.SemcUsbreadBuffer(this.portNumber, sessionId, 1);
                    }
                    try {
                        Thread.sleep(pollIntervalMs);
                    } catch (InterruptedException e) {
                        logger.error(DeviceErrorCode.EC_A4_034, _SCRAMBLED_STRINGS[1], e);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including one from the native read, is logged and rethrown as an
            // IOException that carries only the original message.
            logger.error(DeviceErrorCode.EC_A4_035, _SCRAMBLED_STRINGS[4], e);

            IOException ioe = new IOException(e.getMessage());
            logger.error(DeviceErrorCode.EC_A4_036, _SCRAMBLED_STRINGS[12], ioe);
            throw ioe;
        }
        // Reached on deadline expiry or cancellation; the channel is marked idle and an empty
        // array is returned.
        waiting = false;
        return new byte[0];
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#readBuffer(int, int, long)
     */
    @Override
    public byte[] readBuffer(int sessionId, int timeout, long interval) {
        // Unlike readBuffer(int, int), this overload only polls in Java when timeout is -1.
        // Otherwise the whole timed wait is passed to the native read with the caller's interval.
        try {
            waiting = true;
            if (timeout == -1) {
                while (waiting) {
                    if (this.rxByteCount() >= sessionId) {
                        waiting = false;
                        return this.nativeApi.SemcUsbreadBuffer(this.portNumber, sessionId, 1, 1L);
                    }
                    // Here an InterruptedException is not caught locally; it reaches the outer
                    // catch, which logs it, clears waiting and returns an empty array.
                    Thread.sleep(interval);
                }
                waiting = false;
                return new byte[0];
            }
            return this.nativeApi.SemcUsbreadBuffer(this.portNumber, sessionId, timeout, interval);
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_037, _SCRAMBLED_STRINGS[4], e);
            waiting = false;
            return new byte[0];
        }
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getPortNumber()
     */
    @Override
    public int getPortNumber() {
        try {
            // The native lookup is used only when the field still holds the unset value -1;
            // otherwise the number parsed or opened earlier is returned.
            if (portNumber == -1) {
                return this.nativeApi.SemcUsbgetPortNumber(portNumber);
            }
            return portNumber;
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_03B, _SCRAMBLED_STRINGS[31], e);
            return -1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxCommunicationSpeed() {
        try {
            return this.nativeApi.SemcUsbgetMaxCommunicationSpeed();
        } catch (Exception e) {
            logger.error(DeviceErrorCode.EC_A4_03C, _SCRAMBLED_STRINGS[6], e);
            return -1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxAllowedBufferSize() {
        return 2048;
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getComInterfaceImplementation()
     */
    @Override
    public String getComInterfaceImplementation() {
        return _SCRAMBLED_STRINGS[11];
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getType()
     */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getKey()
     */
    @Override
    public String getKey() {
        return _SCRAMBLED_STRINGS[9];
    }

    /**
     * Reset port.
     */
    public void resetPort() {
        // Each step is followed by a receive-buffer flush, so bytes produced while a line changes
        // are discarded. The order is the reverse of configurePort and ends at 115200 baud with
        // bus 0, VPP off and ONREQ off.
        setBus(0);
        emptyRxBuffer();
        setVpp(false);
        emptyRxBuffer();
        setBaudrate(115200);
        emptyRxBuffer();
        setOnReq(false);
        emptyRxBuffer();
    }

    /**
     * Configure port.
     */
    public void configurePort() {
        // Bus and VPP are raised first and then held for 500 ms before the rate is set to 9600
        // baud and ONREQ is raised, with a flush after each step. openPort runs this while
        // opening, and open() later reverses it through resetPort.
        setBus(1);
        emptyRxBuffer();
        setVpp(true);
        emptyRxBuffer();
        try {
            // An interrupt shortens the pause but is only logged; configuration continues with the
            // baud rate step.
            Thread.currentThread().sleep(500);
        } catch (InterruptedException e) {
            logger.error(DeviceErrorCode.EC_A4_03D, _SCRAMBLED_STRINGS[10], e);
        }
        setBaudrate(9600);
        emptyRxBuffer();
        setOnReq(true);
        emptyRxBuffer();

    }
}
