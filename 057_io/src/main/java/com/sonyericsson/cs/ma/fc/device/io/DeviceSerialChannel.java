/*
 * Wraps a native serial-port library as a communication channel for one device node. The
 * constructor takes the port number from the node's port name, and internalOpen then opens the
 * port under a shared static lock, recording two native handles and the port number the library
 * reports. Reads, writes, baud rate, flow control and buffer clearing go through whichever handle
 * is active. VPP level and ONREQ are set through the handles directly. initialize and reset select
 * a handle and then step through VPP, baud rate and ONREQ, calling emptyRxBuffer after each step.
 * A static initializer fills the message table used in every log call, and also creates the logger
 * and the lock.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.sepinative.a.SEPINative;
import com.sonyericsson.cs.sepinative.b.SEPINativeFactory;

import java.io.IOException;

public class DeviceSerialChannel extends GenericCommunicationChannelImpl implements SerialCommunicationChannel {
    /**
     * Nineteen message texts, indexed 0 to 18, built once by the static initializer.
     */
    private static final String[] strings;

    private static LoggerInterface logger2;
    private int portIndex;
    /**
     * Last VPP level requested through setVpp; it is compared with the next request to decide
     * whether level 1 must be passed through first.
     */
    private int vppState = 0;
    /**
     * Both handles stay 0 until openDevice copies them from the native library.
     */
    private int handleA = 0;
    private int handleB = 0;
    /**
     * Handle used for reads, writes, baud rate, flow control and buffer clearing; selectHandle
     * switches it between handleA and handleB.
     */
    private int activeHandle = 0;
    private final SEPINative nativeApi;
    private static String lock;

    public DeviceSerialChannel(final DeviceNode deviceNode) throws IOException {
        super(deviceNode);
        // Skips the first three characters of the port name, so a name like COM4 gives 4. A name
        // that is too short or has a non-numeric tail throws a runtime exception here.
        portIndex = Integer.valueOf(deviceNode.getPortName().substring(3)).intValue();
        nativeApi = SEPINativeFactory.create();
    }

    @Override
    protected void internalOpen() throws IOException {
        int result;
        result = openDevice();

        // Only result 0 counts as success. Results 5, 2 and -4 each get their own error code at
        // error level, and every other result is logged at debug level; all failures throw.
        switch (result) {

        case 0:
            break;

        case 5:
            // getChannelIndex now returns the port number that openDevice read back from the
            // native library, not the one parsed from the name.
            String failedMsg = strings[16] + getChannelIndex();
            logger2.error(ErrorCodes.EC_A4_11C, failedMsg);
            throw new IOException(failedMsg);

        case 2:
            String uimModeFailedMsg = strings[13] + getChannelIndex();
            logger2.error(ErrorCodes.EC_A4_11D, uimModeFailedMsg);
            throw new IOException(uimModeFailedMsg);

        case -4:
            String uiccModeFailedMsg = strings[15] + getChannelIndex();
            logger2.error(ErrorCodes.EC_A4_11E, uiccModeFailedMsg);
            throw new IOException(uiccModeFailedMsg);

        default:
            String errorMsg = strings[14] + getChannelIndex() + "";
            logger2.debug(errorMsg);
            throw new IOException(errorMsg);
        }
    }

    @Override
    protected boolean internalWriteBytes(final byte[] bytesToWrite) {
        try {
            return nativeApi.writeBytes(bytesToWrite, activeHandle);
        } catch (Exception e) {
            logger2.warn(ErrorCodes.EC_A4_077, strings[6], e);
            return false;
        }
    }

    @Override
    public boolean internalEmptyRxBuffer() {
        try {
            return nativeApi.emptyRxBuffer(activeHandle);
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_079, strings[4], ee);
            return false;
        }
    }

    @Override
    public boolean setBaudrate(int baudrate) {
        try {
            return nativeApi.setBaudrate(activeHandle, baudrate);
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_07B, strings[12], ee);
            return false;
        }
    }

    @Override
    public boolean setXonXoff(boolean set) {
        try {
            return nativeApi.setXONXOFF(activeHandle, set);
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_07E, strings[11], ee);
            return false;
        }
    }

    @Override
    protected boolean internalClose() {
        synchronized (lock) {
            try {
                // Before closing, ONREQ is turned off and VPP is brought to 0, possibly through
                // level 1. Handle A is then made active so that the 9600 baud setting applies to
                // it.
                setOnReq(false);
                setVpp(0);
                selectHandle(0);
                setBaudrate(9600);
                // setVpp can throw IOException; the catch below then returns false, and the native
                // close is skipped.
                return nativeApi.close(handleA, handleB);
            } catch (Exception ee) {
                logger2.warn(ErrorCodes.EC_A4_084, strings[3], ee);
                return false;
            }
        }
    }

    @Override
    protected byte[] internalReadBytes(final long timeout) throws IOException {
        // Polls every 10 ms until bytes arrive or the timeout ends. With a timeout of 50, that is
        // roughly five polls before the IOException. A timeout of zero or less skips the loop and
        // throws at once.
        long time = System.currentTimeMillis();
        while (System.currentTimeMillis() < time + timeout) {
            // A failed count returns -1, which is not above zero, so polling continues rather than
            // failing early.
            if (getRxByteCount() > 0) {
                return nativeApi.getRxBytes(activeHandle);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Catching the interrupt clears the thread's interrupt flag, so polling continues
                // until the timeout.
                logger2.warn(ErrorCodes.EC_A4_088, strings[0], e);
            }
        }
        throw new IOException(strings[1]);
    }

    @Override
    protected int channelMaxBufferSize() {
        return 2048;
    }

    public void initialize() throws IOException {
        // Mode 0 makes handle B active, so the 115200 baud setting below applies to handle B.
        selectMode(0);
        emptyRxBuffer();
        setVpp(0);
        emptyRxBuffer();
        setBaudrate(115200);
        emptyRxBuffer();
        setOnReq(false);
        emptyRxBuffer();
    }

    public void reset() throws IOException {
        // Mode 1 makes handle A active; VPP goes to level 1 and is held for 500 ms before the baud
        // rate drops to 9600 and ONREQ is turned on.
        selectMode(1);
        emptyRxBuffer();
        setVpp(1);
        emptyRxBuffer();

        try {
            Thread.sleep(500L);
        } catch (InterruptedException ee) {
            logger2.warn(ErrorCodes.EC_A4_099, strings[0], ee);
        }

        setBaudrate(9600);
        emptyRxBuffer();
        setOnReq(true);
        emptyRxBuffer();

    }

    @Override
    public int getChannelIndex() {
        return portIndex;
    }

    public boolean selectMode(int mode) {
        // selectHandle only assigns fields, so in practice this returns false only when
        // selectHandle rejects the mode, and mode is mapped to 0 or 1 before that.
        boolean success = false;
        try {
            // Mode 1 selects handle A, any other mode selects handle B
            if (mode == 1) {
                success = selectHandle(0);
            } else {
                success = selectHandle(1);
            }
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_06D, strings[18], ee);
        }
        return success;
    }

    public boolean setVpp(int mode) throws IOException {
        try {
            // Switching directly between levels 0 and 2 passes through level 1 first
            if ((vppState == 2 && mode == 0) || (vppState == 0 && mode == 2)) {
                nativeApi.setVPP(1, handleA, handleB);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    logger2.warn(ErrorCodes.EC_A4_06F, strings[10], e);
                }
            }

            // The level is recorded before the native call, so it holds the requested value even
            // if that call returns false or throws.
            vppState = mode;
            return nativeApi.setVPP(mode, handleA, handleB);

        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_070, strings[9], ee);
            // Every failure is turned into an IOException that includes the cause's text, so
            // callers see one exception type.
            final IOException t = new IOException(strings[8] + ee);
            logger2.warn(ErrorCodes.EC_A4_071, strings[7], t);
            throw t;
        }

    }

    public boolean setOnReq(boolean set) {
        try {
            // ONREQ always uses handle A, whichever handle is active.
            return nativeApi.setONREQ(set, handleA);
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_076, strings[2], ee);
            return false;
        }

    }

    private boolean selectHandle(int handleMode) {

        boolean success = true;

        try {
            // Only 0 (handle A) and 1 (handle B) are accepted; any other value leaves the active
            // handle unchanged and returns false.
            switch (handleMode) {
            case 0:
                activeHandle = handleA;
                break;

            case 1:
                activeHandle = handleB;
                break;

            default:
                success = false;
            }
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_073, strings[17], ee);
            success = false;
        }

        return success;

    }

    /*
     * Opens the channel and stores the handles and port reported by the native library.
     */
    private int openDevice() throws IOException {
        // Holds the static lock, so opening and closing on any instance never overlap; the handles
        // are read right after the open, in the same locked section.
        synchronized (lock) {

            int retOpen = nativeApi.openWithRetResult(getChannelIndex());
            handleA = nativeApi.gethandleA();
            // Handle A becomes active after every open, whatever handle was selected before.
            activeHandle = handleA; // Set active handle standard.
            handleB = nativeApi.gethandleB();
            portIndex = nativeApi.getportA();
            return retOpen;
        }
    }

    private int getRxByteCount() {

        // Returns the native byte count, or -1 if the native call throws.
        int rxByte = 0;
        try {
            rxByte = nativeApi.rxByteCount(activeHandle);
        } catch (Exception ee) {
            logger2.warn(ErrorCodes.EC_A4_07A, strings[5], ee);
            rxByte = -1;
        }
        return rxByte;
    }

    static {
        // rn ends the loop once it becomes 1. pn is the slot filled on the previous pass; it
        // starts at -1 so that the default branch fills slot 0 first.
        int rn = 0, pn = -1;
        String s0 = "";
        String[] split = null;
        String pfx = null;
        final String[] ss = new String[19];
        split = ss;
        pfx = s0;
        while (rn == 0) {
            String s = pfx;
            char[] ca = s.toCharArray();
            int cn = 0;
            int l = ca.length;
            while (l > cn) {
                int xorWith = 0;
                // Each character is XORed with one of five values, chosen by its position modulo
                // 5, so the pattern repeats every five characters.
                switch (cn % 5) {
                case 0:
                    xorWith = 48;
                    break;
                case 1:
                    xorWith = 114;
                    break;
                case 2:
                    xorWith = 24;
                    break;
                case 3:
                    xorWith = 62;
                    break;
                default:
                    xorWith = 103;
                }
                ca[cn] = (char) (ca[cn] ^ xorWith);
                cn++;
            }
            // Interning makes each result the shared canonical String instance for its content.
            pfx = new String(ca).intern();
            // Each case stores the result in slot pn + 1, advances pn and resets the input, so
            // nineteen passes fill slots 0 to 18 in order.
            switch (pn) {
            case 0:
                split[1] = pfx;
                split = ss;
                pn = 1;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 1:
                split[2] = pfx;
                split = ss;
                pn = 2;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 2:
                split[3] = pfx;
                split = ss;
                pn = 3;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 3:
                split[4] = pfx;
                split = ss;
                pn = 4;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 4:
                split[5] = pfx;
                split = ss;
                pn = 5;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 5:
                split[6] = pfx;
                split = ss;
                pn = 6;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 6:
                split[7] = pfx;
                split = ss;
                pn = 7;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 7:
                split[8] = pfx;
                split = ss;
                pn = 8;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 8:
                split[9] = pfx;
                split = ss;
                pn = 9;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 9:
                split[10] = pfx;
                split = ss;
                pn = 10;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 10:
                split[11] = pfx;
                split = ss;
                pn = 11;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 11:
                split[12] = pfx;
                split = ss;
                pn = 12;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 12:
                split[13] = pfx;
                split = ss;
                pn = 13;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 13:
                split[14] = pfx;
                split = ss;
                pn = 14;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 14:
                split[15] = pfx;
                split = ss;
                pn = 15;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 15:
                split[16] = pfx;
                split = ss;
                pn = 16;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            case 16:
                split[17] = pfx;
                split = ss;
                pn = 17;
                s0 = "";
                pfx = s0;
                rn = 0;
                break;
            // The last slot is 18. Only here are the logger and the lock assigned, and rn set to
            // stop the loop.
            case 17:
                split[18] = pfx;
                logger2 = LoggingHandler.createLogger();
                lock = "";
                rn = 1;
                break;
            default:
                split[0] = pfx;
                split = ss;
                pn = 0;
                s0 = "";
                pfx = s0;
                rn = 0;
            }
        }
        // The table is published only after every slot has been filled.
        strings = ss;
    }

}
